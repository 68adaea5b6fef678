/*
 * Opens the data's "Live" channel through CoverGridFragmentTest.openChannel. It checks that an
 * unknown channel type falls back to a PlaceholderTabFragment whose title shows the coming_soon
 * text.
 */
package com.jalvovex.app.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderTabFragmentTest {

    @Test
    public void aChannelOfAnUnknownTypeShowsComingSoon() throws Exception {
        // The data's "Live" channel has a type the app does not know.
        Fragment page = CoverGridFragmentTest.openChannel("Live");

        // The pager hands the page no title_res, so the notice stands on both lines.
        TextView title = ((PlaceholderTabFragment) page).requireView().findViewById(R.id.placeholder_title);
        // The expected text is coming_soon, a newline, and coming_soon again. The cast above fails
        // first if the page is any other fragment.
        assertEquals(page.getString(R.string.coming_soon) + "\n" + page.getString(R.string.coming_soon),
                title.getText().toString());
    }
}
