/*
 * Builds and shows a themed dialog from one inflated layout: a full-screen root holding a panel
 * with a title, a body frame and a footer with two buttons. Callers create it, set mode, the
 * cancel flags, title, body and buttons, then call show(). show() copies the cancel flags to the
 * Dialog, makes the window transparent and full screen, and sizes and places the panel from the
 * current display metrics. Both setBody and show read mode, so mode must be set before either is
 * called.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovex.app.R;

public final class AppDialog {
  private static final int MODE_AD = 1;
  private static final int MODE_FULL_HEIGHT = 2;

  /**
   * Every dp size below is multiplied by the display density in show() and rounded to pixels. The
   * ratios cap the panel width as a share of the screen width, and only in landscape.
   */
  private static final float HORIZONTAL_GUTTER_DP = 16f;
  private static final float AD_DIALOG_WIDTH_DP = 360f;
  private static final float AD_TALL_VERTICAL_MARGIN_DP = 48f;
  private static final float AD_SHORT_VERTICAL_MARGIN_DP = 24f;
  private static final float FULL_HEIGHT_VERTICAL_MARGIN_DP = 86f;
  private static final float AD_MAX_WIDTH_RATIO = 0.48f;
  private static final float FULL_HEIGHT_MAX_WIDTH_DP = 420f;

  private static final float FULL_HEIGHT_SHORT_MARGIN_DP = 24f;
  private static final float FULL_HEIGHT_MAX_WIDTH_RATIO = 0.55f;
  public final Context context;
  public final Dialog dialog;
  // 1: wrapping panel, 2: full-height panel with a stretched body
  public int mode = MODE_AD;
  /**
   * Both flags reach the Dialog only inside show(), so a change made after show() has no effect
   * until show() is called again.
   */
  public boolean cancelable = true;
  public boolean canceledOnTouchOutside = true;
  public final LinearLayout panel;
  public final TextView title;
  public final FrameLayout body;
  public final View footer;
  public final TextView negativeButton;
  public final TextView positiveButton;
  /**
   * Inflates with no parent, so the root takes its size from the window, which show() stretches to
   * the full screen. Taps on the close view go to AppDialogListener with code 0 and taps on the
   * root with code 1. Giving the panel a listener makes it clickable, so a tap inside the panel is
   * handled there and does not reach the root's listener.
   */
  public AppDialog(Context context) {
    this.context = context;
    dialog = new Dialog(context, R.style.AppDialogTheme);
    View root = LayoutInflater.from(context).inflate(R.layout.dialog_app_base, null, false);
    dialog.setContentView(root);
    panel = root.findViewById(R.id.app_dialog_panel);
    title = root.findViewById(R.id.app_dialog_title);
    body = root.findViewById(R.id.app_dialog_body);
    footer = root.findViewById(R.id.app_dialog_footer);
    negativeButton = root.findViewById(R.id.app_dialog_negative);
    positiveButton = root.findViewById(R.id.app_dialog_positive);
    root.findViewById(R.id.app_dialog_close).setOnClickListener(new AppDialogListener(this, 0));
    root.setOnClickListener(new AppDialogListener(this, 1));
    panel.setOnClickListener(new ConsumeClickListener());
  }
  /**
   * Replaces any earlier body content. The child always fills the body's width. Its height fills
   * the body in full-height mode and wraps otherwise, and mode is read at the time of this call.
   */
  public final void setBody(View child) {
    body.removeAllViews();
    ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            mode == MODE_FULL_HEIGHT
                    ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT);
    body.addView(child, params);
  }
  /**
   * A null title is shown as empty text.
   */
  public final void setTitle(String text) {
    if (text == null) {
      text = "";
    }
    title.setText(text);
  }
  public final Dialog show() {
    dialog.setCancelable(cancelable);
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    Window window = dialog.getWindow();
    // With a transparent, undimmed, full-screen window, the inflated root sets where the panel
    // sits, through the panel's margins.
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.MATCH_PARENT);
      window.setDimAmount(0f);
      window.setGravity(Gravity.CENTER);
    }
    // Assumes the panel's parent gives it margin layout params; any other params type makes this
    // cast throw.
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    float density = metrics.density;
    // Orientation is judged from raw pixel sizes, so a square display counts as portrait.
    boolean landscape = metrics.widthPixels > metrics.heightPixels;
    int horizontalGutter = Math.round(HORIZONTAL_GUTTER_DP * density);
    int verticalMargin;
    if (mode == MODE_FULL_HEIGHT) {
      if (landscape) {
        verticalMargin = Math.round(FULL_HEIGHT_SHORT_MARGIN_DP * density);
      } else {
        verticalMargin = Math.round(FULL_HEIGHT_VERTICAL_MARGIN_DP * density);
      }
      int width;
      if (landscape) {
        // Example at density 2 on a 2000 px wide landscape screen: 420 dp is 840 px and 55% of the
        // width is 1100 px. The panel is therefore 840 px wide with 580 px margins on each side.
        int maxWidth = (int) (metrics.widthPixels * FULL_HEIGHT_MAX_WIDTH_RATIO);
        width = Math.min(Math.round(FULL_HEIGHT_MAX_WIDTH_DP * density), maxWidth);
      } else {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      params.width = width;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      if (landscape) {
        // Centers the fixed width by splitting the leftover width equally between the two sides.
        // The ratio cap keeps this margin at least 22.5% of the width, and Math.max also guards
        // against a negative value.
        int horizontalMargin = Math.max(0, (metrics.widthPixels - width) / 2);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
      } else {
        // In portrait the panel spans the screen minus a 16 dp gutter on each side, which is 32 px
        // per side at density 2.
        params.setMargins(horizontalGutter, verticalMargin, horizontalGutter, verticalMargin);
      }
      panel.setLayoutParams(params);
      // A zero height with weight 1 makes the body take all of the panel's height left over after
      // the title and footer. The weight is set only if the body's params are LinearLayout params.
      // The other mode's branch leaves these body params as they are.
      ViewGroup.LayoutParams bodyParams = body.getLayoutParams();
      bodyParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      bodyParams.height = 0;
      if (bodyParams instanceof LinearLayout.LayoutParams) {
        ((LinearLayout.LayoutParams) bodyParams).weight = 1f;
      }
      body.setLayoutParams(bodyParams);
    } else {
      if (landscape) {
        verticalMargin = Math.round(AD_SHORT_VERTICAL_MARGIN_DP * density);
      } else {
        verticalMargin = Math.round(AD_TALL_VERTICAL_MARGIN_DP * density);
      }
      // Uses the same width rule as full height, but with 360 dp and 48%. At density 2 on a 2000
      // px landscape screen, 720 px is smaller than 960 px, which leaves 640 px on each side.
      int width = ViewGroup.LayoutParams.MATCH_PARENT;
      if (landscape) {
        int maxWidth = (int) (metrics.widthPixels * AD_MAX_WIDTH_RATIO);
        width = Math.min(Math.round(AD_DIALOG_WIDTH_DP * density), maxWidth);
      }
      params.width = width;
      // Here the panel wraps its content, while in full-height mode it fills the space between its
      // vertical margins.
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      if (landscape) {
        int horizontalMargin = Math.max(0, (metrics.widthPixels - width) / 2);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
      } else {
        params.setMargins(horizontalGutter, verticalMargin, horizontalGutter, verticalMargin);
      }
      panel.setLayoutParams(params);
    }
    dialog.show();
    return dialog;
  }
  /**
   * Makes the footer and this button visible. Clicks go to DialogClickListener with this dialog,
   * the callback and code 1; the positive button below uses code 0. Calling the method again
   * replaces the button's text and listener.
   */
  public final void setNegativeButton(String text, DialogCallback callback) {
    footer.setVisibility(View.VISIBLE);
    negativeButton.setVisibility(View.VISIBLE);
    negativeButton.setText(text);
    negativeButton.setOnClickListener(new DialogClickListener(this, callback, 1));
  }
  public final void setPositiveButton(String text, DialogCallback callback) {
    footer.setVisibility(View.VISIBLE);
    positiveButton.setVisibility(View.VISIBLE);
    positiveButton.setText(text);
    positiveButton.setOnClickListener(new DialogClickListener(this, callback, 0));
  }
}
