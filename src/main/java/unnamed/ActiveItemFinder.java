package unnamed;

import java.util.ListIterator;

/**
 * Back-callback hook that scans the owner's list from the end for the last enabled entry.
 */
public final class ActiveItemFinder extends LambdaBase implements BackCallback {
    public final int mode;
    public final androidx.activity.a owner;

    public ActiveItemFinder(androidx.activity.a activityOwner, int i) {
        super(1);
        this.mode = i;
        this.owner = activityOwner;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unit = UnitValue.INSTANCE;
        switch (mode) {
            case 0:
            {
                androidx.activity.a target = owner;
                BackCallback2 next = null;
                // Starting at elementCount walks newest first, so the most recently added enabled
                // callback wins; next stays null when none is enabled.
                ListIterator<BackCallback2> listIterator = target.b.listIterator(target.b.elementCount);
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        break;
                    }
                    final BackCallback2 previous = listIterator.previous();
                    if (previous.enabled) {
                        next = previous;
                        break;
                    }
                }
                // Mode 0 stores the result as the owner's current callback.
                owner.c = next;
                return unit;
            }
        }
        {
            androidx.activity.a target = owner;
            BackCallback2 next = null;
            ListIterator<BackCallback2> listIterator = target.b.listIterator(target.b.elementCount);
            while (true) {
                if (!listIterator.hasPrevious()) {
                    break;
                }
                final BackCallback2 previous = listIterator.previous();
                if (previous.enabled) {
                    next = previous;
                    break;
                }
            }
            BackCallback2 backCallback2 = next;
            return unit;
        }
    }
}
