package unnamed;

import java.util.ListIterator;

public final class ComponentAction extends LambdaBase implements BackCallbackAction {
  public final int kind;
  public final Object target;

  /**
   * target must match kind: an androidx.activity.a for kinds 0 to 2 and a ValueSource for any
   * other kind, or invoke() throws ClassCastException.
   */
  public ComponentAction(int kind, Object target) {
    super(0);
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        ((androidx.activity.a) target).b();
        return UnitResult.INSTANCE;
      case 1: {
        androidx.activity.a leafJob = (androidx.activity.a) target;
        CallbackDeque callbacks = leafJob.b;
        ListIterator iterator = callbacks.listIterator(callbacks.size);
        Object candidate;
        // Find the last enabled callback
        while (true) {
          if (iterator.hasPrevious()) {
            candidate = iterator.previous();
            if (((BackCallback) candidate).enabled) {
              break;
            }
          } else {
            candidate = null;
            break;
          }
        }
        BackCallback done = (BackCallback) candidate;
        leafJob.c = null;
        if (done != null) {
          done.handleOnBackCancelled();
        }
        return UnitResult.INSTANCE;
      }
      case 2:
        ((androidx.activity.a) target).b();
        return UnitResult.INSTANCE;
      default:
        return CoroutineUtils.compute((ValueSource) target);
    }
  }
}
