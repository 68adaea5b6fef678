/*
 * Runs the search page's background and UI jobs as Runnables of one class, chosen by kind. Kind 0
 * runs on the executor, fetches the keywords and posts a kind 1 copy carrying them to the main
 * handler, which fills the chips. Any other kind opens the keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.jalvovex.app.search.SearchActivity;

import java.util.ArrayList;

/**
 * Jobs of the search page, by kind: 0 loads the hot keywords on the executor, 1 shows them as
 * chips (the first two highlighted), 2 opens the keyboard on the input.
 */
public final class ActivityTask implements Runnable {
    public final SearchActivity activity;
    public final int kind;
    public final ArrayList<String> keywords;

    public ActivityTask(SearchActivity activity, int kind) {
        this(activity, kind, null);
    }

    public ActivityTask(SearchActivity activity, int kind, ArrayList<String> keywords) {
        this.activity = activity;
        this.kind = kind;
        this.keywords = keywords;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    ArrayList<String> hot = activity.apiClient.fetchHotKeywords();
                    // A null list posts nothing, so the chips stay as they were.
                    if (hot != null) activity.mainHandler.post(new ActivityTask(activity, 1, hot));
                } catch (Throwable e) {
                    // Without hot keywords the page shows the history only.
                    Logger.error(String.valueOf(e));
                }
                return;
            case 1:
                // Skipped once the page is closing, since the fetch may finish after the user has
                // left.
                if (!activity.isFinishing()) activity.populateChips(activity.hotChips, this.keywords, true);
                return;
            // Reached by kind 2 and by any kind not listed.
            default: {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
