/*
 * Sets up the gesture-setting screen: a title, a back button, a tip label, a reset label and the
 * lock grid. Reset clicks go to a GestureClickListener keyed 1, and finished gestures from the
 * grid go to a MultiPurposeListener keyed 7. showError reports a rejected input by coloring,
 * replacing and shaking the tip, then freezing the grid in its error look and scheduling a delayed
 * runnable on it.
 */
package com.jalvovex.app.mine;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import unnamed.DispatchRunnable;
import unnamed.GestureClickListener;
import unnamed.MultiPurposeListener;

// 设置手势密码
public class GestureEditActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public TextView tipView, resetView;
    public GestureLockView lockView;

    public boolean firstInput = true;
    public String savedGesture;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        TextView title = findViewById(R.id.sub_title);
        if (title != null) {
            title.setText(R.string.gesture_set_title);
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        tipView = findViewById(R.id.gesture_tip);
        lockView = findViewById(R.id.gesture_lock);
        resetView = findViewById(R.id.gesture_reset);

        resetView.setOnClickListener(new GestureClickListener(this, 1));

        lockView.setCallback(new MultiPurposeListener(7, this));
    }

    /**
     * tipRes is a string resource id. The grid's fields are set directly here, not through
     * reset(), so the drawn path stays on screen in the error color.
     */
    public final void showError(int tipRes) {
        tipView.setTextColor(ContextCompat.getColor(this, R.color.comment_liked));
        tipView.setText(tipRes);
        tipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        // 锁盘标红并暂停输入，1.3 秒后再处理
        lockView.isError = true;
        // With enabled false, onTouchEvent consumes and ignores every touch. isTouching false
        // stops the rubber-band line from being drawn to the last finger position.
        lockView.enabled = false;
        lockView.isTouching = false;
        lockView.invalidate();
        // Posting on lockView runs the runnable on the UI thread. Until something sets enabled
        // back, for example reset(), the grid takes no input.
        lockView.postDelayed(new DispatchRunnable(7, lockView), 1300L);
    }
}
