/*
 * Background task with two modes fixed by the constructor: a page of top-level comments from
 * offset start, or the next replies of one parent comment. The fetch runs on the thread that runs
 * run, and every result or failure is posted to the activity's mainHandler as another task, so
 * views are only touched there. A failed reply load is only logged.
 */
package unnamed;

import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Comment;
import com.jalvovex.app.entity.CommentPage;

/**
 * Loads comments on the album page's executor: a page of top-level comments from start, shown by
 * DetailResultRunnable 0, or (parent given) the next replies of one comment, merged by
 * CommentSearchTask 1. A failed page ends the comment load through AlbumDetailTask 8.
 */
public final class CommentLoadTask implements Runnable {
    public final AlbumDetailActivity activity;
    /**
     * Set true for reply loads; run does not read it.
     */
    public final boolean more;
    public final long oid;
    public final int otype;
    public final int start;
    public final boolean refresh;
    public final Comment parent;
    public final int position;

    public CommentLoadTask(AlbumDetailActivity activity, boolean more, long oid, int otype, int start, boolean refresh) {
        this.activity = activity;
        this.more = more;
        this.oid = oid;
        this.otype = otype;
        this.start = start;
        this.refresh = refresh;
        // A null parent is what makes run take the top-level branch.
        this.parent = null;
        this.position = -1;
    }

    public CommentLoadTask(AlbumDetailActivity activity, Comment parent, int position) {
        this.activity = activity;
        this.more = true;
        this.oid = parent.getId();
        // otype is not used by the reply fetch, which takes only the offset and the parent id;
        // e.g. a comment already showing 3 replies fetches from offset 3.
        this.otype = 0;
        // The replies already shown are skipped.
        this.start = parent.childComments().size();
        this.refresh = false;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void run() {
        if (this.parent != null) {
            try {
                CommentPage page = activity.primaryHelper.fetchCommentChildren(this.start, this.oid);
                activity.mainHandler.post(new CommentSearchTask(activity, page, this.parent, this.position, 1));
            } catch (Throwable e) {
                // A failed reply load is only logged; the row keeps its replies and the screen
                // gets no error.
                Logger.error(String.valueOf(e));
            }
            return;
        }
        try {
            PageResult page = activity.primaryHelper.fetchComments(this.otype, this.oid, this.start);
            // A null page becomes an exception so it takes the same failure path as a network
            // error.
            if (page == null) throw new IllegalStateException("commentList");
            activity.mainHandler.post(new DetailResultRunnable(activity, this.refresh, page, this.start, 0));
        } catch (Throwable e) {
            // Catches Throwable, so Errors as well as exceptions end the comment load through
            // AlbumDetailTask 8 instead of escaping the executor thread.
            activity.mainHandler.post(new AlbumDetailTask(activity, 8));
        }
    }
}
