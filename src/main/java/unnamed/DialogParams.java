/*
 * Holder for dialog settings: a themed context, an inflater taken from it once at construction,
 * and public fields for title, icon, views, list adapter, click listener and checked item.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class DialogParams {

    public View contentView;

    public final ContextThemeWrapper context;

    public boolean cancelable;

    public final LayoutInflater inflater;

    public CharSequence title;

    public View customView;

    public Drawable icon;

    public DialogInterface.OnClickListener itemClickListener;

    /**
     * Starts at -1, below any valid list position.
     */
    public int checkedItem = -1;

    public ListAdapter adapter;

    public DialogParams(ContextThemeWrapper context) {
        this.context = context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
