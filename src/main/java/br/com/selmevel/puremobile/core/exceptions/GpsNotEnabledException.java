package br.com.selmevel.puremobile.core.exceptions;

/**
 * <p>GpsNotEnabledException</p>
 * <p>
 * Exception to be thrown if the GPS is not enabled on the user device.
 */
public class GpsNotEnabledException extends Exception {}
