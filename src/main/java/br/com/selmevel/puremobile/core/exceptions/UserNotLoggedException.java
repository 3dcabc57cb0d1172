package br.com.selmevel.puremobile.core.exceptions;

/**
 * Exception to be thrown when the user is not logged in.
 */
public class UserNotLoggedException extends Exception {
}
