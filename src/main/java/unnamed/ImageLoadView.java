package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Load target that tracks its request, reports size through callbacks and shows state drawables.
 */
public interface ImageLoadView extends ResourceHandle {
    void addSizeCallback(SizeCallback callback);

    void removeSizeCallback(SizeCallback callback);

    LoadRequest getRequest();

    void setModel(Object obj);

    void setRequest(LoadRequest request);

    void showError(Drawable drawable);

    void showFallback(Drawable drawable);

    void showPlaceholder(Drawable drawable);
}
