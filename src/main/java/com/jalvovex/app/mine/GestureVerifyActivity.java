/*
 * Checks a gesture in a mode taken from the "action" intent extra, which defaults to
 * "checkGesture4start" when the extra is missing or empty. In that default mode the back button is
 * hidden and disabled, and system back closes every activity in the task. The "cancelGesture"
 * action only changes the title. Finished gestures from the grid go to a MultiPurposeListener
 * keyed 8.
 */
package com.jalvovex.app.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import unnamed.MultiPurposeListener;

public class GestureVerifyActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public String action = "checkGesture4start";
    public TextView tipView;
    public GestureLockView lockView;

    @Override
    public final void onBackPressed() {
        // 冷启动校验中按返回直接结束整个任务栈
        if ("checkGesture4start".equals(action)) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);

        String extra = getIntent().getStringExtra("action");
        // An empty extra keeps the default mode, the same as a missing one.
        if (!TextUtils.isEmpty(extra)) action = extra;

        TextView title = findViewById(R.id.sub_title);
        if (title != null) {
            // Any action other than "cancelGesture", including unknown values, gets the unlock
            // title.
            title.setText(
                    "cancelGesture".equals(action) ? R.string.gesture_cancel_title : R.string.gesture_unlock_title);
        }
        View back = findViewById(R.id.btn_back);
        // 冷启动校验时隐藏返回按钮
        if ("checkGesture4start".equals(action)) {
            // INVISIBLE keeps the button's layout space, and the null listener makes sure a tap on
            // that space does nothing.
            back.setVisibility(View.INVISIBLE);
            back.setOnClickListener(null);
        } else {
            back.setOnClickListener(v -> finish());
        }

        tipView = findViewById(R.id.gesture_tip);
        lockView = findViewById(R.id.gesture_lock);

        lockView.setCallback(new MultiPurposeListener(8, this));
    }
}
