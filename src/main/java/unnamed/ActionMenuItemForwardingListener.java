package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * Mode 0 forwards drags from an action item view to its action-button popup. Mode 1 forwards from
 * the overflow button to the overflow popup.
 */
public final class ActionMenuItemForwardingListener extends PopupForwardingListener
{
    public final int mode;

    public final View view;

    public ActionMenuItemForwardingListener(final ActionMenuItemView view) {
        super(view);
        this.mode = 0;
        this.view = view;
    }

    /**
     * The first button supplies the presenter used in every callback, and the second is only
     * handed to the superclass.
     */
    public ActionMenuItemForwardingListener(final OverflowMenuButton view, final OverflowMenuButton view2) {
        super(view2);
        this.mode = 1;
        this.view = view;
    }

    @Override
    public final ListPopupBase getPopup() {
        final int mode = this.mode;
        final View view = this.view;
        switch (mode) {
            case 0: {
                ExceptionHandlerAccessor popup = null;
                // Any missing link in the callback, presenter or popup chain yields no popup
                // rather than an exception.
                final ItemPopupCallback callback = ((ActionMenuItemView)view).mPopupCallback;
                if (callback != null) {
                    final MenuPopupController t = ((ActionItemPopupCallback) callback).presenter.actionButtonPopup;
                    if (t != null) {
                        popup = t.getPopup();
                    }
                }
                return popup;
            }
            default: {
                final MenuPopupController s = ((OverflowMenuButton)view).presenter.overflowPopup;
                return s != null ? s.getPopup() : null;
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
                final MenuItemInvoker l = actionMenuItemView.mItemInvoker;
                // Forwarding starts only if the item was invoked and its popup is now showing.
                if (l != null && l.invokeItem(actionMenuItemView.mItemData)) {
                    final ListPopupBase popup = this.getPopup();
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
                final MenuActionPresenter d = ((OverflowMenuButton)this.view).presenter;
                // While an open is still pending, the menu is left alone and false is returned.
                // Otherwise it is hidden and true is returned.
                final boolean b = d.pendingOpenRunnable != null;
                boolean b2 = false;
                if (!b) {
                    d.hideOverflowMenu();
                    b2 = true;
                }
                return b2;
            }
            default: {
                return super.onForwardingStopped();
            }
        }
    }
}
