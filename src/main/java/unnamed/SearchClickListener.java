/*
 * Each search page button gets its own instance; kind picks the activity method to call.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.search.SearchActivity;

/** The search page's buttons: 0 back, 1 search, 2 clear the input, 3 clear the history (asks first). */
public final class SearchClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final int kind;

    public SearchClickListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // Uses onBackPressed rather than finish, so the activity's own back handling
                // applies.
                activity.onBackPressed();
                return;
            case 1:
                activity.submitSearch();
                return;
            case 2:
                activity.clearSearch();
                return;
            default: {
                // Nothing is cleared here; cancel has no listener, and only OK's
                // SearchActionListener acts on the choice.
                AppDialog dialog = new AppDialog(activity);
                dialog.setTitle(activity.getString(R.string.search_history_clear_confirm));
                dialog.setNegativeButton(activity.getString(R.string.cancel), null);
                dialog.setPositiveButton(activity.getString(R.string.ok), new SearchActionListener(activity));
                dialog.show();
            }
        }
    }
}
