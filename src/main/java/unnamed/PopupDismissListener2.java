package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
  public final DropdownController owner;

  public PopupDismissListener2(DropdownController owner) {
    this.owner = owner;
  }

  @Override
  public final void onDismiss() {
    // Every dismissal of the popup is forwarded to the owning controller.
    this.owner.onDismiss();
  }
}
