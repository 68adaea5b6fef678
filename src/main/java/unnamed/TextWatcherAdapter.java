/*
 * Text watcher for the search screen that acts only after each edit; the two earlier hooks do
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvovex.app.search.SearchActivity;

/** Shows the search input's clear button only while the input holds text. */
public final class TextWatcherAdapter implements TextWatcher {
    public final SearchActivity activity;
    public final int kind;

    public TextWatcherAdapter(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every change, including a programmatic setText. GONE rather than INVISIBLE
        // also frees the button's space, so deleting the last character hides it completely.
        this.activity.clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
