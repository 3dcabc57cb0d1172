package br.com.selmevel.puremobile.core.exceptions;

/**
 * Exception to be thrown when the user does not have access to the action desired by the modules.
 */
public class AccessDeniedException extends Exception {

	/**
	 * These constructors mirror those of Exception, so a message and a cause can both be kept.
	 */
	public AccessDeniedException() {
	}

	public AccessDeniedException(String message) {
		super(message);
	}

	public AccessDeniedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AccessDeniedException(Throwable cause) {
		super(cause);
	}

}
