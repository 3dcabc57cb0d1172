/*
 * Binds DaoAbstract to the TipoCriador entity; callers can pass a SQLiteDatabase, or construct it
 * with only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.TipoCriador;

public class TipoCriadorDao extends DaoAbstract<TipoCriador> {

    public TipoCriadorDao(SQLiteDatabase db) {
        super(TipoCriador.class, db);
    }

    public TipoCriadorDao() {
        super(TipoCriador.class);
    }
}
