/*
 * Specializes DaoAbstract for Criador; one constructor takes a SQLiteDatabase, the other gives the
 * base class only the entity type.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Criador;

public class CriadorDao extends DaoAbstract<Criador> {

    public CriadorDao(SQLiteDatabase db) {
        super(Criador.class, db);
    }

    public CriadorDao() {
        super(Criador.class);
    }
}
