/*
 * Drives drag-to-open popups for two kinds of menu view, chosen by mode: 0 for a single action
 * item view, 1 for the overflow button. ForwardingListener calls getPopup and the start and stop
 * hooks, and each of them switches on mode and casts view to the matching type, so mode and view
 * must agree. In both modes the popup is reached through the owning presenter.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.ShowableListMenu;
import androidx.appcompat.widget.ForwardingListener;

public final class ActionMenuItemForwardingListener extends ForwardingListener
{
    /**
     * 0 means view is an ActionMenuItemView; getPopup and onForwardingStarted treat every other
     * value as the overflow button.
     */
    public final int mode;

    public final View view;

    public ActionMenuItemForwardingListener(final ActionMenuItemView view) {
        super(view);
        this.mode = 0;
        this.view = view;
    }

    /**
     * The superclass listens on view2, while getPopup and the hooks work on view.
     */
    public ActionMenuItemForwardingListener(final OverflowMenuButton view, final OverflowMenuButton view2) {
        super(view2);
        this.mode = 1;
        this.view = view;
    }

    @Override
    public final ShowableListMenu getPopup() {
        final int mode = this.mode;
        final View view = this.view;
        switch (mode) {
            case 0: {
                ShowableListMenu popup = null;
                // Yields null at each missing link: no callback, or a presenter without an action
                // button popup.
                final ActionMenuItemView.PopupCallback callback = ((ActionMenuItemView)view).mPopupCallback;
                if (callback != null) {
                    final MenuPopupHelper helper = ((ActionItemPopupCallback) callback).presenter.actionButtonPopup;
                    if (helper != null) {
                        popup = helper.getPopup();
                    }
                }
                return popup;
            }
            default: {
                final MenuPopupHelper helper = ((OverflowMenuButton)view).presenter.overflowPopup;
                return helper != null ? helper.getPopup() : null;
            }
        }
    }

    @Override
    public final boolean onForwardingStarted() {
        final int mode = this.mode;
        final View view = this.view;
        switch (mode) {
            case 0: {
                final ActionMenuItemView actionMenuItemView = (ActionMenuItemView)view;
                final MenuBuilder.ItemInvoker invoker = actionMenuItemView.mItemInvoker;
                // Forwarding starts only if the item was invoked and that opened a popup that is
                // now showing; otherwise it returns false.
                if (invoker != null && invoker.invokeItem(actionMenuItemView.mItemData)) {
                    final ShowableListMenu popup = this.getPopup();
                    if (popup != null && popup.isShowing()) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                ((OverflowMenuButton)view).presenter.showOverflowMenu();
                return true;
            }
        }
    }

    @Override
    public boolean onForwardingStopped() {
        switch (this.mode) {
            case 1: {
                final MenuActionPresenter presenter = ((OverflowMenuButton)this.view).presenter;
                // While an open is still pending, the menu is left alone and false is returned;
                // otherwise it is hidden and true is returned.
                final boolean openPending = presenter.pendingOpenRunnable != null;
                boolean hidden = false;
                if (!openPending) {
                    presenter.hideOverflowMenu();
                    hidden = true;
                }
                return hidden;
            }
            default: {
                return super.onForwardingStopped();
            }
        }
    }
}
