/*
 * Provides one shared factory that bundles four back-gesture handlers into a single platform
 * OnBackInvokedCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BackCallbackFactory {
  public static final BackCallbackFactory instance;

  static {
    BackCallbackFactory invoke = new BackCallbackFactory();
    instance = invoke;
  }

  public final OnBackInvokedCallback createCallback(
          final Function1 onBackStarted,
          final Function1 onBackProgressed,
          final Function0 onBackInvoked,
          final Function0 onBackCancelled)
  {
    // Each getClass call throws NullPointerException on a null handler, so a missing handler fails
    // here rather than when a back event arrives.
    onBackStarted.getClass();
    onBackProgressed.getClass();
    onBackInvoked.getClass();
    onBackCancelled.getClass();

    return new BackCallbackImpl(onBackStarted,onBackProgressed,onBackInvoked,onBackCancelled);
  }
}
