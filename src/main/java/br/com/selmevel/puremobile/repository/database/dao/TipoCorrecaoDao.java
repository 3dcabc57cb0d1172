/*
 * Ties DaoAbstract to the TipoCorrecao entity, either with a supplied SQLiteDatabase or with only
 * the entity class passed to the base constructor.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.TipoCorrecao;

public class TipoCorrecaoDao extends DaoAbstract<TipoCorrecao> {

    public TipoCorrecaoDao(SQLiteDatabase db) {
        super(TipoCorrecao.class, db);
    }

    public TipoCorrecaoDao() {
        super(TipoCorrecao.class);
    }
}
