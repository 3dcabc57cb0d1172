/*
 * Checked exception whose constructors just forward the message, the cause and the suppression and
 * stack-trace flags to Exception, so throwers must declare it.
 */
package br.com.selmevel.puremobile.exceptions;

public class ReclassificacaoException extends Exception{

    public ReclassificacaoException() {
    }

    public ReclassificacaoException(String s) {
        super(s);
    }

    public ReclassificacaoException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public ReclassificacaoException(Throwable throwable) {
        super(throwable);
    }

    protected ReclassificacaoException(String s, Throwable throwable, boolean b, boolean b1) {
        super(s, throwable, b, b1);
    }
}
