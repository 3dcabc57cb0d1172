/*
 * Ties DaoAbstract to the TipoInspecao entity, either with a supplied SQLiteDatabase or with only
 * the entity class passed to the base constructor.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.TipoInspecao;

public class TipoInspecaoDao extends DaoAbstract<TipoInspecao> {

    public TipoInspecaoDao(SQLiteDatabase db) {
        super(TipoInspecao.class, db);
    }

    public TipoInspecaoDao() {
        super(TipoInspecao.class);
    }
}
