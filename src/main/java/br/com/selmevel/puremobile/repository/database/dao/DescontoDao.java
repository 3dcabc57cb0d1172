/*
 * Ties DaoAbstract to the Desconto entity, either with a supplied SQLiteDatabase or with only the
 * entity class passed to the base constructor.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Desconto;

public class DescontoDao extends DaoAbstract<Desconto> {

    public DescontoDao(SQLiteDatabase db) {
        super(Desconto.class, db);
    }

    public DescontoDao() {
        super(Desconto.class);
    }
}
