/*
 * Ties DaoAbstract to the ParametroDesconto entity, either with a supplied SQLiteDatabase or with
 * only the entity class passed to the base constructor.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.ParametroDesconto;

public class ParametroDescontoDao extends DaoAbstract<ParametroDesconto> {

    public ParametroDescontoDao(SQLiteDatabase db) {
        super(ParametroDesconto.class, db);
    }

    public ParametroDescontoDao() {
        super(ParametroDesconto.class);
    }
}
