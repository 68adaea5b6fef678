/*
 * Forwards a comment row's actions to the album page: a reply opens the composer, and more replies
 * queues a CommentLoadTask on the page's executor.
 */
package unnamed;

import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.Comment;

/** The album page's answer to a comment row: reply in the composer, or load more replies. */
public final class CommentListener {
    /**
     * Stored but not used by either method.
     */
    public final int kind;
    public final AlbumDetailActivity activity;

    public CommentListener(int kind, AlbumDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onReply(Comment comment, int position) {
        this.activity.showComposerEditor(comment, position);
    }

    public final void onMoreReplies(Comment parent, int position) {
        // The task reads the parent's reply count when built, so each load continues where the
        // shown list stops.
        this.activity.executor.execute(new CommentLoadTask(this.activity, parent, position));
    }
}
