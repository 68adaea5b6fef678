/*
 * One listener class serves both header buttons; the kind fixed at construction picks the target
 * screen on every click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalvovex.app.download.DownloadActivity;
import com.jalvovex.app.search.SearchActivity;

/** Header buttons of a tab: kind 0 opens the search screen, any other kind the download list. */
public final class FragmentClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public FragmentClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            // Search is started through the fragment, so the fragment must still be attached when
            // the click arrives.
            this.fragment.startActivity(new Intent(view.getContext(), SearchActivity.class));
        } else {
            // The download list starts from the clicked view's context instead, so this branch
            // does not depend on the fragment.
            DownloadActivity.start(view.getContext());
        }
    }
}
