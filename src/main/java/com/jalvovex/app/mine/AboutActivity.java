/*
 * Builds the about screen: a title, a version line, a description that can be expanded, and three
 * entry rows whose clicks go to ClickListener instances keyed 2, 3 and 4. While the activity is
 * resumed, stateListener sits in the shared GlobalState.listeners collection, and the check-update
 * row's dot is set from GlobalState.updateInfo. onPause removes the listener, so each registration
 * is paired with one removal.
 */
package com.jalvovex.app.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import unnamed.AboutStateListener;
import unnamed.UpdateInfo;
import unnamed.ClickListener;
import unnamed.SettingsHelper;
import unnamed.GlobalState;

public class AboutActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public Dialog dialog;

    // 检查更新行的角标观察者
    public final AboutStateListener stateListener = new AboutStateListener(0, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        View root = findViewById(android.R.id.content);
        TextView title = findViewById(R.id.sub_title);
        if (title != null) {
            title.setText(R.string.title_about);
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        TextView version = findViewById(R.id.about_version);
        if (version != null) {
            version.setText(getString(R.string.about_version_placeholder, "1.0.6beta"));
        }

        // 描述分两段：首段常驻，次段折叠，点击任一段展开全文
        TextView body = findViewById(R.id.about_body);
        TextView bodyMore = findViewById(R.id.about_body_more);
        // Both text views share this one listener, and it changes only body: lifting the line cap
        // and the ellipsis shows the full text no matter which part was tapped.
        View.OnClickListener expand = v -> {
            body.setMaxLines(Integer.MAX_VALUE);
            body.setEllipsize(null);
        };
        body.setOnClickListener(expand);
        bodyMore.setOnClickListener(expand);
        // 短文装得下时不显示"点击展开"提示，真正溢出才露脸
        body.post(() -> {
            // post runs after the first layout pass, so getLayout is usually available. A null
            // layout counts as not overflowed. When the text is cut at the line limit, the last
            // visible line reports a non-zero ellipsis count, which shows the hint.
            boolean overflowed = body.getLayout() != null && body.getLayout().getEllipsisCount(body.getLineCount() - 1) > 0;
            bodyMore.setVisibility(overflowed ? View.VISIBLE : View.GONE);
        });

        // 法律行与检查更新行的标题
        SettingsHelper.setEntryRow(root, R.id.row_user_agreement, R.string.about_user_agreement);
        SettingsHelper.setEntryRow(root, R.id.row_privacy_policy, R.string.about_privacy_policy);
        SettingsHelper.setEntryRow(root, R.id.row_check_update, R.string.about_check_update);
        // Each row gets its own listener instance that holds the activity and a distinct int, so
        // one listener type serves all three rows.
        findViewById(R.id.row_user_agreement).setOnClickListener(new ClickListener(this, 2));
        findViewById(R.id.row_privacy_policy).setOnClickListener(new ClickListener(this, 3));
        findViewById(R.id.row_check_update).setOnClickListener(new ClickListener(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 回到前台时注册观察者，并按当前的更新信息刷新检查更新行的角标
        GlobalState.listeners.add(stateListener);
        // Guards against a missing content root, in which case the dot is left as it was.
        View root = findViewById(android.R.id.content);
        if (root != null) {
            UpdateInfo info = GlobalState.updateInfo;
            // A null updateInfo counts as no update, so the badge is hidden.
            SettingsHelper.setRowDotVisible(root, R.id.row_check_update, info != null && info.visible);
        }
    }

    @Override
    public final void onPause() {
        // Removing the listener before super.onPause keeps state changes from reaching a paused
        // screen; a later onResume adds it back.
        GlobalState.listeners.remove(stateListener);
        super.onPause();
    }
}
