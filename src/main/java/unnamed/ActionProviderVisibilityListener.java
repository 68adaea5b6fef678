package unnamed;

import android.view.ActionProvider;

public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
    public ListenerHolder menuOwner;
    public final ActionProvider actionProvider;

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        ListenerHolder listenerHolder = this.menuOwner;
        if (listenerHolder != null) {
            MenuPresenter menuPresenter = ((MenuItemHolder) listenerHolder.owner).menu;
            menuPresenter.visibleItemsStale = true;
            menuPresenter.onItemsChanged(true);
        }
    }

    public ActionProviderVisibilityListener(MenuItemWrapper menuItemWrapper, ActionProvider object) {
        this.actionProvider = object;
    }

}
