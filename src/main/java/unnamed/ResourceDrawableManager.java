/*
 * Holds one lazily created instance that wraps the shared ResourceManagerInternal. At creation it
 * installs an AlertDialogBuilder as that manager's hooks. It exposes drawable loading and
 * PorterDuff colour-filter lookup. Each static method is synchronized and also locks the class
 * object inside, which is the same reentrant lock. Creation and lookups are therefore serialized.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Process-wide singleton that forwards drawable loading to the shared ResourceManagerInternal.
 */
public final class ResourceDrawableManager {
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public static ResourceDrawableManager instance;
    public ResourceManagerInternal delegate;

    /**
     * Builds the instance on first use. Later calls return the same object.
     */
    public static synchronized ResourceDrawableManager getInstance() {
        ResourceDrawableManager resourceDrawableManager;
        synchronized (ResourceDrawableManager.class) {
            if (instance == null) {
                createInstance();
            }
            resourceDrawableManager = instance;
        }
        return resourceDrawableManager;
    }

    /**
     * Locks this instance, so drawable loads through it run one at a time.
     */
    public final synchronized Drawable getDrawable(Context context, int resId) {
        return this.delegate.getDrawable(context, resId);
    }

    /**
     * The instance is assigned before its delegate and hooks are set. All of this happens under
     * the class lock that getInstance also takes, so callers of getInstance never see it half
     * built.
     */
    public static synchronized void createInstance() {
        synchronized (ResourceDrawableManager.class) {
            if (instance == null) {
                ResourceDrawableManager resourceDrawableManager = new ResourceDrawableManager();
                instance = resourceDrawableManager;
                resourceDrawableManager.delegate = ResourceManagerInternal.getInstance();
                instance.delegate.setHooks(new AlertDialogBuilder());
            }
        }
    }

    public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode mode) {
        PorterDuffColorFilter filter;
        synchronized (ResourceDrawableManager.class) {
            // Delegates to the static lookup on ResourceManagerInternal, under the same class
            // lock.
            filter = ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
        }
        return filter;
    }
}
