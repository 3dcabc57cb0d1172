/*
 * Binds DaoAbstract to the Atendimento entity; callers can pass a SQLiteDatabase, or construct it
 * with only the entity class.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Atendimento;

public class AtendimentoDao extends DaoAbstract<Atendimento> {

    public AtendimentoDao(SQLiteDatabase db) {
        super(Atendimento.class, db);
    }

    public AtendimentoDao() {
        super(Atendimento.class);
    }
}
