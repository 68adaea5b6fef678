/*
 * Connects the comment input's focus changes to AlbumDetailActivity: gaining focus calls its
 * resetComposer(false), and losing focus does nothing.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.detail.AlbumDetailActivity;

/** Closes the face panel when the comment input gains focus, so the keyboard takes its place. */
public final class ComposerFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final AlbumDetailActivity activity;

    public ComposerFocusListener(int kind, AlbumDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only the gain of focus matters; when focus leaves the input, the composer is left as it
        // is.
        if (hasFocus) {
            this.activity.resetComposer(false);
        }
    }
}
