/*
 * One class does both passes of the load. An instance with a null result runs on the executor,
 * fetches the covers, filters them and posts a new instance that carries the list. That second
 * instance runs on the main handler and fills a three-column grid. The two passes share only the
 * activity and the ids.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.AlbumCover;

import java.util.ArrayList;
import java.util.List;

/**
 * The model's other albums on AlbumDetailActivity: fetches the model's newest covers on the
 * activity's executor, leaves out the album on screen, and shows the rest under relatedSection. A
 * failed or empty fetch leaves the section hidden.
 */
public final class ModelAlbumsLoader implements Runnable {
    public final AlbumDetailActivity activity;
    public final long modelId;
    public final long albumId;
    /**
     * null marks the background fetch pass; a non-null list marks the main-thread display pass.
     */
    public final List result;

    public ModelAlbumsLoader(AlbumDetailActivity activity, long modelId, long albumId) {
        this(activity, modelId, albumId, null);
    }

    public ModelAlbumsLoader(AlbumDetailActivity activity, long modelId, long albumId, List result) {
        this.activity = activity;
        this.modelId = modelId;
        this.albumId = albumId;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.result == null) {
            ArrayList others = new ArrayList();
            try {
                // A single fetch of the model's covers. A null list and null entries are skipped
                // below.
                List<AlbumCover> covers = activity.defaultHelper.fetchCoversForGroupOrModel(-1, 1, this.modelId, "pubdate");
                if (covers != null) {
                    for (AlbumCover cover : covers) {
                        // The open album is dropped by id. With albumId 42, the cover whose id is
                        // 42 is left out.
                        if (cover != null && cover.getId() != this.albumId) others.add(cover);
                    }
                }
            } catch (Throwable ignored) {
            }
            // A non-null list is always posted, even an empty one, so the display pass never
            // fetches again.
            activity.mainHandler.post(new ModelAlbumsLoader(activity, this.modelId, this.albumId, others));
            return;
        }
        // The activity may have finished while the fetch ran.
        if (activity.isFinishing() || this.result.isEmpty()) return;
        activity.relatedSection.setVisibility(View.VISIBLE);
        RecyclerView worksList = activity.findViewById(R.id.works_recycler);
        // Without the works_recycler view, the section still becomes visible but shows no covers.
        if (worksList != null) {
            AlbumCoverAdapter adapter = new AlbumCoverAdapter();
            // Three columns, with nested scrolling off so the grid scrolls together with the
            // surrounding page.
            worksList.setLayoutManager(new GridLayoutManager(activity, 3));
            worksList.setNestedScrollingEnabled(false);
            worksList.setAdapter(adapter);
            adapter.setItems(this.result);
        }
    }
}
