package com.jalvovex.app.home;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalvovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderTabFragmentTest {

    @Test
    public void comingSoonTabShowsItsTitleAboveTheNotice() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PlaceholderTabFragment fragment = new PlaceholderTabFragment();
        Bundle args = new Bundle();
        args.putInt("title_res", R.string.app_name);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView title = fragment.requireView().findViewById(R.id.placeholder_title);
        assertEquals(activity.getString(R.string.app_name) + "\n" + activity.getString(R.string.coming_soon),
                title.getText().toString());
    }
}
