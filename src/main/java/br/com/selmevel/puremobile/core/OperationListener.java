package br.com.selmevel.puremobile.core;

/**
 * Listener for callbacks of the events.
 *
 * @param <T> Data object received.
 */
public class OperationListener<T> {

	/**
	 * Called when the task successfully finish.
	 *
	 * @param data The data object received by the operation.
	 */
	public void onSuccess(T data) {
	}

	/**
	 * Called when an error occur. The default implementation does nothing.
	 *
	 * @param e The error occurred.
	 */
	public void onError(Throwable e) {
	}

	/**
	 * Called when the task is canceled. The default implementation does nothing;
	 */
	public void onCancel() {
	}

	/**
	 * Notify the progress of the operation.
	 *
	 * @param value The current value of the progress.
	 */
	public void onProgress(Integer value) {
	}

}
