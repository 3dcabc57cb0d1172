/*
 * Checked exception that passes every constructor argument straight to Exception; callers of a
 * method that throws it must catch it or declare it.
 */
package br.com.selmevel.puremobile.exceptions;

public class AtendimentoException  extends Exception {
    public AtendimentoException() {
    }

    public AtendimentoException(String s) {
        super(s);
    }

    public AtendimentoException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public AtendimentoException(Throwable throwable) {
        super(throwable);
    }

    protected AtendimentoException(String s, Throwable throwable, boolean b, boolean b1) {
        super(s, throwable, b, b1);
    }
}
