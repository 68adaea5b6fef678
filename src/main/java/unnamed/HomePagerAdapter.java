/*
 * Fragment-state pager adapter for the home tabs; the caller fills items and notifies the adapter,
 * and createFragment builds a new page for a position by switching on that config's type.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.gson.Gson;
import com.jalvovex.app.entity.IndexConfig;
import com.jalvovex.app.home.CoverGridFragment;
import com.jalvovex.app.home.GroupListFragment;
import com.jalvovex.app.home.MainFeedFragment;
import com.jalvovex.app.home.ModelListFragment;
import com.jalvovex.app.home.PlaceholderTabFragment;

import java.util.ArrayList;

/**
 * Pages of the home pager, one per IndexConfig in items. The page class follows the config's type:
 * "albumlist" a cover grid, "grouplist" a group list, "mainfeed" the mixed feed, "modellist" a
 * model grid; any other type gets the coming-soon page. Each page receives its config as JSON in
 * the "tab_json" argument.
 */
public final class HomePagerAdapter extends FragmentStateAdapter {
    /**
     * Raw list of IndexConfig in tab order; a position indexes it directly.
     */
    public final ArrayList items = new ArrayList();

    public HomePagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        // Each call creates a new fragment; the adapter keeps no references to pages itself.
        IndexConfig config = (IndexConfig) this.items.get(position);
        // Without this, a null type would make the string switch throw; as empty it falls through
        // to the placeholder page.
        String type = config.getType() == null ? "" : config.getType();
        Fragment page;
        switch (type) {
            case "albumlist":
                page = new CoverGridFragment();
                break;
            case "grouplist":
                page = new GroupListFragment();
                break;
            case "mainfeed":
                page = new MainFeedFragment();
                break;
            case "modellist":
                page = new ModelListFragment();
                break;
            default:
                page = new PlaceholderTabFragment();
                break;
        }
        // The config travels as a JSON argument, not as a field, so the framework can rebuild the
        // page with its config after the process is restored.
        Bundle args = new Bundle();
        args.putString("tab_json", new Gson().toJson(config));
        page.setArguments(args);
        return page;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
