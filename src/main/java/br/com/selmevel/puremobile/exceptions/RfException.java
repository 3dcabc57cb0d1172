/*
 * Unchecked exception carrying a message, a cause or both, so methods may throw it without
 * declaring it.
 */
package br.com.selmevel.puremobile.exceptions;

public class RfException extends RuntimeException {
    public RfException(String message) {
        super(message);
    }

    public RfException(Throwable e) {
        super(e);
    }

    public RfException(String message, Throwable cause) {
        super(message, cause);
    }
}
