package br.com.selmevel.puremobile.core.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;

/**
 * AlertDialog builder with the app's message types and buttons that report to an
 * OperationListener.
 */
public class CustomDialog extends AlertDialog.Builder {

    private static final int TIPO_ERRO = 0;
    private static final int TIPO_SUCESSO = 1;
    private static final int TIPO_INFO = 2;
    private static final int TIPO_CONFIRMACAO = 4;

    private final Context contexto;

    public CustomDialog(Context context) {
        super(context);
        this.contexto = context;
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.contexto = context;
    }

    /**
     * Sets the message, and the title and icon of its type: 0 error, 1 success, 2 info,
     * 4 confirmation; any other type sets the message only.
     */
    public CustomDialog setMessage(String message, int type) {
        setMessage(message);
        switch (type) {
            case TIPO_ERRO:
                setTitle("Erro");
                setIcon(android.R.drawable.ic_dialog_alert);
                break;
            case TIPO_SUCESSO:
                setTitle("Sucesso");
                setIcon(android.R.drawable.ic_dialog_info);
                break;
            case TIPO_INFO:
                setTitle("Informação");
                setIcon(android.R.drawable.ic_dialog_info);
                break;
            case TIPO_CONFIRMACAO:
                setTitle("Confirmação");
                setIcon(android.R.drawable.ic_dialog_alert);
                break;
            default:
                break;
        }
        return this;
    }

    public CustomDialog setMessage(int resId, int type) {
        return setMessage(contexto.getString(resId), type);
    }

    @Override
    public CustomDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public CustomDialog setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public CustomDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public CustomDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    /** OK button; the listener (may be null) gets onSuccess(null) when it is pressed. */
    public CustomDialog withOkButton(OperationListener<Void> listener) {
        return withPositiveButton(contexto.getString(R.string.core_customdialog_defaultOkButton), listener);
    }

    public CustomDialog withPositiveButton(String text, final OperationListener<Void> listener) {
        super.setPositiveButton(text, aoClicar(listener));
        return this;
    }

    /** Cancel button; the listener (may be null) gets onSuccess(null) when it is pressed. */
    public CustomDialog withCancelButton(OperationListener<Void> listener) {
        super.setNegativeButton(android.R.string.cancel, aoClicar(listener));
        return this;
    }

    /** A confirmation with OK (runs the listener) and Cancel. */
    public CustomDialog confirm(String message, OperationListener<Void> listener) {
        return setMessage(message, TIPO_CONFIRMACAO).withOkButton(listener).withCancelButton(null);
    }

    private static DialogInterface.OnClickListener aoClicar(final OperationListener<Void> listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        };
    }

    /**
     * Shows the dialog unless its activity is finishing or gone; returns null when nothing was
     * shown.
     */
    @Override
    public AlertDialog show() {
        Context c = contexto;
        while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != null) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity) || ((Activity) c).isFinishing() || ((Activity) c).isDestroyed()) {
            return null;
        }
        try {
            return super.show();
        } catch (RuntimeException e) {
            // The window may already be gone (BadTokenException).
            e.printStackTrace();
            return null;
        }
    }

    /** An indeterminate, non-cancelable progress dialog, not yet shown. */
    public ProgressDialog progress() {
        ProgressDialog progressDialog = new ProgressDialog(contexto);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Aguarde...");
        return progressDialog;
    }
}
