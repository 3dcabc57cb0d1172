/*
 * Binds the generic DaoAbstract to the MovimentacaoPendencia entity; one constructor passes an
 * explicit SQLiteDatabase, the other passes only the entity class to the base.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.MovimentacaoPendencia;

public class MovimentacaoPendenciaDao extends DaoAbstract<MovimentacaoPendencia> {

    public MovimentacaoPendenciaDao(SQLiteDatabase db) {
        super(MovimentacaoPendencia.class, db);
    }

    public MovimentacaoPendenciaDao() {
        super(MovimentacaoPendencia.class);
    }
}
