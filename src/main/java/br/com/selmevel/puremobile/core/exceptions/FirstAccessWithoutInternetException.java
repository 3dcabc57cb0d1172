package br.com.selmevel.puremobile.core.exceptions;

/**
 * <p>FirstAccessWithoutInternetException</p>
 * <p>
 * Exception to be thrown if the user is trying to access the app without connection with the internet and this is the first access.
 */
public class FirstAccessWithoutInternetException extends RuntimeException {}
