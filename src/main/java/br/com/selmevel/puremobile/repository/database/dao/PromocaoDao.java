/*
 * Binds DaoAbstract to the Promocao entity; callers can pass a SQLiteDatabase, or construct it
 * with only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Promocao;

public class PromocaoDao extends DaoAbstract<Promocao> {

    public PromocaoDao(SQLiteDatabase db) {
        super(Promocao.class, db);
    }

    public PromocaoDao() {
        super(Promocao.class);
    }
}
