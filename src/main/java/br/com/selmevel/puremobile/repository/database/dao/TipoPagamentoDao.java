/*
 * Ties DaoAbstract to the TipoPagamento entity, either with a supplied SQLiteDatabase or with only
 * the entity class passed to the base constructor.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.TipoPagamento;

public class TipoPagamentoDao extends DaoAbstract<TipoPagamento> {

    public TipoPagamentoDao(SQLiteDatabase db) {
        super(TipoPagamento.class, db);
    }

    public TipoPagamentoDao() {
        super(TipoPagamento.class);
    }
}
