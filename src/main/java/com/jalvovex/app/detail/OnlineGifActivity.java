/*
 * Shows the GIFs of an album, passed as a serialized "album" extra, in a swipeable ViewPager2 with
 * the album name as title and a page indicator; an album without GIFs shows a toast and closes the
 * screen.
 */
package com.jalvovex.app.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ClickListener2;
import unnamed.GifPagerAdapter;
import unnamed.PageChangeCallback;
import unnamed.ToastUtil;

public class OnlineGifActivity extends BaseActivity {

    public static final int INITIAL_PAGE = 0;

    /**
     * Filled once in onCreate from the album; it is handed to the adapter and counted by
     * showIndicator.
     */
    public final ArrayList gifList = new ArrayList();

    public TextView indicatorView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_gif);

        String albumName = getIntent().getStringExtra("albumname");
        Album album = (Album) getIntent().getSerializableExtra("album");
        if (album != null && album.getGifList() != null) {
            gifList.addAll(album.getGifList());
        }

        ViewPager2 pager = findViewById(R.id.gif_pager);
        TextView title = findViewById(R.id.gif_title);
        indicatorView = findViewById(R.id.gif_indicator);
        ImageButton back = findViewById(R.id.btn_back);

        back.setOnClickListener(new ClickListener2(13, this));
        title.setText(TextUtils.isEmpty(albumName)
                ? getString(R.string.detail_type_album) : albumName);

        // Checked after the views are bound, so an empty album finishes before any adapter is
        // attached.
        if (gifList.isEmpty()) {
            ToastUtil.show(this, getString(R.string.play_gif_empty), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        GifPagerAdapter adapter = new GifPagerAdapter(gifList);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new PageChangeCallback(4, this));
        // Sets the indicator for the first page at once, e.g. "1/5" for five GIFs.
        showIndicator(INITIAL_PAGE);
    }

    public final void showIndicator(int position) {
        // position is zero-based, so the third page of five reads "3/5".
        indicatorView.setText(String.format(
                Locale.CHINA, "%d/%d", position + 1, gifList.size()));
    }
}
