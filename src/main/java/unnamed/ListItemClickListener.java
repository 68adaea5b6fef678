package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A click does nothing except cast the parent, which throws if it is not a ListView.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener{
    @Override
    public final void onItemClick(AdapterView<?> result, View item, int mapping, long num) {
        ListView r = (ListView) result;
    }
}
