/*
 * Checked exception relying entirely on Exception's constructors; the protected four-argument form
 * also lets subclasses turn off suppression or the writable stack trace.
 */
package br.com.selmevel.puremobile.exceptions;

public class ReposicaoException extends Exception{

    public ReposicaoException() {
    }

    public ReposicaoException(String s) {
        super(s);
    }

    public ReposicaoException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public ReposicaoException(Throwable throwable) {
        super(throwable);
    }

    protected ReposicaoException(String s, Throwable throwable, boolean b, boolean b1) {
        super(s, throwable, b, b1);
    }
}
