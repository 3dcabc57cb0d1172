/*
 * Stores a new token on the session's Usuario and persists it; with no logged-in user it does
 * nothing.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;

import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.exceptions.FailedToWriteInternalDataException;
import br.com.selmevel.puremobile.entity.Usuario;
import br.com.selmevel.puremobile.repository.database.dao.UsuarioDao;

public class UsuarioBusiness extends BusinessAbstract {
	public UsuarioBusiness(Context contexto) {
		super(contexto);
	}

	public void atualizaToken(String token) throws FailedToWriteInternalDataException {
		Usuario usuario = SessionSingletonBusiness.getUsuario();

		if (usuario == null) {
			return;
		}

		usuario.setTokenUsuario(token);

		UsuarioDao usuarioDao = new UsuarioDao();

		try {
			// The in-memory user keeps the new token even when this update fails; the failure
			// surfaces only as FailedToWriteInternalDataException.
			usuarioDao.update(usuario);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FailedToWriteInternalDataException();
		}
	}
}
