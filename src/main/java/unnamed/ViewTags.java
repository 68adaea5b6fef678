/*
 * The map holds its keys weakly, so an entry disappears once its key is garbage-collected.
 */
package unnamed;

import java.util.WeakHashMap;

/**
 * Per-view data kept only while the view lives; one map under three names.
 */
public final class ViewTags {
    public static final WeakHashMap tags = new WeakHashMap();
    public static final WeakHashMap viewMap = tags;
    public static final WeakHashMap registry = tags;
}
