/*
 * Binds the generic DaoAbstract to the TipoParcelamento entity; one constructor passes an explicit
 * SQLiteDatabase, the other passes only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.TipoParcelamento;

public class TipoParcelamentoDao extends DaoAbstract<TipoParcelamento> {

    public TipoParcelamentoDao(SQLiteDatabase db) {
        super(TipoParcelamento.class, db);
    }

    public TipoParcelamentoDao() {
        super(TipoParcelamento.class);
    }
}
