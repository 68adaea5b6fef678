/*
 * Item-click listener that casts the parent to ListView and takes no further action; a parent of
 * any other type throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener{
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
    }
}
