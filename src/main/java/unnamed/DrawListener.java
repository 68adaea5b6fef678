/*
 * Answers each draw pass of the view by posting a TaskRunnable of kind 7, built from this
 * listener, to the handler from AppStats.mainHandler, so the work runs after the draw pass rather
 * than inside it.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawListener implements ViewTreeObserver.OnDrawListener{
    public final DrawWatcher owner;
    public final View view;

    public DrawListener(DrawWatcher owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onDraw() {
        Runnable runnable = new TaskRunnable(this, this, 7);
        AppStats.mainHandler().post(runnable);
    }
}
