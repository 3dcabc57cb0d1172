package br.com.selmevel.puremobile.core;

/**
 * Result of an operation: a value or the error that stopped it.
 *
 * @param <T> Type of the value.
 */
public class OperationResult<T> {

    private T result;
    private Throwable error;

    public OperationResult<T> withResult(T result) {
        this.result = result;
        return this;
    }

    public OperationResult<T> withError(Throwable error) {
        this.error = error;
        return this;
    }

    public T getResult() {
        return result;
    }

    public Throwable getError() {
        return error;
    }
}
