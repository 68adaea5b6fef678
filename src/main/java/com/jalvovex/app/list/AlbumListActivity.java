/*
 * Reads a group or model id, list type, order, title and optional URL from the launching intent,
 * and builds an IndexConfig with a data URL. It then hosts a CoverGridFragment that receives the
 * config as JSON under "tab_json". onCreate adds the fragment only on a fresh start, because the
 * fragment manager restores it otherwise. onNewIntent re-reads the intent and replaces the
 * fragment.
 */
package com.jalvovex.app.list;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.IndexConfig;
import com.jalvovex.app.home.CoverGridFragment;
import com.jalvovex.app.ui.BaseActivity;
import com.google.gson.Gson;

import unnamed.ApiClients;
import unnamed.Checks;
import unnamed.ClickListener2;
import unnamed.Logger;
import unnamed.PlayerSettings;
import unnamed.StringUtils;

/**图集列表页。
*/
public class AlbumListActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public long groupId, modelId;
    public int listType = -1;
    public String order = "", pageTitle = "", extraUrl = "";
    
    @Override public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        parseIntent(getIntent());
        setupViews();
        if (savedInstanceState == null) showListFragment();
    }

    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent(intent);
        setupViews();
        showListFragment();
    }

    public final void setupViews() {
        findViewById(R.id.btn_back).setOnClickListener(new ClickListener2(0, this));
        final TextView subTitle = findViewById(R.id.sub_title);
        if (subTitle != null) {
            // Falls back to the app name when no title was passed.
            subTitle.setText(StringUtils.isNotEmpty(pageTitle) ? pageTitle : getString(R.string.app_name));
        }
    }

    public final void parseIntent(final Intent intent) {
        // Every field is reset first, so values from an earlier intent cannot carry over through
        // onNewIntent.
        groupId = modelId = 0;
        listType = -1;
        order = ""; pageTitle = ""; extraUrl = "";
        if (intent == null) return;
        long gid = intent.getLongExtra("groupid", 0);
        long mid = intent.getLongExtra("modelid", 0);
        // A positive group id takes precedence and clears the model id, and non-positive ids are
        // ignored.
        if (gid > 0) {
            groupId = gid; modelId = 0;
        } else if (mid > 0) {
            modelId = mid; groupId = 0;
        }
        int type;
        try {
            // "type" may come as Integer, Long (cut to int by intValue) or String. Any other
            // value, or an exception while reading it, falls back to getIntExtra with default -1.
            final Object rawType = intent.getExtras() != null ? intent.getExtras().get("type") : null;
            if (rawType instanceof Integer) type = (Integer) rawType;
            else if (rawType instanceof Long) type = ((Long) rawType).intValue();
            else if (rawType instanceof String) type = Checks.parseIntOrDefault(-1, (String) rawType);
            else type = intent.getIntExtra("type", -1);
        } catch (final Exception ignored) {
            type = intent.getIntExtra("type", -1);
        }
        listType = type;
        order = Checks.stringOrDefault(intent.getStringExtra("order"), "");
        pageTitle = Checks.stringOrDefault(intent.getStringExtra("title"), "");
        extraUrl = Checks.stringOrDefault(intent.getStringExtra("url"), "");
    }

    public final void showListFragment() {
        final IndexConfig config = new IndexConfig();
        config.setTitle(pageTitle); config.setType("albumlist");
        // An explicit URL wins over the built one. If no "ps=" appears anywhere in it, "ps=30" is
        // added after "&" when it already has "?", or after "?" otherwise.
        if (StringUtils.isNotEmpty(extraUrl)) {
            String url = extraUrl.trim();
            if (!url.contains("ps=")) {
                url = PlayerSettings.appendParam(new StringBuilder(url), url.contains("?") ? "&" : "?", "ps=30");
            }
            config.setDataurl(url);
        } else {
            // With groupId 12, listType 3 and order "new", the URL is
            // "cover.jsp?ps=30&type=3&order=new&uc=<channel>&gid=12". The model id is used only
            // when there is no group id.
            final StringBuilder url = new StringBuilder("cover.jsp?ps=30&type=");
            url.append(listType).append("&order=").append(order != null ? order : "")
               .append("&uc=").append(getString(R.string.umeng_channel));
            if (groupId > 0) url.append("&gid=").append(groupId);
            else if (modelId > 0) url.append("&mid=").append(modelId);
            config.setDataurl(url.toString());
        }
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final int containerViewId = R.id.album_list_container;
        final Fragment fragment = new CoverGridFragment();
        final Bundle args = new Bundle();
        Gson gson;
        try {
            gson = ApiClients.getInstance().gson;
        } catch (IllegalStateException e) {
            gson = new Gson();
        }
        args.putString("tab_json", gson.toJson(config));
        fragment.setArguments(args);
        if (containerViewId != 0) {
            ft.replace(containerViewId, fragment, null);
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws when
            // onNewIntent runs after the state has been saved.
            ft.commitAllowingStateLoss();
        } else {
            Logger.info("Must use non-zero containerViewId");
        }
    }

}
