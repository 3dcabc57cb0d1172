/*
 * Binds DaoAbstract to the Parametro entity; callers can pass a SQLiteDatabase, or construct it
 * with only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Parametro;

public class ParametroDao extends DaoAbstract<Parametro> {

    public ParametroDao(SQLiteDatabase db) {
        super(Parametro.class, db);
    }

    public ParametroDao() {
        super(Parametro.class);
    }
}
