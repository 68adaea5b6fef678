/*
 * Every tab or cell gets its own listener holding its index, so a tap needs no lookup. target is
 * cast by kind, so kind must match the object passed in. Kinds 3, 5 and the search kind ignore a
 * tap on the tab already selected; otherwise they store the index, redraw the tabs and reload.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.jalvovex.app.group.GroupDetailActivity;
import com.jalvovex.app.home.HomeMainFragment;
import com.jalvovex.app.model.ModelDetailActivity;
import com.jalvovex.app.search.SearchActivity;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Selects entry index of a row of tabs or cells, by kind: 2 types face index into the comment
 * input of a CardAdapter face page, 3 filters the group's works, 4 shows home channel index, 5
 * filters the model's works, 7 filters the search results.
 */
public final class FilterClickListener implements View.OnClickListener {
    /** Filter tab → search "type" (-1 all, 0 pictures, 1 videos) and "order" ("" = the server's). */
    public static final int[] SEARCH_TYPES = {-1, 0, 1, -1, -1};
    /**
     * Indexed by the same tab index as SEARCH_TYPES; both arrays have five entries, so index must
     * stay within 0 to 4.
     */
    public static final String[] SEARCH_ORDERS = {"", "", "", "pubdate", "lastvisittime"};

    public final int index;
    public final int kind;
    public final Object target;

    public FilterClickListener(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2: {
                EditText input = ((FacePanel) ((CardAdapter) this.target).data).input;
                if (input == null) return;
                Editable text = input.getText();
                // selectionStart is -1 when the input has no cursor, so it is clamped to 0 and the
                // face goes at the start.
                int start = Math.max(0, input.getSelectionStart());
                // The index is zero-padded to three digits: index 5 inserts "{f005}" and index 107
                // inserts "{f107}".
                text.insert(start, String.format(Locale.US, "{f%03d}", index));
                // The pattern matches {f000} to {f107} in any letter case, and the insert position
                // is passed along with it.
                Checks.addEmoticons(input.getContext(), text, Pattern.compile("\\{f0[0-9]{2}\\}|\\{f10[0-7]\\}", Pattern.CASE_INSENSITIVE), start);
                return;
            }
            case 3: {
                GroupDetailActivity activity = (GroupDetailActivity) this.target;
                if (activity.filterIndex == index) return;
                activity.filterIndex = index;
                activity.updateFilterTabs();
                activity.loadMore(true);
                return;
            }
            case 4:
                // Straight to the channel, without sliding through the ones between.
                ((HomeMainFragment) this.target).viewPager.setCurrentItem(index, false);
                return;
            case 5: {
                ModelDetailActivity activity = (ModelDetailActivity) this.target;
                if (activity.filterIndex == index) return;
                activity.filterIndex = index;
                activity.updateFilterTabs();
                activity.loadWorks(true);
                return;
            }
            // Any kind not listed above, not only 7, is treated as a search target.
            default: {
                SearchActivity activity = (SearchActivity) this.target;
                if (activity.filterIndex == index) return;
                activity.filterIndex = index;
                // Tab 3 gives type -1 and order "pubdate", and tab 1 gives type 0 and the server's
                // order; both are set before the search restarts.
                activity.typeFilter = SEARCH_TYPES[index];
                activity.filterParam = SEARCH_ORDERS[index];
                activity.updateFilterTabs();
                activity.startSearch(true);
            }
        }
    }
}
