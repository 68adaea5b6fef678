package unnamed;

import androidx.core.os.CancellationSignal;

public final class CancelSignal {

  /**
   * Whether the operation been canceled.
   */
  public boolean canceled;

  /**
   * The listener which listens for the cancellation signal.
   */
  public CancellationSignal.OnCancelListener listener;

  /**
   * Whether the operation is in progress.
   */
  public boolean inProgress;

  /**
   * Sets the listener which listens for the cancellation signal.
   * <p>
   * If the signal has already been canceled, a new non-null listener is invoked
   * immediately, outside the lock.
   *
   * @param listener the listener to invoke when canceled.
   */
  public final void setCancelListener(CancellationSignal.OnCancelListener listener) {
    synchronized (this) {
      // Interrupts are swallowed and waiting continues, so the thread's interrupt status is lost.
      while (this.inProgress) {
        try {
          wait();
        } catch (InterruptedException ignored) {
        }
      }

      // Setting the same listener again does nothing, so it is not invoked a second time here.
      if (this.listener == listener) {
        return;
      }
      this.listener = listener;
      if (!this.canceled || listener == null) {
        return;
      }
    }
    // The callback runs after the monitor is released, so it never holds this object's lock.
    listener.onCancel();
  }
}
