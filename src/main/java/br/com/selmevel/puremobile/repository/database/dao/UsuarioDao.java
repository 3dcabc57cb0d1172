/*
 * Specializes DaoAbstract for Usuario; one constructor takes a SQLiteDatabase, the other gives the
 * base class only the entity type.
 */
package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.entity.Usuario;

public class UsuarioDao extends DaoAbstract<Usuario> {

    public UsuarioDao(SQLiteDatabase db) {
        super(Usuario.class, db);
    }

    public UsuarioDao() {
        super(Usuario.class);
    }
}
