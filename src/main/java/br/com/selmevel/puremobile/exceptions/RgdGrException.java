/*
 * Unchecked exception wrapping a message, a cause or both; being a RuntimeException, it needs no
 * declaration.
 */
package br.com.selmevel.puremobile.exceptions;

public class RgdGrException extends RuntimeException  {
    public RgdGrException(String message) {
        super(message);
    }

    public RgdGrException(Throwable e) {
        super(e);
    }

    public RgdGrException(String message, Throwable cause) {
        super(message, cause);
    }
}
