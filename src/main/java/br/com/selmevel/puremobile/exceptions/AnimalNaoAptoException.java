/*
 * Checked exception whose constructors only forward their arguments to Exception, so each method
 * that throws it must declare it or catch it.
 */
package br.com.selmevel.puremobile.exceptions;

public class AnimalNaoAptoException extends Exception{
    public AnimalNaoAptoException() {
    }

    public AnimalNaoAptoException(String s) {
        super(s);
    }

    public AnimalNaoAptoException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public AnimalNaoAptoException(Throwable throwable) {
        super(throwable);
    }

    protected AnimalNaoAptoException(String s, Throwable throwable, boolean b, boolean b1) {
        super(s, throwable, b, b1);
    }
}
