/*
 * Shows the detail page for one album, picked by the "id" and "type" intent extras, which saved
 * state can override. onCreate binds every view and click listener, then runs AlbumDetailTask on a
 * single-thread executor to load the details. The public fields are shared state: helper tasks,
 * listeners and dialogs read and write them, and then call back into the bind and update methods.
 * Playback passes through checkAccess and then branches on the album type. Comment pages are
 * fetched by loadComments, which an atomic flag guards. onResume runs the detail load again when
 * the login state key differs from lastStateKey.
 */
package com.jalvovex.app.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.Comment;
import com.jalvovex.app.entity.Gif;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.entity.Video;
import com.jalvovex.app.player.MediaPlayRepository;
import com.jalvovex.app.ui.BaseActivity;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityClickListener;
import unnamed.AlbumActionListener;
import unnamed.AlbumDetailDialogListener;
import unnamed.AlbumDetailTask;
import unnamed.AlbumEpisodeAdapter;
import unnamed.AlertDialogBuilder;
import unnamed.AppStats;
import unnamed.PushDownloadHelper;
import unnamed.BadgeListener;
import unnamed.CommentAdapter;
import unnamed.CommentListener;
import unnamed.CommentLoadTask;
import unnamed.ComposerFocusListener;
import unnamed.ComposerPanel;
import unnamed.ContentDialog;
import unnamed.SettingsHelper;
import unnamed.CryptoUtils;
import unnamed.DownloadRecord;
import unnamed.DownloadBadgeRegistry;
import unnamed.Logger;
import unnamed.ModelClickListener;
import unnamed.RequestSigner;
import unnamed.SessionManager;
import unnamed.SingleChoiceDialog;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.VideoLoadTask;
import unnamed.ViewAction;
import unnamed.WebApiClient;

/** 相册 / 视频 / 图集详情：渲染封面、简介、模特与评论。 */
public class AlbumDetailActivity extends BaseActivity implements BadgeListener {
    /**
     * Set to 0 in the static block below. Because it is a blank final rather than an initialised
     * constant, the four aliases copy it at class initialisation.
     */
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /** The names under which the helper tasks read the same constant. */
    public static final int initialFlag = DEFAULT_STATE, initialValue = DEFAULT_STATE,
            DEFAULT_VALUE = DEFAULT_STATE, MAX_DETAIL_ALBUM = DEFAULT_STATE;

    /**
     * Runs every background job this screen starts (detail loads, comment pages, video requests)
     * one at a time, in the order submitted. onDestroy shuts it down, so any later execute call
     * would be rejected.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CommentAdapter commentAdapter = new CommentAdapter();
    /**
     * Set by compareAndSet in loadComments so that only one comment load runs at a time. It must
     * go back to false when a load ends, or every later loadComments call returns at once.
     */
    public final AtomicBoolean commentLoading = new AtomicBoolean(false);

    /**
     * Taken from the intent, then from saved state when there is some. A value of zero or less
     * makes onCreate finish the screen.
     */
    public long albumId;
    public int albumType;

    public String albumName;
    public Album album;
    public Comment replyTarget;
    /**
     * Page number handed to CommentLoadTask. A refresh resets it to 0.
     */
    public int commentPage;
    /**
     * Starts true and a refresh sets it true again. Once it is false, a load that is not a refresh
     * releases the flag and does nothing.
     */
    public boolean hasMoreComments = true;
    /**
     * -1 until showComposerEditor stores the position of the comment being answered.
     */
    public int replyIndex = -1;
    public boolean favorited;
    public boolean commentPosting;
    public boolean liked;
    public boolean favoritePending;
    public boolean followed;
    public boolean likePending;
    public boolean followPending;
    /**
     * Set by requestPlay. While it is true, startPlayback and requestPlay both return at once, so
     * only one video request runs.
     */
    public boolean requesting;
    public boolean commentsPresented;
    public ProgressBar loadingBar;
    public NestedScrollView detailScroll;
    public TextView titleView;
    public TextView statsView;
    public TextView descView;
    public View descMoreView;
    public ImageView coverView;
    public TextView coverTypeView;
    public TextView coverFlagView;
    public ImageView playButton;
    public ImageView previewImage;
    public TextView previewHint;
    public View modelCard;
    public ImageView modelAvatar;
    public LinearLayout modelNameRow;
    public TextView modelNameCnView;
    public TextView modelNameEnView;
    public TextView modelStatsView;
    public TextView modelBioView;
    public TextView modelBioMoreView;
    public View modelBioBlock;
    public TextView modelFollowButton;
    public TextView downloadBadge;
    public TextView commentCountView;
    public TextView commentEmptyView;
    public TextView commentLoadMoreButton;
    public View commentLoadMoreTip;
    public TextView commentLoadMoreText;
    public ImageView favIcon;
    public TextView favLabel;
    public ImageView likeIcon;
    public TextView likeLabel;
    public MediaPlayRepository player;

    public View episodeSection;
    /** The model's other albums, hidden until ModelAlbumsLoader has found some. */
    public View relatedSection;
    public RecyclerView episodeTabs;
    public RecyclerView episodeGrid;
    /**
     * Raw list. selectEpisodeRange treats each element as a Map.Entry whose value is the List of
     * episodes in that range.
     */
    public final ArrayList episodeRanges = new ArrayList<>();
    /**
     * Index into episodeRanges, written only after selectEpisodeRange has checked its bounds.
     */
    public int episodeRangeIndex;
    /** {@code onResume} 比较用的登录态键；登录态变化时重新加载详情。 */
    public String lastStateKey;

    public ComposerPanel composerPanel;
    public View composerBar;
    public View composerIdle;
    public View composerEditorRow;
    public EditText composerInput;
    public ImageView faceButton;
    public View sendButton;
    public View faceListLayout;
    public View composerVipHint;

    /**
     * Raw description text that may hold HTML. It stays "" so that toPlainText and toSpanned treat
     * it as empty.
     */
    public String albumDesc = "";
    /**
     * Cleared to "" whenever bindModel gets no usable model, so showModelDesc then shows nothing.
     */
    public String modelDesc = "";
    /**
     * 0 means no model is bound.
     */
    public long modelId;

    /**
     * Each client is built in onCreate with its own mode number. bindModel uses followHelper for
     * the follow check.
     */
    public WebApiClient primaryHelper;
    public WebApiClient albumFavApi;
    public WebApiClient followHelper;
    public WebApiClient likeHelper;
    public WebApiClient defaultHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate and setContentView must run first, because every findViewById below
        // depends on the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);

        primaryHelper = new WebApiClient(this, 0);
        albumFavApi = new WebApiClient(this, 4);
        followHelper = new WebApiClient(this, 3);
        likeHelper = new WebApiClient(this, 8);
        defaultHelper = new WebApiClient(this);
        player = new MediaPlayRepository(this);

        // Intent values come first. A non-null savedInstanceState then overwrites id and type with
        // the values saved in onSaveInstanceState, falling back to the intent values.
        Intent intent = getIntent();
        albumId = intent.getLongExtra("id", 0);
        albumType = intent.getIntExtra("type", 0);

        // Read only from the intent and never saved, so after recreation it is whatever the
        // original intent held.
        albumName = intent.getStringExtra("albumname");
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getLong("id", albumId);
            albumType = savedInstanceState.getInt("type", albumType);

        }

        loadingBar = findViewById(R.id.detail_loading);

        findViewById(R.id.btn_back).setOnClickListener(new ActivityClickListener(this, 12));
        findViewById(R.id.btn_search).setOnClickListener(new ActivityClickListener(this, 0));
        findViewById(R.id.btn_download).setOnClickListener(new ActivityClickListener(this, 1));
        downloadBadge = findViewById(R.id.download_badge);

        titleView = findViewById(R.id.detail_title);

        statsView = findViewById(R.id.detail_stats);
        descView = findViewById(R.id.album_desc);
        descMoreView = findViewById(R.id.album_desc_more);
        coverView = findViewById(R.id.cover_poster);
        coverTypeView = findViewById(R.id.cover_type_label);
        coverFlagView = findViewById(R.id.cover_flag_badge);
        playButton = findViewById(R.id.cover_play);
        previewImage = findViewById(R.id.preview_image);
        previewHint = findViewById(R.id.preview_hint);
        modelCard = findViewById(R.id.model_card);
        modelAvatar = findViewById(R.id.model_avatar);
        modelNameRow = findViewById(R.id.model_name_row);
        modelNameCnView = findViewById(R.id.model_name_cn);
        modelNameEnView = findViewById(R.id.model_name_en);
        modelStatsView = findViewById(R.id.model_stats);
        modelBioView = findViewById(R.id.model_bio);
        modelBioMoreView = findViewById(R.id.model_bio_more);
        modelBioBlock = findViewById(R.id.model_bio_block);
        modelFollowButton = findViewById(R.id.model_follow);
        commentCountView = findViewById(R.id.comment_count);
        commentEmptyView = findViewById(R.id.comment_empty);
        commentLoadMoreButton = findViewById(R.id.comment_load_more);
        commentLoadMoreTip = findViewById(R.id.comment_load_more_tip);
        commentLoadMoreText = findViewById(R.id.comment_load_more_tip_text);
        favIcon = findViewById(R.id.act_fav_icon);
        favLabel = findViewById(R.id.act_fav_label);
        likeIcon = findViewById(R.id.act_like_icon);
        likeLabel = findViewById(R.id.act_like_label);

        // Rounds the corners of the cover, the preview frame and the model avatar, with radii of
        // 10, 12 and 28.
        CryptoUtils.setCornerRadius(coverView, 10f);
        CryptoUtils.setCornerRadius(findViewById(R.id.preview_frame), 12f);
        CryptoUtils.setCornerRadius(modelAvatar, 28f);
        // The comment list is linear and has nested scrolling turned off, so it does not take
        // nested scroll gestures from its parent.
        RecyclerView commentList = findViewById(R.id.comment_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter);
        commentList.setNestedScrollingEnabled(false);
        commentAdapter.listener = new CommentListener(3, this);

        detailScroll = findViewById(R.id.detail_scroll);
        detailScroll.setOnScrollChangeListener(new AlbumActionListener(this, 0));
        descMoreView.setOnClickListener(new ActivityClickListener(this, 2));
        descView.setOnClickListener(new ActivityClickListener(this, 3));
        modelBioMoreView.setOnClickListener(new ActivityClickListener(this, 4));
        modelBioView.setOnClickListener(new ActivityClickListener(this, 5));
        findViewById(R.id.act_watch).setOnClickListener(new ActivityClickListener(this, 6));
        coverView.setOnClickListener(new ActivityClickListener(this, 7));
        playButton.setOnClickListener(new ActivityClickListener(this, 13));
        findViewById(R.id.preview_frame).setOnClickListener(new ActivityClickListener(this, 14));
        findViewById(R.id.act_download).setOnClickListener(new ActivityClickListener(this, 15));
        findViewById(R.id.act_fav).setOnClickListener(new ActivityClickListener(this, 16));
        findViewById(R.id.act_like).setOnClickListener(new ActivityClickListener(this, 17));
        modelFollowButton.setOnClickListener(new ActivityClickListener(this, 18));
        commentLoadMoreButton.setOnClickListener(new ActivityClickListener(this, 19));
        episodeSection = findViewById(R.id.episode_section);
        relatedSection = findViewById(R.id.works_header);
        episodeTabs = findViewById(R.id.episode_range_tabs);
        episodeGrid = findViewById(R.id.episode_grid);
        episodeTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Episodes are laid out five to a row.
        episodeGrid.setLayoutManager(new GridLayoutManager(this, 5));
        episodeGrid.setNestedScrollingEnabled(false);
        composerBar = findViewById(R.id.composer_bar);
        composerIdle = findViewById(R.id.composer_idle);
        composerEditorRow = findViewById(R.id.composer_editor_row);
        composerInput = findViewById(R.id.composer_input);
        faceButton = findViewById(R.id.composer_face_btn);
        sendButton = findViewById(R.id.composer_send);
        faceListLayout = findViewById(R.id.facelist_rl);
        composerVipHint = findViewById(R.id.composer_vip_hint);
        // Ties the face list layout to the input. resetComposer later reads its panel to collapse
        // it.
        composerPanel = new ComposerPanel(faceListLayout, composerInput);
        ImageView idleAvatar = findViewById(R.id.composer_idle_avatar);
        CryptoUtils.clearImage(idleAvatar);
        // Null unless a session is logged in and has a user, so a logged-out composer gets a null
        // avatar URL.
        User currentSessionUser = SessionManager.getInstance().isLoggedIn() && SessionManager.getInstance().getUser() != null
                ? SessionManager.getInstance().getUser() : null;
        StringUtils.loadImage(idleAvatar, currentSessionUser != null ? currentSessionUser.getHeadpic() : null);
        ImageView idleFrame = findViewById(R.id.composer_idle_avatar_frame);
        // The VIP frame is added only when the avatar sits directly in a FrameLayout. A logged-out
        // user gets VIP level 0 and size 28.
        if (idleAvatar.getParent() instanceof FrameLayout) {
            SettingsHelper.setupAvatarFrame((FrameLayout) idleAvatar.getParent(), idleAvatar, idleFrame, 28,
                    SessionManager.getInstance().isLoggedIn() ? SessionManager.getInstance().getVipLevel() : 0, false);
        }
        CryptoUtils.clearImage(idleAvatar);
        // A single listener instance opens the editor from the idle bar, the hint and the idle
        // send button.
        ActivityClickListener openEditor = new ActivityClickListener(this, 8);
        findViewById(R.id.composer_idle_bar).setOnClickListener(openEditor);
        findViewById(R.id.composer_hint).setOnClickListener(openEditor);
        findViewById(R.id.composer_idle_send).setOnClickListener(openEditor);
        sendButton.setOnClickListener(new ActivityClickListener(this, 9));
        faceButton.setOnClickListener(new ActivityClickListener(this, 10));
        composerInput.setOnClickListener(new ActivityClickListener(this, 11));
        composerInput.setOnFocusChangeListener(new ComposerFocusListener(0, this));
        // album is still null here, so the VIP hint is hidden, the composer background is cleared,
        // and the favourite button shows its default state until the details load.
        updateVipHint();
        updateFavoriteView();

        // An id of zero or less cannot be loaded, so a toast is shown and the screen finishes
        // before any task is queued.
        if (albumId <= 0) {
            ToastUtil.show(this, getString(R.string.load_failed), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // The title from the intent is shown as soon as the screen opens, before any detail load
        // has run.
        if (!TextUtils.isEmpty(albumName)) titleView.setText(albumName);
        AppStats.track(this, "album_detail_open", String.valueOf(albumId));
        Intent pushIntent = getIntent();
        // Feedback goes to the push SDK only when both the task id and the message id are present.
        // Any Throwable it raises is swallowed, so the page still opens.
        if (pushIntent != null) {
            String taskId = pushIntent.getStringExtra("gt_taskid");
            String messageId = pushIntent.getStringExtra("gt_messageid");
            if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
                try {
                    PushManager.getInstance().sendFeedbackMessage(this, taskId, messageId, 60002);
                } catch (Throwable e) {
                }
            }
        }
        // The loading bar is shown before AlbumDetailTask is queued on the executor.
        loadingBar.setVisibility(View.VISIBLE);
        executor.execute(new AlbumDetailTask(this, 0));
    }

    @Override
    public final void onDestroy() {
        // shutdownNow interrupts the job that is running and drops any that are queued.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Pairs with the pause/resume and attach calls in onResume that keep updateDownloadBadge
        // fed.
        DownloadBadgeRegistry.pause(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        DownloadBadgeRegistry.resume(this);
        DownloadBadgeRegistry.attach(this);

        // Runs only after lastStateKey has been set. A different key means the login, VIP or level
        // state changed while the screen was away, so the details are loaded again.
        if (albumId > 0 && lastStateKey != null) {
            String currentStateKey = buildLoginStateKey();
            if (!lastStateKey.equals(currentStateKey)) {
                loadingBar.setVisibility(View.VISIBLE);
                executor.execute(new AlbumDetailTask(this, 0));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only id and type are saved. albumName is read from the intent again.
        outState.putLong("id", albumId);
        outState.putInt("type", albumType);

    }

    /**
     * Formats the template with value, appends it, then makes the first value.length() characters
     * of the appended text gold and bold. That marks the number only when the template starts with
     * the value. For example, with the builder at length 10 and value "523", the span is [10, 13).
     * The bounds check skips an empty value.
     */
    public final void appendStat(SpannableStringBuilder builder, String value, int templateResId) {
        String item = getString(templateResId, value);
        int start = builder.length();
        builder.append(item);
        int highlight = ContextCompat.getColor(this, R.color.gold_soft);
        int end = start + value.length();
        if (end > start && end <= builder.length()) {
            builder.setSpan(new ForegroundColorSpan(highlight), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final void bindModel(Model model) {
        // A null model or an id of zero or less hides the card, removes its click listener and
        // clears modelId and modelDesc.
        if (model == null || model.getId() <= 0) {
            modelCard.setVisibility(View.GONE);
            modelCard.setOnClickListener(null);
            modelId = 0;
            modelDesc = "";
            return;
        }
        modelCard.setVisibility(View.VISIBLE);
        modelId = model.getId();
        String cn = model.getNamecn();
        String en = model.getName();
        PushDownloadHelper.bindNames(modelNameRow, modelNameEnView, modelNameCnView, en, cn);
        long totalfans = model.getTotalfans();
        long totalzan = model.getTotalzan();
        long totalclick = model.getTotalclick();
        // Fans, likes and views, each formatted by formatCount, are joined with two spaces into
        // one styled line.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendStat(builder, formatCount(totalfans), R.string.model_stat_fans);
        builder.append("  ");
        appendStat(builder, formatCount(totalzan), R.string.model_stat_likes);
        builder.append("  ");
        appendStat(builder, formatCount(totalclick), R.string.model_stat_views);
        modelStatsView.setText(builder);

        StringUtils.loadImage(modelAvatar, model.getCoverimage());

        // Null name parts become "", so a model with only a Chinese name gets just that name as
        // the display text.
        String display = (en == null ? "" : en).concat(cn == null ? "" : cn);
        long mid = model.getId();
        modelCard.setOnClickListener(new ModelClickListener(this, mid, display));
        // 查询该模特是否已关注
        followed = followHelper.isModelFavorite(mid);
        updateFollowView();

        String rawDesc = model.getDescription();
        modelDesc = rawDesc == null ? "" : rawDesc;
        // Whether to show the bio block is decided on the stripped text, so a description that
        // holds only markup or whitespace hides the block.
        CharSequence plainDesc = toPlainText(modelDesc);
        if (TextUtils.isEmpty(plainDesc)) {
            modelBioBlock.setVisibility(View.GONE);
        } else {
            modelBioBlock.setVisibility(View.VISIBLE);
            // The bio is first capped at two lines with the expand label. AlbumDetailTask 9 is
            // then posted so that it runs after the view has been laid out.
            modelBioView.setMaxLines(2);
            modelBioView.setText(plainDesc);
            modelBioMoreView.setText(R.string.detail_expand);
            modelBioView.post(new AlbumDetailTask(this, 9));
        }
    }

    @Override
    public final void updateDownloadBadge(int count) {
        // Called through BadgeListener with the current download count.
        CryptoUtils.setBadge(downloadBadge, count);
    }

    public final void updateFavoriteView() {
        // Tolerates unbound views. Favourited uses the liked colour, otherwise the text is opaque
        // light grey.
        if (favIcon != null) {
            favIcon.setImageResource(favorited ? R.drawable.ic_act_fav_on : R.drawable.ic_act_fav);
        }
        if (favLabel != null) {
            favLabel.setText(favorited ? R.string.fav_added : R.string.detail_act_fav);
            favLabel.setTextColor(favorited ? ContextCompat.getColor(this, R.color.comment_liked) : 0xFFCFCFCF);
        }
    }

    public final void updateLikeView() {
        // Mirrors updateFavoriteView, keyed on liked.
        if (likeIcon != null) {
            likeIcon.setImageResource(liked ? R.drawable.ic_act_like_on : R.drawable.ic_act_like);
        }
        if (likeLabel != null) {
            likeLabel.setText(liked ? R.string.zan_liked : R.string.detail_act_like);
            likeLabel.setTextColor(liked ? ContextCompat.getColor(this, R.color.comment_liked) : 0xFFCFCFCF);
        }
    }

    public final void updateFollowView() {
        if (modelFollowButton == null) return;
        // Followed shows a muted button. Unfollowed shows the highlighted background with
        // near-black text.
        if (followed) {
            modelFollowButton.setText(R.string.detail_followed);
            modelFollowButton.setBackgroundResource(R.drawable.bg_follow_btn_on);
            modelFollowButton.setTextColor(ContextCompat.getColor(this, R.color.text_muted));
        } else {
            modelFollowButton.setText(R.string.detail_follow);
            modelFollowButton.setBackgroundResource(R.drawable.bg_follow_btn);
            modelFollowButton.setTextColor(0xFF1A1208);
        }
    }

    public final void startPlayback() {
        // Returns when no album is loaded, when a video request is in flight, or when checkAccess
        // refuses. In that last case checkAccess has already shown its own dialog.
        if (album == null || requesting || !checkAccess()) return;
        int type = album.getType();
        if (type == 0) {
            // 图集：有清晰度列表时先弹窗选择，否则按默认层级 2 直接跳转浏览页。
            List<String> defs = album.getPhotoDefList();
            if (defs == null || defs.isEmpty()) {
                openPhotoViewer(2);
                return;
            }
            // Each quality name becomes a dialog item. AlbumActionListener 1 handles the choice.
            CharSequence[] items = defs.toArray(new CharSequence[0]);
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, 0);
            dialog.setTitle(R.string.play_choose_quality);
            dialog.items = items;
            dialog.listener = new AlbumActionListener(this, 1);
            dialog.show();
            return;
        }
        if (type == 3) {
            // GIF 图集：跳转 OnlineGifActivity。
            List<Gif> gifs = album.getGifList();
            if (gifs == null || gifs.isEmpty()) {
                ToastUtil.show(this, getString(R.string.play_gif_empty), Toast.LENGTH_SHORT);
                return;
            }
            // The whole album is passed as an extra, along with its name.
            Intent gifIntent = new Intent(this, OnlineGifActivity.class);
            gifIntent.putExtra("albumname", album.getAlbumname());
            gifIntent.putExtra("album", album);
            startActivity(gifIntent);
            return;
        }
        if (type == 1) {
            List<Video> videos = album.getVideoList4Play();
            if (videos == null || videos.isEmpty()) {
                ToastUtil.show(this, getString(R.string.play_video_empty), Toast.LENGTH_SHORT);
                return;
            }
            // An empty description falls back to a 1-based label. For example, a second video with
            // no description is listed as "清晰度 2".
            CharSequence[] items = new CharSequence[videos.size()];
            for (int i = 0; i < videos.size(); i++) {
                Video video = videos.get(i);
                String desc = video.getVdDesc();
                items[i] = TextUtils.isEmpty(desc) ? "清晰度 " + (i + 1) : desc;
            }
            // The listener gets its own list copy, so later changes to the album's list do not
            // shift the indices it resolves.
            ArrayList<Video> videoCopy = new ArrayList<>(videos);
            SingleChoiceDialog dialog = new SingleChoiceDialog(this, 0);
            dialog.setTitle(R.string.play_choose_quality);
            dialog.items = items;
            dialog.listener = new AlbumDetailDialogListener(this, videoCopy, 1);
            dialog.show();
            return;
        }
        if (type == 2) {
            // For episode albums the scroll to the episode grid is posted only when that section
            // is visible. The toast asking the user to pick an episode is shown either way.
            if (episodeSection.getVisibility() == View.VISIBLE && detailScroll != null) {
                detailScroll.post(new AlbumDetailTask(this, 1));
            }
            ToastUtil.show(this, getString(R.string.detail_pick_episode), Toast.LENGTH_SHORT);
            return;
        }
        // Any type other than 0 to 3 gets the coming-soon toast.
        ToastUtil.show(this, getString(R.string.coming_soon), Toast.LENGTH_SHORT);
    }

    public final void requestPlay(ArrayList<Video> videos, int type, String title, String subtitle) {
        // requesting stays true until something clears it. Until then this method and
        // startPlayback ignore further taps.
        if (requesting) return;
        requesting = true;
        ToastUtil.show(this, getString(R.string.play_requesting), Toast.LENGTH_SHORT);
        executor.execute(new VideoLoadTask(this, videos, type, title, subtitle));
    }

    /** 校验相册的 VIP / 等级门槛；不满足时弹窗提示并返回 false。 */
    public final boolean checkAccess() {
        if (album == null) return false;
        int vip = album.getVip();
        int level = album.getLevel();
        if (vip <= 0 && level <= 0) return true;
        SessionManager session = SessionManager.getInstance();
        if (!session.isLoggedIn()) {
            String msg;
            if (vip > 0 && level > 0) {
                msg = getString(R.string.album_access_need_vip_or_level, level);
            } else if (vip > 0) {
                msg = getString(R.string.album_access_need_vip);
            } else {
                msg = getString(R.string.album_access_need_level, level);
            }
            AlertDialogBuilder loginDialog = new AlertDialogBuilder(this);
            loginDialog.setTitle(R.string.title_vip);
            loginDialog.setMessage(msg);
            loginDialog.setNegativeButton(R.string.album_access_endure, new Logger(2));
            loginDialog.setPositiveButton(R.string.album_access_go_login, new AlbumActionListener(this, 5));
            loginDialog.show();
            return false;
        }
        if (session.isVipActive()) return true;
        String msg;
        if (vip > 0 && level > 0) {
            msg = getString(R.string.album_access_need_vip_or_level, level);
        } else if (vip > 0) {
            msg = getString(R.string.album_access_need_vip);
        } else {
            int userLevel = session.getUser() != null ? session.getUser().getLevel() : 0;
            if (userLevel >= level) return true;
            msg = getString(R.string.album_access_need_level, level);
        }
        AlertDialogBuilder vipDialog = new AlertDialogBuilder(this);
        vipDialog.setTitle(R.string.title_vip);
        vipDialog.setMessage(msg);
        vipDialog.setNegativeButton(R.string.album_access_endure, new Logger(0));
        vipDialog.setPositiveButton(R.string.album_access_open_vip, new AlbumActionListener(this, 3));
        vipDialog.show();
        return false;
    }

    public final void updateVipHint() {
        // The hint is shown and the composer gets its background when vip is 1 or flag is 5. With
        // no album the hint is hidden.
        boolean needVip = album != null && (album.getVip() == 1 || album.getFlag() == 5);
        if (composerVipHint != null) {
            composerVipHint.setVisibility(needVip ? View.VISIBLE : View.GONE);
        }
        if (composerBar != null) {
            if (needVip) {
                composerBar.setBackgroundResource(R.drawable.bg_composer);
            } else {
                composerBar.setBackground(null);
            }
        }
    }

    /**
     * Expects album to be loaded. quality is stored in categoryId, and the toast shows whatever
     * text enqueueDownload returns.
     */
    public final void enqueueImageDownload(int quality) {
        Album album = this.album;
        DownloadRecord record = new DownloadRecord();
        record.id = album.getId();
        record.name = album.getAlbumname();
        record.url = album.getThumbpicurl();
        record.userId = PushDownloadHelper.getUserId(this);
        record.type = album.getType();
        record.categoryId = quality;
        record.status = 1;
        record.source = 1;
        record.fileCount = album.getFileCount();
        String filedirectory = album.getFiledirectory();
        long id = album.getId();
        // 没有文件目录时以相册 ID 作为目录名
        record.directory = TextUtils.isEmpty(filedirectory) ? String.valueOf(id) : filedirectory;
        ToastUtil.show(this, StringUtils.enqueueDownload(this, record), Toast.LENGTH_SHORT);
    }

    /**
     * Expects album to be loaded. The quality names are copied into an ArrayList because the
     * string-array extra requires one. They are added only when some exist.
     */
    public final void openPhotoViewer(int hd) {
        Intent intent = new Intent(this, OnlinePhotoActivity.class);
        intent.putExtra("id", album.getId());
        intent.putExtra("hd", hd);
        intent.putExtra("albumname", album.getAlbumname());
        List<String> defs = album.getPhotoDefList();
        if (defs != null && !defs.isEmpty()) {
            intent.putStringArrayListExtra("photo_defs", new ArrayList<>(defs));
        }
        startActivity(intent);
    }

    public final void resetComposer(boolean clearText) {
        // 收起表情面板
        if (composerPanel != null) {
            // The face panel is collapsed both by zero height and by GONE, and the face button's
            // tag is set back to "1".
            View panel = composerPanel.panel;
            ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
            layoutParams.height = 0;
            panel.setLayoutParams(layoutParams);
            panel.setVisibility(View.GONE);
        }
        if (faceButton != null) {
            faceButton.setTag("1");
        }
        if (clearText && composerInput != null) {
            // Clearing the text is posted through AlbumDetailTask 5 rather than done inline.
            composerInput.post(new AlbumDetailTask(this, 5));
        }
    }

    /** 切换剧集分段并刷新选集网格。 */
    public final void selectEpisodeRange(int index) {
        // An index out of range is ignored and leaves the current selection as it is.
        if (index < 0 || index >= episodeRanges.size()) return;
        episodeRangeIndex = index;
        // The tab adapter is told that the data changed, and the grid gets a new adapter holding
        // the chosen range's episodes.
        if (episodeTabs.getAdapter() != null) {
            episodeTabs.getAdapter().notifyDataSetChanged();
        }
        List list = (List) ((Map.Entry) episodeRanges.get(index)).getValue();
        episodeGrid.setAdapter(new AlbumEpisodeAdapter(this, list));
    }

    public final void loadComments(boolean refresh) {
        // Nothing happens without an album or while another load holds commentLoading.
        if (album == null || !commentLoading.compareAndSet(false, true)) return;
        // A refresh starts again from page 0, empties the adapter and shows the loading tip with
        // the first-load text.
        if (refresh) {
            commentPage = 0;
            hasMoreComments = true;
            commentAdapter.setComments(null);
            if (commentLoadMoreText != null) commentLoadMoreText.setText(R.string.detail_loading_comments);
            setCommentLoadingVisible(true);
        }
        // Only loads that are not refreshes can stop here. They must release the flag themselves
        // because no task will run.
        if (!hasMoreComments && !refresh) {
            commentLoading.set(false);
            return;
        }
        // page is a snapshot of commentPage. Nothing here moves commentPage forward.
        int page = commentPage;
        int type = album.getType();
        long targetId = album.getId();
        // The load-more button stays disabled while the task is queued or running.
        commentLoadMoreButton.setEnabled(false);
        if (!refresh) {
            if (commentLoadMoreText != null) commentLoadMoreText.setText(R.string.detail_loading_more_comments);
            setCommentLoadingVisible(true);
        }
        CommentLoadTask task = new CommentLoadTask(this, !refresh, targetId, type, page, refresh);
        executor.execute(task);
    }

    public final void setCommentLoadingVisible(boolean visible) {
        if (commentLoadMoreTip != null) {
            commentLoadMoreTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void showComposerEditor(Comment comment, int position) {
        // A logged-out user gets a toast and the login screen, and the reply state is left as it
        // was.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtil.show(this, getString(R.string.detail_comment_need_login), Toast.LENGTH_SHORT);
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        replyTarget = comment;
        replyIndex = position;
        composerIdle.setVisibility(View.GONE);
        composerEditorRow.setVisibility(View.VISIBLE);
        // A null comment means a top-level comment with the default hint. Otherwise the hint names
        // the author being answered.
        if (comment != null) {
            composerInput.setHint(getString(R.string.detail_comment_reply_hint, comment.displayName()));
        } else {
            composerInput.setHint(R.string.detail_composer_hint);
        }
        composerInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(composerInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 数量格式化：万以上显示 1 位小数。 */
    public static String formatCount(long value) {
        if (value >= 10000) {
            return String.format(Locale.CHINA, "%.1f万", value / 10000.0);
        }
        return String.valueOf(value);
    }

    public final void showAlbumDesc() {
        // Nothing opens when the description is empty once stripped. The dialog shows the styled
        // Spanned, not the stripped text.
        if (TextUtils.isEmpty(toPlainText(albumDesc))) return;
        ContentDialog dialog = new ContentDialog(this);
        dialog.setTitle(R.string.detail_album_desc_title);
        dialog.setContent(toSpanned(albumDesc));
        dialog.show();
    }

    public final void showModelDesc() {
        // Same rule as showAlbumDesc, applied to modelDesc.
        if (TextUtils.isEmpty(toPlainText(modelDesc))) return;
        ContentDialog dialog = new ContentDialog(this);
        dialog.setTitle(R.string.detail_model_desc_title);
        dialog.setContent(toSpanned(modelDesc));
        dialog.show();
    }

    public static void pulseView(View target) {
        if (target == null) return;
        // Cancelling and resetting the scale to 1 makes a repeated tap start again from rest
        // instead of from the middle of an animation.
        target.animate().cancel();
        target.setScaleX(1f);
        target.setScaleY(1f);
        // Scales to 1.45x in 140 ms with an overshoot tension of 2.4, then runs ViewAction 0 on
        // the view.
        target.animate()
                .scaleX(1.45f)
                .scaleY(1.45f)
                .setDuration(140)
                .setInterpolator(new OvershootInterpolator(2.4f))
                .withEndAction(new ViewAction(target, 0))
                .start();
    }

    /**
     * Returns null for null or empty text. Line breaks of every style are turned into "<br>"
     * because HTML parsing would otherwise fold them into spaces. For example, "a\r\nb" becomes
     * "a<br>b".
     */
    public static Spanned toSpanned(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "<br>");
        return HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Strips the markup and trims, and never returns null. For example, "<b>Hi</b>\n" gives "Hi".
     */
    public static String toPlainText(String text) {
        Spanned spanned = toSpanned(text);
        return spanned == null ? "" : spanned.toString().trim();
    }

    /**
     * Joins username, VIP-active, VIP level, user level and isNotVip, separated by "|". A change
     * to any of them gives a different key, which makes onResume load the details again. A
     * logged-out user contributes an empty name and level 0.
     */
    public static String buildLoginStateKey() {
        SessionManager session = SessionManager.getInstance();
        User user = session.getUser();
        String userId = (user != null && !TextUtils.isEmpty(user.getUsername())) ? user.getUsername() : "";
        int level = user != null ? user.getLevel() : 0;
        return RequestSigner.join(userId, "|").append(session.isVipActive()).append("|")
                .append(session.getVipLevel()).append("|")
                .append(level).append("|")
                .append(session.isNotVip()).toString();
    }

}
