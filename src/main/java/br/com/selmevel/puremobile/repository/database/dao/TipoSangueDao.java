/*
 * Binds DaoAbstract to the TipoSangue entity; callers can pass a SQLiteDatabase, or construct it
 * with only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.TipoSangue;

public class TipoSangueDao extends DaoAbstract<TipoSangue> {

    public TipoSangueDao(SQLiteDatabase db) {
        super(TipoSangue.class, db);
    }

    public TipoSangueDao() {
        super(TipoSangue.class);
    }
}
