/*
 * Specializes DaoAbstract for Fazenda; one constructor takes a SQLiteDatabase, the other gives the
 * base class only the entity type.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Fazenda;

public class FazendaDao extends DaoAbstract<Fazenda> {

    public FazendaDao(SQLiteDatabase db) {
        super(Fazenda.class, db);
    }

    public FazendaDao() {
        super(Fazenda.class);
    }
}
