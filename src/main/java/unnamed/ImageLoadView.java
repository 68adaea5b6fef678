/*
 * Image target contract built on Glide types. It listens to lifecycle events, registers and
 * removes SizeReadyCallbacks, holds the current Request and model, and shows placeholder, error or
 * fallback drawables.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

public interface ImageLoadView extends LifecycleListener {
    void addSizeCallback(SizeReadyCallback callback);

    void removeSizeCallback(SizeReadyCallback callback);

    Request getRequest();

    void setModel(Object obj);

    void setRequest(Request request);

    void showError(Drawable drawable);

    void showFallback(Drawable drawable);

    void showPlaceholder(Drawable drawable);
}
