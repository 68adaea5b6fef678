/*
 * Base for popup menus shown as a list. Subclasses supply the anchor, gravity, offsets, modality,
 * menu and dismiss listener. The base measures how wide the list content is, and turns a click on
 * a list row into performItemAction on the menu behind the adapter. As a MenuPresenter it does
 * nothing in initForMenu and refuses expand and collapse.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class ListPopupBase implements ShowableListMenu, MenuPresenter, AdapterView.OnItemClickListener {
    public Rect bounds;

    /**
     * Measures every row with UNSPECIFIED specs (mode 0) and returns the widest, capped at
     * maxWidth. For example, widths 120 then 300 with maxWidth 250 return 250 at the second row.
     * An empty adapter returns 0.
     */
    public static int measureContentWidth(ListAdapter listAdapter, Context context, int maxWidth) {
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = listAdapter.getCount();
        int itemType = 0;
        int widest = 0;
        FrameLayout frameLayout = null;
        View view = null;
        for (int position = 0; position < count; position++) {
            int itemViewType = listAdapter.getItemViewType(position);
            // A row view is recycled only while the view type stays the same. A change drops it,
            // so getView builds a view of the right type.
            if (itemViewType != itemType) {
                itemType = itemViewType;
                view = null;
            }
            // A single FrameLayout is created lazily and used only as the parent passed to
            // getView.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }
            view = listAdapter.getView(position, view, frameLayout);
            view.measure(makeMeasureSpec, makeMeasureSpec2);
            int measuredWidth = view.getMeasuredWidth();
            if (measuredWidth >= maxWidth) {
                return maxWidth;
            }
            if (measuredWidth > widest) {
                widest = measuredWidth;
            }
        }
        return widest;
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
    }

    public abstract void setAnchorView(View view);

    public abstract void setDropDownGravity(int gravity);

    public abstract void setForceShowIcon(boolean forceShowIcon);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setMenu(MenuBuilder menu);

    public abstract void setModal(boolean modal);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setVerticalOffset(int offset);

    @Override
    public final boolean expandItem(MenuItemImpl item) {
        return false;
    }

    @Override
    public final boolean collapseItem(MenuItemImpl item) {
        return false;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Adapter adapter = (ListAdapter) adapterView.getAdapter();
        // A list with headers wraps the adapter in a HeaderViewListAdapter. It is unwrapped to
        // reach the MenuListAdapter and its menu.
        MenuListAdapter menuListAdapter = adapter instanceof HeaderViewListAdapter ? (MenuListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (MenuListAdapter) adapter;
        // The item comes from the outer adapter, so header rows keep positions aligned. The flags
        // are 4 when this is a NestedMenuPopup and 0 otherwise.
        menuListAdapter.menu.performItemAction((MenuItem) adapter.getItem(position), this, !(this instanceof NestedMenuPopup) ? 0 : 4);
    }
}
