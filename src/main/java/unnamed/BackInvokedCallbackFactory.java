/*
 * Provides the base class's back-invoked callback by wrapping the given lifecycle callback
 * together with this factory.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackInvokedCallbackFactory extends BackInvokedCallbackBase {
    @Override
    public final OnBackInvokedCallback createCallback(LifecycleCallback lifecycleCallback) {
        return new BackInvokedCallbackImpl(this, lifecycleCallback);
    }
}
