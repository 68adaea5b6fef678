/*
 * Binds up to three tab views under root to a label array and keeps one of them highlighted. The
 * constructor shows, labels and tags the tabs in use, hides the rest and highlights the first.
 * onClick reads the tapped tab's index from its tag, redraws through show and only then notifies
 * the listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;

/**
 * The row of up to three text tabs (tab_1 to tab_3) at the top of a poster list. One tab per label
 * is shown, the others are hidden; the selected tab is gold with its indicator, the rest muted.
 * The first tab starts selected; a tap on another tab selects it and tells listener its index.
 */
public final class TabBarHelper implements View.OnClickListener {
    public static final int[] TAB_IDS = {R.id.tab_1, R.id.tab_2, R.id.tab_3};
    public static final int[] TEXT_IDS = {R.id.tab_1_text, R.id.tab_2_text, R.id.tab_3_text};
    public static final int[] INDICATOR_IDS = {R.id.tab_1_indicator, R.id.tab_2_indicator, R.id.tab_3_indicator};

    public final View root;
    public final int count;
    public int selected;
    public ModeChangeListener listener;

    public TabBarHelper(View root, String[] labels) {
        this.root = root;
        // Labels beyond the third are ignored; with no labels count is 0 and no tab is shown.
        this.count = Math.min(labels.length, TAB_IDS.length);
        for (int i = 0; i < TAB_IDS.length; i++) {
            View tab = root.findViewById(TAB_IDS[i]);
            // A layout lacking one of the tab ids is tolerated and that tab skipped.
            if (tab == null) continue;
            if (i < this.count) {
                tab.setVisibility(View.VISIBLE);
                ((TextView) root.findViewById(TEXT_IDS[i])).setText(labels[i]);
                tab.setTag(i);
                tab.setOnClickListener(this);
            } else {
                tab.setVisibility(View.GONE);
            }
        }
        show(0);
    }

    @Override
    public final void onClick(View view) {
        int index = (Integer) view.getTag();
        // Tapping the current tab neither redraws nor notifies.
        if (index == this.selected) return;
        show(index);
        if (this.listener != null) {
            this.listener.onModeChanged(index);
        }
    }

    /**
     * show only recolours and never calls the listener, so the constructor's show(0) reports
     * nothing. index must be below count or no tab stays highlighted.
     */
    public final void show(int index) {
        this.selected = index;
        for (int i = 0; i < this.count; i++) {
            TextView text = this.root.findViewById(TEXT_IDS[i]);
            text.setTextColor(ContextCompat.getColor(this.root.getContext(), i == index ? R.color.gold : R.color.text_muted));
            View indicator = this.root.findViewById(INDICATOR_IDS[i]);
            if (indicator != null) {
                indicator.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
