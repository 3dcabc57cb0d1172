package br.com.selmevel.puremobile.core.exceptions;

/**
 * <p>InvalidLoginException</p>
 * <p>
 * Empty class to be used as exception in case of the login and password checking fails.
 */
public class InvalidLoginException extends RuntimeException {
}
