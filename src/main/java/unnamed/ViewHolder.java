/*
 * Thin RecyclerView.ViewHolder subclass that only passes the row view to super.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the app's list row holders, shown by a RecyclerAdapter. */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
