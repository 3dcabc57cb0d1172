/*
 * Specializes DaoAbstract for Faixa; one constructor takes a SQLiteDatabase, the other gives the
 * base class only the entity type.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Faixa;

public class FaixaDao extends DaoAbstract<Faixa> {

    public FaixaDao(SQLiteDatabase db) {
        super(Faixa.class, db);
    }

    public FaixaDao() {
        super(Faixa.class);
    }
}
