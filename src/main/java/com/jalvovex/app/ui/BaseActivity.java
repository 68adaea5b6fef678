/*
 * Pads every subclass screen for the system bars as soon as its content view is set. Each
 * setContentView override attaches the layout and then calls applyWindowInsets. That method finds
 * a top bar and a bottom bar by known ids, with extra fallbacks for the top. It then passes those
 * views and the root child to Checks.applySystemBarPadding, with flags for the top and bottom
 * sides. Subclasses opt out by overriding shouldPadSystemBars.
 */
package com.jalvovex.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;

import unnamed.Checks;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public final void setContentView(int layoutResID) {
        // Insets are applied only after super has attached the layout, so the lookups below can
        // find its views.
        super.setContentView(layoutResID);
        applyWindowInsets();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyWindowInsets();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWindowInsets();
    }

    public final void applyWindowInsets() {
        if (!shouldPadSystemBars()) return;
        View content = findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) return;
        ViewGroup root = (ViewGroup) content;
        // An empty content root leaves nothing to pad.
        if (root.getChildCount() == 0) return;
        View child = root.getChildAt(0);

        View top = null;
        // Ids are tried in order and the first one present wins, so a layout holding both sub_top
        // and home_top uses sub_top.
        int[] topIds = {
                R.id.sub_top, R.id.detail_top, R.id.photo_top, R.id.player_top,
                R.id.gif_top, R.id.home_top, R.id.main_top_bar
        };
        for (int id : topIds) {
            top = findViewById(id);
            if (top != null) break;
        }
        // Fallbacks: main_top, then the first child of a vertical LinearLayout root, but only when
        // that child's height is wrap_content.
        if (top == null) {
            top = findViewById(R.id.main_top);
            if (top == null && child instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) child;
                if (layout.getOrientation() == LinearLayout.VERTICAL && layout.getChildCount() > 0) {
                    View first = layout.getChildAt(0);
                    ViewGroup.LayoutParams lp = first.getLayoutParams();
                    if (lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        top = first;
                    }
                }
            }
        }

        View bottom = null;
        int[] bottomIds = {R.id.photo_bottom, R.id.player_bottom, R.id.clip_bottom};
        for (int id : bottomIds) {
            bottom = findViewById(id);
            if (bottom != null) break;
        }

        // The root child takes the padding for any side without a dedicated bar view,
        // unless it is a FrameLayout.
        boolean childNeedsTop = top == null && !(child instanceof FrameLayout);
        boolean childNeedsBottom = bottom == null && !(child instanceof FrameLayout);

        // The two flags choose the top and bottom sides in that order.
        if (top != null) Checks.applySystemBarPadding(top, true, false);
        if (bottom != null) Checks.applySystemBarPadding(bottom, false, true);

        if (childNeedsTop && childNeedsBottom) {
            Checks.applySystemBarPadding(child, true, true);
        } else if (childNeedsTop) {
            Checks.applySystemBarPadding(child, true, false);
        } else if (childNeedsBottom) {
            Checks.applySystemBarPadding(child, false, true);
        }
    }

    public boolean shouldPadSystemBars() {
        // False only for HomeActivity and its subclasses; the method is not final, so other
        // screens can override it.
        return !(this instanceof HomeActivity);
    }
}
