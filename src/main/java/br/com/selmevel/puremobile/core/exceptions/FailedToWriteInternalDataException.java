package br.com.selmevel.puremobile.core.exceptions;

/**
 * Exception to be thrown when the app is not able to save internal data.
 */
public class FailedToWriteInternalDataException extends Exception {
}
