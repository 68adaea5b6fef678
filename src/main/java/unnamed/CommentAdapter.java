/*
 * Binds a list of Comment entities into RecyclerView rows inflated from item_comment. Each row
 * shows the author, level, emoticon-decorated text, time, device, a like control, an avatar badge
 * and inline child replies. setComments replaces the backing list, recounts hot entries and
 * refreshes every row; onBindViewHolder then reads one comment per position. Like state lives in
 * likedIds rather than on the Comment, so the shown count is the stored count plus one for locally
 * liked ids. Taps on like, reply, a child row and the "more" link each go to a
 * CommentItemClickListener built with this adapter, the comment, the holder and a distinct action
 * code.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Comment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class CommentAdapter extends RecyclerAdapter {
    /**
     * Raw list of Comment objects indexed by adapter position; getItemCount reports its size.
     */
    public final ArrayList comments = new ArrayList<>();
    /**
     * Ids of comments liked locally; membership adds one to the displayed like count and switches
     * the icon and the count color.
     */
    public final HashSet likedIds = new HashSet<>();
    /**
     * Number of entries flagged isHotCheckin in the last list passed to setComments.
     */
    public int hotCount;
    public CommentListener listener;

    /**
     * Negative counts are shown as 0, so -1 renders "0"; the liked flag picks both the heart
     * drawable and the count color.
     */
    public static void bindLikeButton(CommentViewHolder holder, boolean isLiked, int likeCount) {
        ImageView likeIcon = holder.likeIcon;
        TextView likeCountText = holder.likeCount;
        likeIcon.setImageResource(isLiked ? R.drawable.ic_cmt_heart_filled : R.drawable.ic_cmt_heart_outline);
        likeCountText.setText(String.valueOf(Math.max(likeCount, 0)));
        likeCountText.setTextColor(isLiked ? ContextCompat.getColor(holder.itemView.getContext(), R.color.comment_liked) : ContextCompat.getColor(holder.itemView.getContext(), R.color.text_muted));
    }

    @Override
    public final int getItemCount() {
        return this.comments.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        Comment comment = (Comment) this.comments.get(position);
        TextView nameView = holder.nameView;
        ImageView avatarView = holder.avatarView;
        TextView deviceView = holder.deviceView;
        TextView moreView = holder.moreView;
        LinearLayout childContainer = holder.childContainer;
        View itemView = holder.itemView;
        nameView.setText(comment.displayName());
        int nameVipLevel = comment.getUserviplevel();
        int nameColor;
        // Levels 1 and 2 get the gold name color; any other value, including 0, uses the primary
        // text color.
        if (nameVipLevel == 1 || nameVipLevel == 2) {
            nameColor = R.color.gold;
        } else {
            nameColor = R.color.text_primary;
        }
        nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), nameColor));
        StringUtils.setLevel(holder.levelView, comment.getUserexplevel());
        TextView contentView = holder.contentView;
        Context context = itemView.getContext();
        String content = comment.getContent();
        if (content == null) {
            content = "";
        }
        SpannableString spannable = new SpannableString(content);
        // Emoticon placeholders {f000} to {f107}
        Pattern pattern = Pattern.compile("\\{f0[0-9]{2}\\}|\\{f10[0-7]\\}", Pattern.CASE_INSENSITIVE);
        // Matching is case-insensitive, so "{F012}" matches while "{f108}" does not; any exception
        // thrown by Checks.addEmoticons is swallowed and the plain text is still shown.
        try {
            Checks.addEmoticons(context, spannable, pattern, 0);
        } catch (Exception e) {
        }
        contentView.setText(spannable);
        String createTime = comment.getCreatetime();
        TextView timeView = holder.timeView;
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        timeView.setText(createTime);
        holder.hotBadge.setVisibility(comment.isHotCheckin() ? View.VISIBLE : View.GONE);
        String deviceInfo = comment.getDeviceinfo();
        if (TextUtils.isEmpty(deviceInfo)) {
            // INVISIBLE rather than GONE keeps the device line's space in the layout when there is
            // no device info.
            deviceView.setVisibility(View.INVISIBLE);
            deviceView.setText("");
        } else {
            deviceView.setVisibility(View.VISIBLE);
            deviceView.setText(deviceInfo.trim());
        }
        boolean liked = this.likedIds.contains(comment.getId());
        // Example: useful 12 with the id in likedIds shows 13 with the filled heart; not liked
        // shows 12 with the outline.
        bindLikeButton(holder, liked, comment.getUseful() + (liked ? 1 : 0));
        StringUtils.loadAvatar(avatarView, comment.getHeadpic());
        CryptoUtils.setCircle(avatarView);
        int vipLevel = comment.getUserviplevel();
        FrameLayout avatarFrame = holder.avatarFrame;
        // When the holder has no dedicated avatar frame, the avatar's own parent is used if it is
        // a FrameLayout; otherwise no VIP badge is applied.
        if (avatarFrame == null && (avatarView.getParent() instanceof FrameLayout)) {
            avatarFrame = (FrameLayout) avatarView.getParent();
        }
        if (avatarFrame != null) {
            // VIP levels 1 and 2 pass size 43 to setVipBadge, every other level passes 35.
            SettingsHelper.setVipBadge(avatarFrame, avatarView, holder.avatarBadge, vipLevel == 1 || vipLevel == 2 ? 43 : 35, vipLevel, false);
        }
        // Action codes: 0 like, 1 reply to this comment, 2 tap on a child reply (carrying the
        // child), 3 show more replies.
        holder.likeButton.setOnClickListener(new CommentItemClickListener(this, comment, holder, 0));
        holder.replyButton.setOnClickListener(new CommentItemClickListener(this, comment, holder, 1));
        List<Comment> childComments = comment.childComments();
        int childCount = comment.childTotalCount();
        // Recycled holders still contain child rows from their previous comment, so the container
        // is emptied before this comment's children are added.
        childContainer.removeAllViews();
        if (childComments.isEmpty()) {
            childContainer.setVisibility(View.GONE);
        } else {
            childContainer.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            Iterator<Comment> it = childComments.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Comment child = it.next();
                View childView = inflater.inflate(R.layout.item_comment_child, childContainer, false);
                ImageView childAvatar = childView.findViewById(R.id.child_avatar);
                TextView childName = childView.findViewById(R.id.child_name);
                TextView childLevel = childView.findViewById(R.id.child_level);
                TextView childReplyTo = childView.findViewById(R.id.child_reply_to);
                TextView childText = childView.findViewById(R.id.child_text);
                StringUtils.loadAvatar(childAvatar, child.getHeadpic());
                CryptoUtils.setCircle(childAvatar);
                childName.setText(child.displayName());
                childName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                StringUtils.setLevel(childLevel, child.getUserexplevel());
                String replyTo = child.getTonickname();
                if (!TextUtils.isEmpty(replyTo)) {
                    childReplyTo.setVisibility(View.VISIBLE);
                    childReplyTo.setText("\u203a " + replyTo);
                } else {
                    childReplyTo.setVisibility(View.GONE);
                }
                Context childContext = itemView.getContext();
                String childContent = child.getContent();
                if (childContent == null) {
                    childContent = "";
                }
                SpannableString childSpannable = new SpannableString(childContent);
                // Child text gets the same pattern and the same exception-tolerant emoticon pass
                // as the top-level content.
                Pattern childPattern = Pattern.compile("\\{f0[0-9]{2}\\}|\\{f10[0-7]\\}", Pattern.CASE_INSENSITIVE);
                try {
                    Checks.addEmoticons(childContext, childSpannable, childPattern, 0);
                } catch (Exception e) {
                }
                childText.setText(childSpannable);
                childView.setOnClickListener(new CommentItemClickListener(this, child, holder, 2));
                childContainer.addView(childView);
            }
        }
        // Hidden replies are childTotalCount minus the children inlined here; a total of 7 with 3
        // inlined shows "more" with 4, while 3 of 3 or a smaller total hides the link.
        int remaining = childCount - childComments.size();
        if (remaining > 0) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(itemView.getContext().getString(R.string.detail_more_replies, remaining));
            moreView.setOnClickListener(new CommentItemClickListener(this, comment, holder, 3));
            return;
        }
        moreView.setVisibility(View.GONE);
        // Clearing the listener stops a recycled row from keeping the previous comment's "more"
        // action.
        moreView.setOnClickListener(null);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    public final void setComments(List newComments) {
        this.comments.clear();
        this.hotCount = 0;
        // A null list just leaves the adapter empty; null entries inside a list are still added to
        // comments but are not counted as hot.
        if (newComments != null) {
            this.comments.addAll(newComments);
            Iterator<Comment> it = newComments.iterator();
            while (it.hasNext()) {
                Comment c = it.next();
                if (c != null && c.isHotCheckin()) {
                    this.hotCount++;
                }
            }
        }
        // Every row is rebound because the whole list may have changed.
        notifyDataSetChanged();
    }
}
