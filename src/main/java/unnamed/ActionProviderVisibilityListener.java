/*
 * Forwards an ActionProvider visibility change to the menu that owns the item. When the provider
 * reports a change, the owning MenuBuilder is flagged as having stale visible items and asked to
 * refresh its items.
 */
package unnamed;

import android.view.ActionProvider;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuItemWrapperICS;

public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
    /**
     * Not assigned in the constructor; while it is null, visibility changes are ignored.
     */
    public ListenerHolder menuOwner;
    public final ActionProvider actionProvider;

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        ListenerHolder listenerHolder = this.menuOwner;
        if (listenerHolder != null) {
            // The holder's owner is cast to MenuItemImpl, so it must be one when set.
            MenuBuilder menuPresenter = ((MenuItemImpl) listenerHolder.owner).menu;
            menuPresenter.visibleItemsStale = true;
            menuPresenter.onItemsChanged(true);
        }
    }

    public ActionProviderVisibilityListener(MenuItemWrapperICS menuItemWrapper, ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

}
