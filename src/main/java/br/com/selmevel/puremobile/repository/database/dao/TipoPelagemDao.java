/*
 * Binds DaoAbstract to the TipoPelagem entity; callers can pass a SQLiteDatabase, or construct it
 * with only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.TipoPelagem;

public class TipoPelagemDao extends DaoAbstract<TipoPelagem> {

    public TipoPelagemDao(SQLiteDatabase db) {
        super(TipoPelagem.class, db);
    }

    public TipoPelagemDao() {
        super(TipoPelagem.class);
    }
}
