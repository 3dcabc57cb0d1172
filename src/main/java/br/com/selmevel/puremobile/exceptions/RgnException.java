/*
 * Checked exception exposing all five Exception constructors, including a protected one that lets
 * subclasses control suppression and whether the stack trace is writable; throwers must declare
 * it.
 */
package br.com.selmevel.puremobile.exceptions;

public class RgnException extends Exception{
    public RgnException(){

    }

    public RgnException(String message) {
        super(message);
    }

    public RgnException(String message, Throwable cause) {
        super(message, cause);
    }

    public RgnException(Throwable cause) {
        super(cause);
    }

    protected RgnException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
