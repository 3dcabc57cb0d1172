/*
 * Binds DaoAbstract to the Pendencia entity; callers can pass a SQLiteDatabase, or construct it
 * with only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Pendencia;

public class PendenciaDao extends DaoAbstract<Pendencia> {

    public PendenciaDao(SQLiteDatabase db) {
        super(Pendencia.class, db);
    }

    public PendenciaDao() {
        super(Pendencia.class);
    }
}
