package br.com.selmevel.puremobile.core.exceptions;

/**
 * <p>InternalErrorException</p>
 * <p>
 * Exception to be thrown when an internal error occurs.
 */
public class InternalErrorException extends Exception {}
