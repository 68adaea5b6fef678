/*
 * Shows a MenuBuilder's items in a list through a MenuListAdapter and performs the item that is
 * tapped. initForMenu binds the menu and refreshes the adapter, and updateMenuView only refreshes
 * it. Selecting a submenu with visible items opens it in a dialog run by a new child presenter
 * whose callback is an OnKeyListener; this presenter's own callback is told afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.ExpandedMenuView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * Presents menus as a simple list.
 */
public final class ListMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
    public Context context;
    public LayoutInflater inflater;
    public MenuBuilder menu;
    public ExpandedMenuView menuView;
    /**
     * May be null; both refresh methods skip notifying while it is.
     */
    public MenuListAdapter adapter;
    public MenuPresenter.Callback callback;
    public final int itemLayout;


    /**
     * Construct a new ListMenuPresenter.
     *
     * @param context    any valid context
     * @param itemLayout ID of a layout to use for the item views
     */
    public ListMenuPresenter(ContextWrapper context, int itemLayout) {
        this.itemLayout = itemLayout;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
        // The context is swapped only when one is already present, and an existing inflater is
        // kept.
        if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }
        }
        this.menu = menu;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void updateMenuView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // Returns false, opening nothing, when no item of the submenu is visible.
        if (!subMenu.hasVisibleItems()) {
            return false;
        }

        OnKeyListener listener = new OnKeyListener();
        listener.subMenu = subMenu;
        DialogBuilder dialogBuilder = new DialogBuilder(subMenu.context);
        DialogParams builder = dialogBuilder.params;
        // The child presenter is built with the dialog builder's context and the standard list
        // item layout, and it reports back to the listener.
        listener.presenter = new ListMenuPresenter(builder.context,
                R.layout.abc_list_menu_item_layout);
        listener.presenter.callback = listener;
        subMenu.addMenuPresenter(listener.presenter, subMenu.context);
        ListMenuPresenter presenter = listener.presenter;
        MenuListAdapter menuAdapter = presenter.adapter;
        // The child's adapter is created here if it has none, then handed to the dialog together
        // with the listener as click handler.
        if (menuAdapter == null) {
            menuAdapter = new MenuListAdapter(presenter);
            presenter.adapter = menuAdapter;
        }
        builder.adapter = menuAdapter;
        builder.itemClickListener = listener;
        View headerView = subMenu.headerView;
        // A header view replaces the icon and title; those two are used only when there is no
        // header view.
        if (headerView != null) {
            builder.customView = headerView;
        } else {
            builder.icon = subMenu.headerIcon;
            builder.title = subMenu.headerTitle;
        }
        builder.contentView = listener;
        listener.dialog = dialogBuilder.buildDialog();
        listener.dialog.setOnDismissListener(listener);
        // The window attributes are changed before show, so the dialog opens attached to the app
        // window with its input-method focusability flipped.
        WindowManager.LayoutParams lp = listener.dialog.getWindow().getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        listener.dialog.show();

        // The callback hears of the submenu only after the dialog is already showing.
        if (callback != null) {
            callback.onOpenSubMenu(subMenu);
        }
        return true;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final void setCallback(MenuPresenter.Callback cb) {
        throw null;
    }

    /**
     * This presenter never expands, collapses or flags action views, so all three methods return
     * false.
     */
    @Override
    public final boolean expandItemActionView(MenuItemImpl item) {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemImpl item) {
        return false;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Looks up the item at the clicked row in the adapter and performs it, with this presenter
        // as invoker and no flags.
        menu.performItemAction(adapter.getItem(position), this, 0);
    }
}
