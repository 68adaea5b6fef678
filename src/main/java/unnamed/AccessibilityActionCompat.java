/*
 * Builds immutable wrappers around platform accessibility actions, each pairing an action with an
 * integer id, an optional command and an optional argument class. The static initializer creates
 * the standard set once, when the class loads, and keeps eight of them in public constants. Every
 * constructor funnels into the five-argument one, which makes an AccessibilityAction from the id
 * when none is passed. Equality, hashing and getId go through the wrapped action, while toString
 * goes through actionId.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Wraps an AccessibilityNodeInfo.AccessibilityAction with its id, an optional AccessibilityViewCommand and
 * an optional class for the action's arguments.
 */
public final class AccessibilityActionCompat {
  /**
   * Of the instances the static block creates, only the eight held in these constants stay
   * reachable; the block assigns each of them once.
   */
  public static final AccessibilityActionCompat ACTION_CLICK;
  public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
  public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
  public static final AccessibilityActionCompat ACTION_EXPAND;
  public static final AccessibilityActionCompat ACTION_COLLAPSE;
  public static final AccessibilityActionCompat ACTION_DISMISS;
  public static final AccessibilityActionCompat ACTION_SCROLL_UP;
  public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
  /**
   * Declared as Object, but getId and toString cast it to AccessibilityAction, so any value passed
   * in must be one; the constructor never leaves it null.
   */
  public final Object action;
  /**
   * The id as given to the constructor; toString names the action from this field, while getId
   * asks the wrapped action.
   */
  public final int actionId;
  public final AccessibilityViewCommand viewCommand;
  /**
   * The class of the arguments the action expects, or null when it takes none; for example, the
   * action with id 131072 carries SetSelectionArguments.
   */
  public final Class requiredClass;

  // Creates every standard action; only some of them are kept in fields.
  static {
    // Always null; it is what the scroll-in-direction action gets below API 34.
    AccessibilityNodeInfo.AccessibilityAction fallbackAction = null;
    // The int-and-label constructor wraps each of these ids in a new AccessibilityAction with a
    // null label; the ids are successive powers of two from 1 up to 2097152.
    new AccessibilityActionCompat(1, null);
    new AccessibilityActionCompat(2, null);
    new AccessibilityActionCompat(4, null);
    new AccessibilityActionCompat(8, null);
    ACTION_CLICK = new AccessibilityActionCompat(16, null);
    new AccessibilityActionCompat(32, null);
    new AccessibilityActionCompat(64, null);
    new AccessibilityActionCompat(128, null);
    // The class-first constructor takes its arguments in the reverse order of the others and gives
    // the action a null label plus the argument class.
    new AccessibilityActionCompat(AccessibilityViewCommand.MoveAtGranularityArguments.class, 256);
    new AccessibilityActionCompat(AccessibilityViewCommand.MoveAtGranularityArguments.class, 512);
    new AccessibilityActionCompat(AccessibilityViewCommand.MoveHtmlArguments.class, 1024);
    new AccessibilityActionCompat(AccessibilityViewCommand.MoveHtmlArguments.class, 2048);
    ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, null);
    ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, null);
    new AccessibilityActionCompat(16384, null);
    new AccessibilityActionCompat(32768, null);
    new AccessibilityActionCompat(65536, null);
    new AccessibilityActionCompat(AccessibilityViewCommand.SetSelectionArguments.class, 131072);
    ACTION_EXPAND = new AccessibilityActionCompat(262144, null);
    ACTION_COLLAPSE = new AccessibilityActionCompat(524288, null);
    ACTION_DISMISS = new AccessibilityActionCompat(1048576, null);
    new AccessibilityActionCompat(AccessibilityViewCommand.SetTextArguments.class, 2097152);
    // From here on, the platform's own action constants are wrapped, keyed by android.R.id values
    // instead of bit flags.
    new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
        android.R.id.accessibilityActionShowOnScreen, null, null, null);
    new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
        android.R.id.accessibilityActionScrollToPosition, null, null, AccessibilityViewCommand.ScrollToPositionArguments.class);
    ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
        android.R.id.accessibilityActionScrollUp, null, null, null);
    new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
        android.R.id.accessibilityActionScrollLeft, null, null, null);
    ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,
        android.R.id.accessibilityActionScrollDown, null, null, null);
    new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
        android.R.id.accessibilityActionScrollRight, null, null, null);
    int sdkInt;
    // sdkInt is assigned inside this first conditional and reused by every later check, so this
    // statement must stay ahead of them. When a check fails, the action argument is null and the
    // constructor builds one from the id; on API 28, for instance, page-up becomes new
    // AccessibilityAction(android.R.id.accessibilityActionPageUp, null).
    new AccessibilityActionCompat((sdkInt = Build.VERSION.SDK_INT) >= 29
        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null,
        android.R.id.accessibilityActionPageUp, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null,
        android.R.id.accessibilityActionPageDown, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null,
        android.R.id.accessibilityActionPageLeft, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null,
        android.R.id.accessibilityActionPageRight, null, null, null);
    new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,
        android.R.id.accessibilityActionContextClick, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null,
        android.R.id.accessibilityActionSetProgress, null, null, AccessibilityViewCommand.SetProgressArguments.class);
    new AccessibilityActionCompat(sdkInt >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null,
        android.R.id.accessibilityActionMoveWindow, null, null, AccessibilityViewCommand.MoveWindowArguments.class);
    new AccessibilityActionCompat(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null,
        android.R.id.accessibilityActionShowTooltip, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null,
        android.R.id.accessibilityActionHideTooltip, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null,
        android.R.id.accessibilityActionPressAndHold, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null,
        android.R.id.accessibilityActionImeEnter, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null,
        android.R.id.accessibilityActionDragStart, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null,
        android.R.id.accessibilityActionDragDrop, null, null, null);
    new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null,
        android.R.id.accessibilityActionDragCancel, null, null, null);
    new AccessibilityActionCompat(
        sdkInt >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null,
        android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
    // Only API 34 and above go through Api34ActionHelper; below that the action is null, so the id
    // alone defines it.
    new AccessibilityActionCompat(sdkInt >= 34 ? Api34ActionHelper.scrollInDirection() : fallbackAction,
        android.R.id.accessibilityActionScrollInDirection, null, null, null);
  }

  /**
   * Wraps a new unlabelled action for id with no command, recording the argument class the action
   * needs.
   */
  public AccessibilityActionCompat(Class requiredClass, int id) {
    this(null, id, null, null, requiredClass);
  }

  public AccessibilityActionCompat(int id, String label) {
    this(null, id, label, null, null);
  }

  /**
   * A non-null action is stored as is, and id goes into actionId without being checked against
   * that action's own id.
   */
  public AccessibilityActionCompat(Object action, int id, CharSequence label,
      AccessibilityViewCommand viewCommand, Class requiredClass) {
    actionId = id;
    this.viewCommand = viewCommand;
    if (action == null) {
      this.action = new AccessibilityNodeInfo.AccessibilityAction(id, label);
    } else {
      this.action = action;
    }
    this.requiredClass = requiredClass;
  }

  /**
   * Casts action, so it throws ClassCastException if the constructor was given an object that is
   * not an AccessibilityAction.
   */
  public final int getId() {
    return ((AccessibilityNodeInfo.AccessibilityAction) action).getId();
  }

  /**
   * Two wrappers are equal when their actions are equal; actionId, viewCommand and requiredClass
   * take no part, so wrappers that differ only in command compare equal.
   */
  @Override
  public final boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (!(other instanceof AccessibilityActionCompat)) {
      return false;
    }
    AccessibilityActionCompat that = (AccessibilityActionCompat) other;
    if (this.action == null) {
      if (that.action != null) {
        return false;
      }
    } else if (!this.action.equals(that.action)) {
      return false;
    }
    return true;
  }

  /**
   * Agrees with equals by hashing only the action, with 0 for a null one.
   */
  @Override
  public final int hashCode() {
    return action != null ? action.hashCode() : 0;
  }

  /**
   * Uses the symbolic name for actionId, unless that name is ACTION_UNKNOWN and the action has a
   * label; an unknown action labelled Archive prints AccessibilityActionCompat: Archive.
   */
  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("AccessibilityActionCompat: ");
    String actionSymbolicName = NodeInfoHelper.actionSymbolicName(actionId);
    return builder.append(
            actionSymbolicName.equals("ACTION_UNKNOWN")
                    && ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel() != null
                    ? ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel().toString()
                    : actionSymbolicName)
        .toString();
  }
}
