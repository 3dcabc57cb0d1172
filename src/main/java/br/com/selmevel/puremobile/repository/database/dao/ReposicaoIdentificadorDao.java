/*
 * Binds the generic DaoAbstract to the ReposicaoIdentificador entity; one constructor passes an
 * explicit SQLiteDatabase, the other passes only the entity class to the base.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.ReposicaoIdentificador;

public class ReposicaoIdentificadorDao extends DaoAbstract<ReposicaoIdentificador> {

    public ReposicaoIdentificadorDao(SQLiteDatabase db) {
        super(ReposicaoIdentificador.class, db);
    }

    public ReposicaoIdentificadorDao() {
        super(ReposicaoIdentificador.class);
    }
}
