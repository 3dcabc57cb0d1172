package br.com.selmevel.puremobile.core.exceptions;

/**
 * <p>FailedToConnectServerException.java</p>
 * <p>
 * Exception to be thrown when the connection with the server fails.
 */
public class FailedToConnectServerException extends Exception {

	/**
	 * Only a no-argument constructor and a message constructor are offered here.
	 */
	public FailedToConnectServerException() {}

	public FailedToConnectServerException(String message) {
		super(message);
	}

}
