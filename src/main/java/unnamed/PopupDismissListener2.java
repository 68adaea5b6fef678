/*
 * Forwards a popup window's dismiss event to its MenuPopupHelper, which then runs its own dismiss
 * handling.
 */
package unnamed;

import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuPopupHelper;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
  public final MenuPopupHelper owner;

  public PopupDismissListener2(MenuPopupHelper owner) {
    this.owner = owner;
  }

  @Override
  public final void onDismiss() {
    this.owner.onDismiss();
  }
}
