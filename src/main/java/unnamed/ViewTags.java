package unnamed;

import java.util.WeakHashMap;

/**
 * Per-view data kept only while the view lives.
 */
public final class ViewTags {
    public static final WeakHashMap tags = new WeakHashMap();
}
