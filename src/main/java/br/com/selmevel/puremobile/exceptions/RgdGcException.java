/*
 * Unchecked exception built from a message, a cause or both; throwers need not declare it.
 */
package br.com.selmevel.puremobile.exceptions;

public class RgdGcException extends RuntimeException  {
    public RgdGcException(String message) {
        super(message);
    }

    public RgdGcException(Throwable e) {
        super(e);
    }

    public RgdGcException(String message, Throwable cause) {
        super(message, cause);
    }
}
