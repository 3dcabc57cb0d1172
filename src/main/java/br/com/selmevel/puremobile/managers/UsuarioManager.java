/*
 * Reports the user stored in SessionSingletonBusiness, synchronously and without a loader.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;

import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.core.exceptions.UserNotLoggedException;
import br.com.selmevel.puremobile.entity.Usuario;

public class UsuarioManager extends ManagerAbstract {
    public UsuarioManager(Context context) {
        super(context);
    }

    /**
     * Exactly one callback fires: onSuccess with the session user, or onError with
     * UserNotLoggedException when no user is stored.
     */
    public void getUsuarioAtual(OperationListener<Usuario> listener){
        Usuario usuario = SessionSingletonBusiness.getUsuario();

        if (usuario != null){
            listener.onSuccess(usuario);
        } else {
            listener.onError(new UserNotLoggedException());
        }
    }
}
