package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {
  /**
   * A single shared factory, created at class load; it keeps no state of its own.
   */
  public static final BackCallbackFactory instance;

  static {
    BackCallbackFactory invoke = new BackCallbackFactory();
    instance = invoke;
  }

  public final OnBackInvokedCallback createCallback(
          final BackCallback onBackStarted,
          final BackCallback onBackProgressed,
          final BackCallbackAction onBackInvoked,
          final BackCallbackAction onBackCancelled)
  {
    // Calling getClass() on each argument throws NullPointerException for a null callback before
    // any callback object is built.
    onBackStarted.getClass();
    onBackProgressed.getClass();
    onBackInvoked.getClass();
    onBackCancelled.getClass();

    return new BackCallbackImpl(onBackStarted,onBackProgressed,onBackInvoked,onBackCancelled);
  }
}
