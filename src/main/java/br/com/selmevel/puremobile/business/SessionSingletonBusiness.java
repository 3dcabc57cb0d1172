/*
 * Keeps process-wide static session state: the logged-in Usuario, the current Atendimento, and one
 * listener that is told when the Atendimento changes. It also builds storage paths under
 * FileBusiness.ROOT.
 */
package br.com.selmevel.puremobile.business;

import android.content.Intent;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Usuario;
import br.com.selmevel.puremobile.ui.atendimento.FormAtendimentoActivity;
import br.com.selmevel.puremobile.ui.utils.Crop;

public class SessionSingletonBusiness {

	private static Usuario usuario;
	private static Atendimento atendimento;
	private static OperationListener<Void> atendimentoAlteradoListener;

	public static synchronized Usuario getUsuario() {
		return usuario;
	}

	public static synchronized void setUsuario(Usuario usuario) {
		SessionSingletonBusiness.usuario = usuario;
	}

	public static Atendimento getAtendimento() {
		return atendimento;
	}

	/**
	 * Every call notifies the listener with null on the caller's thread, even when the same
	 * Atendimento or null is set.
	 */
	public static void setAtendimento(Atendimento atendimento) {
		SessionSingletonBusiness.atendimento = atendimento;

		if (atendimentoAlteradoListener != null) {
			atendimentoAlteradoListener.onSuccess(null);
		}
	}

	/**
	 * Only one listener is kept; a new one replaces the previous one, and null turns notification
	 * off.
	 */
	public static void setAtendimentoAlteradoListener(OperationListener<Void> atendimentoAlteradoListener) {
		SessionSingletonBusiness.atendimentoAlteradoListener = atendimentoAlteradoListener;
	}

	public static String getPathAtendimento(){
		return getPathAtendimento(getAtendimento());
	}

	public static String getPathTodosAtendimentos(){
		return FileBusiness.ROOT +"/Atendimentos/";
	}

	/**
	 * For Atendimento id 42 this yields ROOT + "/Atendimentos/42". With no Atendimento it opens
	 * FormAtendimentoActivity if Crop.context is set, and it returns null whether or not it
	 * navigated.
	 */
	public static String getPathAtendimento(Atendimento atendimento){

		if(atendimento != null){
			return FileBusiness.ROOT +"/Atendimentos/"+ atendimento.getId();
		}else {
			if(Crop.context != null){
				Intent intent = new Intent(Crop.context, FormAtendimentoActivity.class);
				Crop.context.startActivity(intent);

				Log.e("SessionSingletonBusiness", "Atendimento está nulo, redirecionando para inspeção.");
			}
		}

		return null;
	}

}
