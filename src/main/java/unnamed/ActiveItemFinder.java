/*
 * A one-argument Kotlin function object whose work is chosen by a mode number fixed at
 * construction. Invoking it walks the owner's b list backward from its last entry and stops at the
 * first OnBackPressedCallback whose enabled flag is set. In mode 0 that pick is written to the
 * owner's c field, or null if no entry is enabled. The argument passed to invoke is ignored, and
 * Unit is returned on every path.
 */
package unnamed;

import java.util.ListIterator;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActiveItemFinder extends Lambda implements Function1 {
    public final int mode;
    public final androidx.activity.a owner;

    public ActiveItemFinder(androidx.activity.a activityOwner, int mode) {
        // super(1) gives this lambda an arity of one, matching Function1.
        super(1);
        this.mode = mode;
        this.owner = activityOwner;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
            {
                androidx.activity.a target = owner;
                OnBackPressedCallback next = null;
                // listIterator(elementCount) puts the cursor past the last element, so previous()
                // visits entries from end to start. For example, with three entries where only
                // index 1 is enabled, index 2 is skipped and index 1 is chosen.
                ListIterator<OnBackPressedCallback> listIterator = target.b.listIterator(target.b.elementCount);
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        break;
                    }
                    final OnBackPressedCallback previous = listIterator.previous();
                    if (previous.enabled) {
                        next = previous;
                        break;
                    }
                }
                // This runs even when the search found nothing, so an earlier pick is cleared to
                // null.
                owner.c = next;
                return unit;
            }
        }
        {
            androidx.activity.a target = owner;
            OnBackPressedCallback next = null;
            ListIterator<OnBackPressedCallback> listIterator = target.b.listIterator(target.b.elementCount);
            while (true) {
                if (!listIterator.hasPrevious()) {
                    break;
                }
                final OnBackPressedCallback previous = listIterator.previous();
                if (previous.enabled) {
                    next = previous;
                    break;
                }
            }
            OnBackPressedCallback backCallback2 = next;
            return unit;
        }
    }
}
