/*
 * Drives a text field's end icon as a dropdown toggle. Once l() attaches an AutoCompleteTextView,
 * t() opens or closes its popup: it flips the open flag n through s() and then shows or dismisses
 * the list to match. q() must run first, because it builds the two animators that s() uses and
 * fetches the AccessibilityManager p that l(), n() and a() read. m() and n() adjust accessibility
 * node info and events for non-editable fields. A timestamped pending flag keeps one
 * accessibility-driven toggle from being undone by the next t() call.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.R;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

/**
 * This class represents the delegate for the dropdown menu end icon mode in a {@link
 * TextInputLayout}.
 *
 * <p>Important: The EditText inside the TextInputLayout for this mode has to be an instance of
 * AutoCompleteTextView to show the dropdown menu popup of it.
 */
public final class DropdownMenuEndIconDelegate extends EndIconDelegate {

  /**
   * Listener objects handed out by e(), f() and h(). Each is created once with this delegate, and
   * the same instance is returned on every call.
   */
  public final FocusHandler j = new FocusHandler(3, this);
  public final ClickHandler i = new ClickHandler(4, this);
  public final DelegateListener k = new DelegateListener(5, this);

  /**
   * The attached field. It stays null until l() receives an AutoCompleteTextView, and each method
   * that touches the popup checks it first.
   */
  public AutoCompleteTextView h;
  /**
   * Whether the popup is considered open. It is changed only through s() and reported by k().
   */
  public boolean n;
  public final TimeInterpolator g;
  public ValueAnimator r;
  public ValueAnimator q;
  public AccessibilityManager p;
  /**
   * Animation durations read from the theme's motionDurationShort3 attribute. When the attribute
   * is absent, f falls back to 67 for the show animator r and e falls back to 50 for the hide
   * animator q.
   */
  public final int f;
  public final int e;

  /**
   * Time of the last accessibility-driven toggle. Starting at Long.MAX_VALUE makes now minus o
   * negative, so the first t() call treats m as expired.
   */
  public long o = Long.MAX_VALUE;
  /**
   * Set after n() toggles the popup. A t() call arriving within 300 ms then only clears this flag
   * instead of toggling back.
   */
  public boolean m;
  public boolean l;

  public DropdownMenuEndIconDelegate(EndIconLayout endLayout) {
    super(endLayout);

    f =
        MotionUtils.resolveInt(
            endLayout.getContext(),
            R.attr.motionDurationShort3,
            67);
    e =
        MotionUtils.resolveInt(
            endLayout.getContext(),
            R.attr.motionDurationShort3,
            50);
    g =
        ArrayConstants.loadInterpolator(
            endLayout.getContext(),
            R.attr.motionEasingLinearInterpolator,
            MathUtils.a);
  }

  @Override
  public final void q() {
    // Both animators feed the same update handler. r runs from 0 to 1 over f ms, q runs from 1 to
    // 0 over e ms, and only q gets the extra AnimatorHandler listener.
    ValueAnimator showAnimator = ValueAnimator.ofFloat(0F, 1F);
    showAnimator.setInterpolator(g);
    showAnimator.setDuration(f);
    showAnimator.addUpdateListener(new AnimatorUpdateHandler(1, this));
    r = showAnimator;

    ValueAnimator hideAnimator = ValueAnimator.ofFloat(1F, 0F);
    hideAnimator.setInterpolator(g);
    hideAnimator.setDuration(e);
    hideAnimator.addUpdateListener(new AnimatorUpdateHandler(1, this));
    q = hideAnimator;
    hideAnimator.addListener(new AnimatorHandler(3, this));

    // p is set only here, so calling l(), n() or a() before q() would throw NullPointerException.
    p = (AccessibilityManager) c.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  @Override
  public final void r() {
    // Detaches the touch and dismiss listeners that l() installed.
    if (h != null) {
      h.setOnTouchListener(null);
      h.setOnDismissListener(null);
    }
  }

  @Override
  public final int d() {
    return R.drawable.mtrl_dropdown_arrow;
  }

  @Override
  public final int c() {
    return R.string.exposed_dropdown_menu_content_description;
  }

  @Override
  public final boolean i(int currentEndIconMode) {
    // Returns true for any end icon mode except END_ICON_NONE.
    return currentEndIconMode != TextInputLayout.END_ICON_NONE;
  }

  @Override
  public final View.OnFocusChangeListener e() {
    return j;
  }

  @Override
  public final View.OnClickListener f() {
    return i;
  }

  @Override
  public final DelegateListener h() {
    return k;
  }

  @Override
  public final boolean k() {
    return n;
  }

  @Override
  public final void l(EditText editText) {
    // Only an AutoCompleteTextView can show the popup. For any other EditText, h is not assigned
    // and t(), a(), m() and n() skip it.
    if (!(editText instanceof AutoCompleteTextView)) {
      Failure.warn(
              "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
      return;
    }

    h = (AutoCompleteTextView) editText;
    h.setOnTouchListener(new DropdownTouchListener(this));
    h.setOnDismissListener(new DropdownDismissListener(this));
    h.setThreshold(0);

    a.setErrorIconDrawable(null);

    // For a non-editable field under touch exploration, the end icon view d is hidden from
    // accessibility services.
    if (editText.getInputType() == InputType.TYPE_NULL
        && p.isTouchExplorationEnabled()) {
      WeakHashMap viewMap = ViewRegistry.entries;
      d.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    a.setEndIconVisible(true);
  }

  @Override
  public final void m(AccessibilityNodeInfoCompat info) {
    AccessibilityNodeInfo nodeInfo = info.a;
    // A non-editable field is reported with the Spinner class name, so accessibility services
    // present it as a selection control rather than text input.
    if (h != null && h.getInputType() == InputType.TYPE_NULL) {
      nodeInfo.setClassName(Spinner.class.getName());
    }

    // Since Android O showingHintText can be checked directly on the node.
    boolean showingHintText =
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ? nodeInfo.isShowingHintText()
            : info.e(4);
    if (showingHintText) {
      info.k(null);
    }
  }

  @Override
  public final void n(AccessibilityEvent event) {
    // Automatically toggle the state of the drop down icon by toggling the popup
    // when an accessibility service is in use.
    if (p.isEnabled() && h != null && h.getInputType() == InputType.TYPE_NULL) {
      // On focus, a toggle happens only when n says open but the popup is not showing. Once m has
      // expired, t() sets n to false and dismisses, which brings the flag back in line with the
      // popup.
      boolean shouldToggleOpenState =
          event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
              && n
              && !h.isPopupShowing();
      if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED
          || shouldToggleOpenState) {
        t();
        // Marks the toggle as pending, so a further t() call within 300 ms does not undo it.
        m = true;
        o = System.currentTimeMillis();
      }
    }
  }

  public final void t() {
    if (h == null) {
      return;
    }

    // A pending touch only counts within 300 ms.
    long elapsed = System.currentTimeMillis() - o;
    if (elapsed < 0L || elapsed > 300L) {
      m = false;
    }

    // Flips n first and then makes the popup match it. When opening, focus is requested before
    // showDropDown; when closing, the list is dismissed.
    if (!m) {
      s(!n);
      if (n) {
        h.requestFocus();
        h.showDropDown();
      } else {
        h.dismissDropDown();
      }
    } else {
      m = false;
    }
  }

  public final void s(boolean open) {
    // Only a real change updates n and touches the animators. In either direction, the show
    // animator r is cancelled and the hide animator q is started.
    if (n != open) {
      n = open;
      r.cancel();
      q.start();
    }
  }

  @Override
  public final void a() {
    if (h == null) {
      return;
    }
    // Under touch exploration, an editable field whose end icon view d lacks focus has its popup
    // dismissed.
    if (p.isTouchExplorationEnabled()
        && h.getInputType() != InputType.TYPE_NULL
        && !d.hasFocus()) {
      h.dismissDropDown();
    }
    // Queues PostedTask on the field's message queue, so it runs after the current UI work.
    h.post(new PostedTask(5, this));
  }
}
