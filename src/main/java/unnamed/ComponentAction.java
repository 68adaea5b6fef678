/*
 * Wraps one of several actions as a no-argument Kotlin function and picks the action by kind each
 * time invoke() runs.
 */
package unnamed;

import java.util.ListIterator;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ComponentAction extends Lambda implements Function0 {
  public final int kind;
  public final Object target;

  /**
   * target must match kind: an androidx.activity.a for kinds 0 to 2 and a Function0 for any
   * other kind, or invoke() throws ClassCastException.
   */
  public ComponentAction(int kind, Object target) {
    super(0);
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    // Kinds 0 and 2 both call b() on the target. Any kind outside 0 to 2 passes the target
    // function to CoroutineUtils.compute and returns whatever that returns.
    switch (kind) {
      case 0:
        ((androidx.activity.a) target).b();
        return Unit.INSTANCE;
      case 1: {
        androidx.activity.a dispatcher = (androidx.activity.a) target;
        ArrayDeque callbacks = dispatcher.b;
        // Starts the iterator past the last element, so previous() walks the deque from its end
        // toward its start.
        ListIterator iterator = callbacks.listIterator(callbacks.size);
        Object candidate;
        // Find the last enabled callback
        while (true) {
          if (iterator.hasPrevious()) {
            candidate = iterator.previous();
            if (((OnBackPressedCallback) candidate).enabled) {
              break;
            }
          } else {
            candidate = null;
            break;
          }
        }
        OnBackPressedCallback done = (OnBackPressedCallback) candidate;
        // Field c is cleared whether or not an enabled callback was found. When none is found,
        // nothing else happens.
        dispatcher.c = null;
        if (done != null) {
          done.handleOnBackCancelled();
        }
        return Unit.INSTANCE;
      }
      case 2:
        ((androidx.activity.a) target).b();
        return Unit.INSTANCE;
      default:
        return CoroutineUtils.compute((Function0) target);
    }
  }
}
