package unnamed;

/**
 * Callback with start and finish hooks that both receive a CallbackResult.
 */
public abstract class ResultCallback {
	public abstract void onFinish(CallbackResult result);

	public abstract void onStart(CallbackResult result);
}
