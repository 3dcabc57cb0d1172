/*
 * Unchecked exception that forwards a message, a cause or both to RuntimeException and needs no
 * throws clause.
 */
package br.com.selmevel.puremobile.exceptions;

public class RgdGdException extends RuntimeException  {
    public RgdGdException(String message) {
        super(message);
    }

    public RgdGdException(Throwable e) {
        super(e);
    }

    public RgdGdException(String message, Throwable cause) {
        super(message, cause);
    }
}
