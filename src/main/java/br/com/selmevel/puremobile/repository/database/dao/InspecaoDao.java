/*
 * Binds DaoAbstract to the Inspecao entity; callers can pass a SQLiteDatabase, or construct it
 * with only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Inspecao;

public class InspecaoDao extends DaoAbstract<Inspecao> {

    public InspecaoDao(SQLiteDatabase db) {
        super(Inspecao.class, db);
    }

    public InspecaoDao() {
        super(Inspecao.class);
    }
}
