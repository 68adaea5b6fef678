/*
 * Every editor action from the search box is handled the same way, whatever its actionId, and is
 * always reported as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.jalvovex.app.search.SearchActivity;

/** The keyboard's search (or enter) key searches for what was typed. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public EditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A hardware enter key sends its down and its up; only the down searches.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        this.activity.submitSearch();
        // Returning true tells the TextView the action was consumed, including the key-up skipped
        // above.
        return true;
    }
}
