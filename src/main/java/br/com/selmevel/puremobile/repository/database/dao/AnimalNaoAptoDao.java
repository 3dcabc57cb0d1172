/*
 * Binds the generic DaoAbstract to the AnimalNaoApto entity; one constructor passes an explicit
 * SQLiteDatabase, the other passes only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.AnimalNaoApto;

public class AnimalNaoAptoDao extends DaoAbstract<AnimalNaoApto> {

    public AnimalNaoAptoDao(SQLiteDatabase db) {
        super(AnimalNaoApto.class, db);
    }

    public AnimalNaoAptoDao() {
        super(AnimalNaoApto.class);
    }
}
