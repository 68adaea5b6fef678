/*
 * Adapts a MenuBuilder's items to a list view while leaving out the menu's expanded item.
 * updateCheckedItemPosition records that item's index, or -1 when there is none. getCount then
 * subtracts one, and getItem shifts positions at or past the index by one, so the expanded item is
 * skipped. includeHidden chooses between the full item list and getVisibleItems.
 * notifyDataSetChanged recomputes the index before observers are told.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;

public final class MenuListAdapter
        extends BaseAdapter {

    public int checkedItemPosition;

    public boolean forceShowIcon;

    public final boolean includeHidden;

    public final LayoutInflater inflater;

    public final int itemLayoutRes;

    public final MenuBuilder menu;

    public MenuListAdapter(MenuBuilder menu, LayoutInflater layoutInflater, boolean includeHidden, int itemLayoutRes) {
        // -1 means no item is skipped, so counts and positions map straight onto the list.
        this.checkedItemPosition = -1;
        this.includeHidden = includeHidden;
        this.inflater = layoutInflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        this.updateCheckedItemPosition();
    }

    public final void updateCheckedItemPosition() {
        int index;
        MenuBuilder menu = this.menu;
        MenuItemImpl menuItemImpl = menu.expandedItem;
        if (menuItemImpl != null) {
            menu.refreshItems();
            ArrayList arrayList = menu.items;
            int size = arrayList.size();
            // Items are matched by identity, and the first match sets the index.
            for (index = 0; index < size; ++index) {
                if ((MenuItemImpl) arrayList.get(index) != menuItemImpl) continue;
                this.checkedItemPosition = index;
                return;
            }
        }
        this.checkedItemPosition = -1;
    }

    public final MenuItemImpl getItem(int position) {
        boolean visibleItems = this.includeHidden;
        MenuBuilder menuBuilder = this.menu;
        ArrayList arrayList;
        if (visibleItems) {
            menuBuilder.refreshItems();
            arrayList = menuBuilder.items;
        } else {
            arrayList = menuBuilder.getVisibleItems();
        }
        int checkedPosition = this.checkedItemPosition;
        // Example: with checkedItemPosition 2, positions 0 and 1 are unchanged and position 2
        // reads index 3, skipping the expanded item.
        if (checkedPosition >= 0 && position >= checkedPosition) {
            ++position;
        }
        return (MenuItemImpl) arrayList.get(position);
    }

    public final int getCount() {
        boolean hidden = this.includeHidden;
        MenuBuilder menuBuilder = this.menu;
        ArrayList arrayList;
        if (hidden) {
            menuBuilder.refreshItems();
            arrayList = menuBuilder.items;
        } else {
            arrayList = menuBuilder.getVisibleItems();
        }
        if (this.checkedItemPosition < 0) {
            return arrayList.size();
        }
        // Example: five items with the expanded one at index 2 give a count of 4.
        return arrayList.size() - 1;
    }

    public final long getItemId(int position) {
        // Ids are plain positions, so they are not stable across data changes.
        return position;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        int previousGroupId;
        if (view == null) {
            // The item layout's root must be a ListMenuItemView that also implements MenuView.ItemView,
            // because both casts below rely on it.
            view = this.inflater.inflate(this.itemLayoutRes, viewGroup, false);
        }
        int groupId = this.getItem(position).groupId;
        // The first row compares its group with itself, so it never gets a divider.
        if (position - 1 >= 0) {
            previousGroupId = this.getItem(position - 1).groupId;
        } else {
            previousGroupId = groupId;
        }
        ((ListMenuItemView) view).setGroupDividerEnabled(this.menu.shouldShowDividers() && groupId != previousGroupId);
        MenuView.ItemView menuItemView = (MenuView.ItemView) view;
        // The flag is only ever set to true here, never reset, so a recycled view that was forced
        // keeps showing its icon.
        if (this.forceShowIcon) {
            ((ListMenuItemView) view).setForceShowIcon(true);
        }
        menuItemView.initialize(this.getItem(position));
        return view;
    }

    public final void notifyDataSetChanged() {
        // The skip index must be recomputed before super notifies observers, since they call
        // getCount and getItem straight away.
        this.updateCheckedItemPosition();
        super.notifyDataSetChanged();
    }
}
