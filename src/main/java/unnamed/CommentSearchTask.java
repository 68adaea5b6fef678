/*
 * Runnable whose kind picks one of three jobs: posting a comment or reply from the album page,
 * merging a fetched page of replies into its parent comment, or running a keyword search for the
 * search page. The posting and search kinds call the server on the running thread and send results
 * or errors back through the activity's mainHandler. The merge kind changes adapter data and calls
 * notifyItemChanged, so it is the kind CommentLoadTask posts to the main thread. payload and extra
 * are stored loosely typed and cast anew for each kind.
 */
package unnamed;

import android.os.Handler;

import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Comment;
import com.jalvovex.app.entity.CommentPage;
import com.jalvovex.app.search.SearchActivity;
import com.jalvovex.app.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Runs one of several comment and search tasks, chosen by kind.
public final class CommentSearchTask implements Runnable {
    /**
     * Kind 0 posts a comment, 1 merges a page of replies into a parent comment, and anything else
     * searches. The search constructor always sets kind 2.
     */
    public final int kind;
    /**
     * Each kind casts this to AlbumDetailActivity or SearchActivity, so an activity that does not
     * match its kind throws.
     */
    public final BaseActivity activity;
    /**
     * Kind 0 holds the comment text, kind 1 a CommentPage, search the keyword.
     */
    public final Serializable payload;
    /**
     * Kind 0 passes it on to MainThreadTask, kind 1 names the adapter row to refresh, and search
     * passes it as the second argument of searchAlbums.
     */
    public final int position;
    /**
     * Kind 0 holds the Comment being replied to, kind 1 the parent comment, search the sort text.
     */
    public final Serializable extra;

    /**
     * Any kind can be given here, but only 0 and 1 expect an AlbumDetailActivity.
     */
    public CommentSearchTask(AlbumDetailActivity activity, Serializable payload, Comment extra, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.extra = extra;
        this.position = position;
    }

    public CommentSearchTask(SearchActivity activity, String payload, int position, String extra) {
        this.kind = 2;
        this.activity = activity;
        this.payload = payload;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AlbumDetailActivity detailActivity = (AlbumDetailActivity) activity;
                String content = (String) payload;
                Comment target = (Comment) extra;
                Handler handler = detailActivity.mainHandler;
                try {
                    // The call runs on whichever thread runs this task. Both the reply and any
                    // failure are posted back through mainHandler.
                    LoadingManager reply = detailActivity.primaryHelper.postComment(detailActivity.album, content, target);
                    // MainThreadTask kind 0 gets the posted reply together with the position.
                    handler.post(new MainThreadTask(detailActivity, reply, position, 0));
                } catch (Throwable unused) {
                    // AlbumDetailTask kind 10 is the failure path; the exception itself is
                    // dropped.
                    handler.post(new AlbumDetailTask(detailActivity, 10));
                }
                return;
            }
            case 1: {
                AlbumDetailActivity detailActivity = (AlbumDetailActivity) activity;
                CommentPage page = (CommentPage) payload;
                Comment parent = (Comment) extra;
                // Nothing happens if the activity is finishing or the page has no data. parent
                // must be non-null.
                if (!detailActivity.isFinishing() && page != null && page.getData() != null) {
                    // An empty page ends the merge before this point, so an empty child page is
                    // never created.
                    CommentPage child = parent.getChilddata();
                    // The child page and its list are created on first use, so new replies append
                    // to those already loaded.
                    if (child == null) {
                        child = new CommentPage();
                        parent.setChilddata(child);
                    }
                    List<Comment> children = child.getData();
                    if (children == null) {
                        children = new ArrayList<>();
                        child.setData(children);
                    }
                    // New replies follow the ones already loaded, in the order the server returned
                    // them.
                    children.addAll(page.getData());
                    // A total of 0 or less keeps the previous count.
                    if (page.getTotalCount() > 0) {
                        // E.g. a stored total of 12 stays 12 when a page reports 0 and becomes 15
                        // when it reports 15.
                        child.setTotalCount(page.getTotalCount());
                    }
                    CommentAdapter adapter = detailActivity.commentAdapter;
                    // Only a row inside the adapter's list is refreshed. Negative or out-of-range
                    // positions change nothing.
                    if (position >= 0) {
                        if (position < adapter.comments.size()) {
                            adapter.notifyItemChanged(position);
                        }
                    } else {
                        adapter.getClass();
                    }
                }
                return;
            }
            default:
                SearchActivity searchActivity = (SearchActivity) activity;
                String keyword = (String) payload;
                String sort = (String) extra;
                Handler handler = searchActivity.mainHandler;
                try {
                    // The search runs on the thread that runs this task, and its result goes back
                    // through mainHandler.
                    List albums = searchActivity.apiClient.searchAlbums(1, position, keyword, sort);
                    // ProbeTask kind 11 receives the album list unchanged.
                    handler.post(new ProbeTask(searchActivity, albums, 11));
                } catch (Throwable error) {
                    // Search failures are posted as ErrorTask along with the Throwable.
                    handler.post(new ErrorTask(searchActivity, error, 0));
                }
        }
    }
}
