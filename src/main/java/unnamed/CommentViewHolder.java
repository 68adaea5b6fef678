/*
 * Keeps direct references to the fifteen views of one comment row, each looked up once by its id
 * when the row is created. Binding the row to a comment then only sets text, images, visibility
 * and listeners on these fields, without searching the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovex.app.R;

/** One row of CommentAdapter: a top-level comment with its inline replies. */
public final class CommentViewHolder extends ViewHolder {
    public final ImageView avatarView;
    public final FrameLayout avatarFrame;
    public final ImageView avatarBadge;
    public final TextView nameView;
    public final TextView levelView;
    public final TextView hotBadge;
    public final TextView contentView;
    public final TextView timeView;
    public final TextView deviceView;
    public final View likeButton;
    public final ImageView likeIcon;
    public final TextView likeCount;
    public final View replyButton;
    public final LinearLayout childContainer;
    public final TextView moreView;

    /**
     * view is the inflated row. findViewById searches it and its children and returns null for an
     * id the layout does not contain, so the matching field is then null and must be checked
     * before use.
     */
    public CommentViewHolder(View view) {
        super(view);
        avatarView = view.findViewById(R.id.cmt_avatar);
        avatarFrame = view.findViewById(R.id.cmt_avatar_wrap);
        avatarBadge = view.findViewById(R.id.cmt_vip_frame);
        nameView = view.findViewById(R.id.cmt_name);
        levelView = view.findViewById(R.id.cmt_level);
        hotBadge = view.findViewById(R.id.cmt_hot_tag);
        contentView = view.findViewById(R.id.cmt_text);
        timeView = view.findViewById(R.id.cmt_time);
        deviceView = view.findViewById(R.id.cmt_device);
        likeButton = view.findViewById(R.id.cmt_like_btn);
        likeIcon = view.findViewById(R.id.cmt_like_icon);
        likeCount = view.findViewById(R.id.cmt_like_count);
        replyButton = view.findViewById(R.id.cmt_reply);
        childContainer = view.findViewById(R.id.cmt_children);
        moreView = view.findViewById(R.id.cmt_more_replies);
    }
}
