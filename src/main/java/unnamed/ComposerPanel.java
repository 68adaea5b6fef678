/*
 * Pairs the face panel with the comment input and, while being built, fills the panel's pager with
 * face pages that type into that input.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.jalvovex.app.R;

/** The comment composer's face panel and the input its faces are typed into. */
public final class ComposerPanel {
    public final View panel;
    public final EditText input;

    public ComposerPanel(View panel, EditText input) {
        this.panel = panel;
        this.input = input;
        ViewPager2 pager = panel.findViewById(R.id.facelist_pager);
        // A panel layout without the facelist_pager id leaves the pager null; the object is still
        // built, just with no face pages.
        if (pager != null) {
            pager.setAdapter(new FacePageAdapter(new FacePanel(panel.getContext(), input)));
        }
    }
}
