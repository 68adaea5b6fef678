/*
 * Handles a tap in a comment row: the like toggle is changed and redrawn here, and the other kinds
 * are passed to the adapter's CommentListener.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.entity.Comment;

/**
 * A tap in a comment row, by kind: 0 like (kept on this device only), 1 reply to the comment, 2
 * reply to one of its inline replies, 3 load more replies. Replies and loads go to the adapter's
 * listener with the row's position.
 */
public final class CommentItemClickListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final Comment comment;
    public final CommentViewHolder holder;
    public final int kind;

    public CommentItemClickListener(CommentAdapter adapter, Comment comment, CommentViewHolder holder, int kind) {
        this.adapter = adapter;
        this.comment = comment;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time, not bind time, so it follows moves since binding; it is -1 while the
        // row is being removed.
        int position = this.holder.getBindingAdapterPosition();
        // remove returns true when the id was liked, so liked becomes false and the id stays out;
        // otherwise the id is added back, which toggles membership.
        if (this.kind == 0) {
            // A second tap takes the local like back.
            boolean liked = !adapter.likedIds.remove(comment.getId());
            if (liked) adapter.likedIds.add(comment.getId());
            // The shown count is the server's useful count plus one while liked here, e.g. 5
            // becomes 6 and goes back to 5 on a second tap.
            CommentAdapter.bindLikeButton(this.holder, liked, comment.getUseful() + (liked ? 1 : 0));
            return;
        }
        CommentListener listener = adapter.listener;
        if (listener == null) return;
        // Kind 3 loads more replies; kinds 1, 2 and any other open a reply to the whole comment.
        if (this.kind == 3) {
            listener.onMoreReplies(comment, position);
        } else {
            listener.onReply(comment, position);
        }
    }
}
