/*
 * Turns taps on the album page into page actions. Each button gets its own instance with an action
 * number, and onClick reads the activity's album and state flags, then either calls a page method
 * directly or starts a task on the activity's executor. The pending flags (commentPosting,
 * favoritePending, likePending, followPending) are set here before a task starts, so repeated taps
 * are dropped until the task clears them. download picks a quality through a SingleChoiceDialog,
 * and the dialog's listener does the actual queueing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.download.DownloadActivity;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.Video;
import com.jalvovex.app.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The album page's buttons, by action: 0 search, 1 download list, 2/3 album description, 4/5 model
 * bio, 6/7/13/14 view or play, 8/11 open the comment editor, 9 send the comment, 10 face panel,
 * 12 back, 15 download, 16 favourite, 17 like, 18 follow the model, 19 more comments.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final AlbumDetailActivity activity;
    public final int action;

    public ActivityClickListener(AlbumDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Read once per tap. It may be null before the detail has loaded, which the comment,
        // download, favourite and like branches check.
        Album album = activity.album;
        switch (this.action) {
            case 0:
                activity.startActivity(new Intent(activity, SearchActivity.class));
                return;
            case 1:
                DownloadActivity.start(activity);
                return;
            case 2:
            case 3:
                activity.showAlbumDesc();
                return;
            case 4:
            case 5:
                activity.showModelDesc();
                return;
            case 8:
                // A null target and index -1 open the editor for a new comment rather than a
                // reply.
                activity.showComposerEditor(null, -1);
                return;
            case 11:
                // A tap into the open editor keeps the comment being replied to.
                activity.showComposerEditor(activity.replyTarget, activity.replyIndex);
                return;
            case 9: {
                // The result task clears commentPosting.
                CharSequence text = activity.composerInput.getText();
                // Trimmed, so a comment of only spaces counts as empty and shows the hint instead
                // of being sent.
                String content = text == null ? "" : text.toString().trim();
                // A second tap while a send is still running is dropped, so the same comment is
                // not posted twice.
                if (activity.commentPosting || album == null) return;
                if (content.isEmpty()) {
                    ToastUtil.show(activity, activity.getString(R.string.detail_composer_hint), Toast.LENGTH_SHORT);
                    return;
                }
                activity.commentPosting = true;
                ToastUtil.show(activity, activity.getString(R.string.detail_comment_posting), Toast.LENGTH_SHORT);
                activity.executor.execute(new CommentSearchTask(activity, content, activity.replyTarget, activity.replyIndex, 0));
                return;
            }
            case 10: {
                // The face button's tag is "1" while the panel is closed (see resetComposer).
                View panel = activity.composerPanel.panel;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(AlbumDetailActivity.INPUT_METHOD_SERVICE);
                // The panel opens when the tag says closed or when the panel is not visible, so a
                // stale tag cannot keep it shut. Otherwise the tap closes it.
                if ("1".equals(view.getTag()) || panel.getVisibility() != View.VISIBLE) {
                    // The keyboard is hidden first so that it and the face panel are not shown
                    // together.
                    if (imm != null) imm.hideSoftInputFromWindow(activity.composerInput.getWindowToken(), 0);
                    // The height is set to wrap content so the panel takes its content's size,
                    // whatever height it was left with.
                    ViewGroup.LayoutParams params = panel.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    panel.setLayoutParams(params);
                    panel.setVisibility(View.VISIBLE);
                    view.setTag("0");
                } else {
                    // Closing goes through resetComposer(false). A ViewAction is then posted to
                    // the input's message queue, so it runs after the reset has been handled.
                    activity.resetComposer(false);
                    activity.composerInput.post(new ViewAction(activity.composerInput, 1));
                }
                return;
            }
            case 12:
                activity.finish();
                return;
            case 15:
                download(activity, album);
                return;
            case 16:
                // The request asks for the opposite of the current state. favorited itself changes
                // only when the result task sees success.
                if (album == null || activity.favoritePending) return;
                activity.favoritePending = true;
                activity.executor.execute(new AlbumToggleTask(activity, !activity.favorited, 0));
                return;
            case 17:
                // Likes need no login.
                if (album == null || activity.likePending) return;
                activity.likePending = true;
                activity.executor.execute(new BackgroundTask(activity, album.getId(), 0));
                return;
            case 18:
                // A model id of zero or below means there is no model to follow. Unlike likes, a
                // follow needs a logged-in session.
                if (activity.modelId <= 0 || activity.followPending) return;
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtil.show(activity, activity.getString(R.string.follow_action_need_login), Toast.LENGTH_SHORT);
                    return;
                }
                activity.followPending = true;
                activity.executor.execute(new AlbumToggleTask(activity, !activity.followed, 2));
                return;
            case 19:
                activity.loadComments(false);
                return;
            // Covers actions 6, 7, 13 and 14, and any number not listed above.
            default:
                activity.startPlayback();
                return;
        }
    }

    /**
     * Pictures and GIFs are queued at a quality picked from photoDefList (hd 2 when there is none),
     * a video at the quality picked from its download list; a series is downloaded per episode.
     */
    public static void download(AlbumDetailActivity activity, Album album) {
        if (album == null) return;
        // A VIP album needs an active VIP before any kind of download is offered.
        if (album.getVip() > 0 && !SessionManager.getInstance().isVipActive()) {
            ToastUtil.show(activity, activity.getString(R.string.download_need_vip), Toast.LENGTH_SHORT);
            return;
        }
        int type = album.getType();
        // Type 2 is a series. Its episodes are downloaded one by one, so the whole-album button
        // only shows a hint.
        if (type == 2) {
            ToastUtil.show(activity, activity.getString(R.string.download_pick_episode), Toast.LENGTH_SHORT);
            return;
        }
        if (type == 1) {
            List<Video> videos = album.getVideoList4Down();
            if (videos == null || videos.isEmpty()) {
                ToastUtil.show(activity, activity.getString(R.string.download_video_empty), Toast.LENGTH_SHORT);
                return;
            }
            CharSequence[] items = new CharSequence[videos.size()];
            for (int i = 0; i < videos.size(); i++) {
                String desc = videos.get(i).getVdDesc();
                // An unnamed quality is labelled by its 1-based position, e.g. the third entry
                // becomes the quality text followed by " 3".
                items[i] = desc == null || desc.isEmpty() ? activity.getString(R.string.photo_quality) + " " + (i + 1) : desc;
            }
            SingleChoiceDialog dialog = new SingleChoiceDialog(activity, 0);
            dialog.setTitle(R.string.detail_act_download);
            dialog.items = items;
            // The listener gets its own copy of the list, so later changes to the album's list do
            // not shift which video a row index picks.
            dialog.listener = new AlbumDetailDialogListener(activity, new ArrayList<>(videos), 0);
            dialog.show();
            return;
        }
        List<String> defs = album.getPhotoDefList();
        if (defs == null || defs.isEmpty()) {
            // Without a quality list, the pictures are queued at level 2 straight away, with no
            // dialog.
            activity.enqueueImageDownload(2);
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog(activity, 0);
        dialog.setTitle(R.string.detail_act_download);
        dialog.items = defs.toArray(new CharSequence[0]);
        // AlbumActionListener kind 2 maps the picked row to level 2 + row, so row 0 is level 2.
        dialog.listener = new AlbumActionListener(activity, 2);
        dialog.show();
    }
}
