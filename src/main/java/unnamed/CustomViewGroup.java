/*
 * Abstract ViewGroup base whose no-argument constructor passes a null Context to the superclass.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class CustomViewGroup extends ViewGroup {
    protected CustomViewGroup() {
        super(null);
    }
}
