package br.com.selmevel.puremobile.core.exceptions;

/**
 * Exception to be thrown if there is no attendance selected by the user.
 */
public class AttendanceNotSelectedException extends Exception {}
