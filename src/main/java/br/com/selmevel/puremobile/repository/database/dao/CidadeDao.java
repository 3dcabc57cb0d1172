/*
 * Specializes DaoAbstract for Cidade; one constructor takes a SQLiteDatabase, the other gives the
 * base class only the entity type.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Cidade;

public class CidadeDao extends DaoAbstract<Cidade> {

    public CidadeDao(SQLiteDatabase db) {
        super(Cidade.class, db);
    }

    public CidadeDao() {
        super(Cidade.class);
    }
}
