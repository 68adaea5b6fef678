/*
 * Inflates a placeholder layout and sets its title to the string from the "title_res" argument,
 * followed on a new line by the coming-soon string.
 */
package com.jalvovex.app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvovex.app.R;

/**占位页面（用于尚未实现的频道Tab）。
 */
public class PlaceholderTabFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_placeholder, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        int titleRes = R.string.coming_soon;
        final Bundle args = getArguments();
        if (args != null) {
            // Without arguments or the key, the title defaults to coming_soon, so that text
            // appears twice.
            titleRes = args.getInt("title_res", R.string.coming_soon);
        }
        String text = getString(titleRes) + "\n" + getString(R.string.coming_soon);
        final TextView title = view.findViewById(R.id.placeholder_title);
        title.setText(text);
    }
}
