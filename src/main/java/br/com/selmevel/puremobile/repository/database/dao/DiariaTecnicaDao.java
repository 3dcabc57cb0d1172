/*
 * Ties DaoAbstract to the DiariaTecnica entity, either with a supplied SQLiteDatabase or with only
 * the entity class passed to the base constructor.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.DiariaTecnica;

public class DiariaTecnicaDao extends DaoAbstract<DiariaTecnica> {

    public DiariaTecnicaDao(SQLiteDatabase db) {
        super(DiariaTecnica.class, db);
    }

    public DiariaTecnicaDao() {
        super(DiariaTecnica.class);
    }
}
