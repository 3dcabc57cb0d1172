/*
 * Ties DaoAbstract to the StatusInspecao entity, either with a supplied SQLiteDatabase or with
 * only the entity class passed to the base constructor.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.StatusInspecao;

public class StatusInspecaoDao extends DaoAbstract<StatusInspecao> {

    public StatusInspecaoDao(SQLiteDatabase db) {
        super(StatusInspecao.class, db);
    }

    public StatusInspecaoDao() {
        super(StatusInspecao.class);
    }
}
