/*
 * Runs one of many small UI and background actions chosen by an integer kind, acting on a target
 * object with a payload object that run() casts to the types that kind expects. Several kinds form
 * two-step chains: one kind does blocking work such as an update check, a bitmap decode, a
 * favorite removal or a phone login, then posts a new DispatchTask with the follow-up kind to a
 * Handler so the result is applied to views there (4 to 5, 6 to 7, 12 to 13, 23 to 24 or 25). The
 * remaining kinds apply a finished result: most check isFinishing() or isAdded() before touching
 * views, reset loading or refresh state, and show a toast or dialog. Shared state touched here
 * includes GlobalState's update fields and listener list, the browse history and favorite
 * SharedPreferences, and the SessionManager user.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.auth.LoginPhoneActivity;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.entity.Album;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.AlbumItem;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.entity.Photo;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.fav.FavAlbumFragment;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.group.GroupDetailActivity;
import com.jalvovex.app.history.BrowseHistoryStore;
import com.jalvovex.app.home.CoverGridFragment;
import com.jalvovex.app.home.GroupListFragment;
import com.jalvovex.app.home.HomeMainFragment;
import com.jalvovex.app.home.MainFeedFragment;
import com.jalvovex.app.mine.AboutActivity;
import com.jalvovex.app.mine.MineFragment;
import com.jalvovex.app.mine.SettingsActivity;
import com.jalvovex.app.mine.clip.ClipAvatarActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// This is a generic Runnable carrying one target object and one payload object.
// The run() method switches on the kind field and casts target/payload before use.
public final class DispatchTask implements Runnable {

    /**
     * The object the action works on: a TextView, activity, fragment, Context, DownloadService or
     * UpdateInfo, depending on kind. run() casts it without checking, so a target that does not
     * match its kind throws ClassCastException.
     */
    public final Object target;

    /**
     * The data for the action: a view, Album, ApiResult, LoginResult, list, Uri, Bitmap,
     * Throwable, String code or listener. For kinds 9, 14, 17 and 26 a null list is handled as
     * empty, and for kind 5 a null listener skips the About screen step.
     */
    public final Object payload;

    /**
     * Chooses the case in run(). It is final, so an instance always performs the same action.
     * Values with no case of their own, such as 3, 10, anything above 28 and negatives, fall into
     * the default invite-code branch.
     */
    public final int kind;

    /**
     * Stores the three values without validation. The caller must pair each kind with the target
     * and payload types its case casts to.
     */
    public DispatchTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Delivers an update check result; the error message is not kept.
    public DispatchTask(UpdateInfo updateInfo, MultiPurposeListener listener, String message) {
        // Kind 5 is the second half of the update check that kind 4 starts. The target is the
        // check result, which is null when the check threw, and the payload is the listener that
        // may be waiting for it.
        this.kind = 5;
        this.target = updateInfo;
        this.payload = listener;
    }

    @Override
    public final void run() {
        // Each case ends with return, so no case falls through into the next one.
        switch (this.kind) {
            case 0:
                TextView textView = (TextView) this.target;
                TextView moreView = (TextView) this.payload;
                // Kind 0 decides whether the "more" view is needed by looking at no more than the
                // first ten lines of the laid-out text.
                boolean ellipsized = false;
                // With no layout yet, or with zero lines, ellipsized stays false, so the more view
                // is hidden and the click listener is removed.
                if (textView.getLayout() != null && textView.getLineCount() > 0) {
                    // The line checked is min(lineCount, 10) - 1. For 3 lines that is index 2. For
                    // 14 lines it is index 9, and even if that line has no ellipsis the lineCount
                    // > 10 branch still marks the text as cut.
                    if (textView.getLayout().getEllipsisCount(Math.min(textView.getLineCount(), 10) - 1) > 0) {
                        ellipsized = true;
                    } else if (textView.getLineCount() > 10) {
                        ellipsized = true;
                    }
                }
                // The "more" view appears only when the text is cut.
                moreView.setVisibility(ellipsized ? View.VISIBLE : View.GONE);
                // When the text fits, the click listener is cleared so tapping the text no longer
                // triggers anything. When it is cut, the existing listener stays in place.
                if (!ellipsized) {
                    textView.setOnClickListener(null);
                    return;
                }
                return;
            case 1:
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) this.target;
                Album album = (Album) this.payload;
                // Kind 1 binds a loaded album into the detail screen. It stops early when the
                // activity is closing so that no views of a finishing screen are updated.
                if (albumDetailActivity.isFinishing()) {
                    return;
                }
                // The album, its type and the login-state key are stored on the activity before
                // any view is bound, so that later calls such as updateVipHint and bindModel can
                // read them.
                albumDetailActivity.album = album;
                albumDetailActivity.albumType = album.getType();
                albumDetailActivity.lastStateKey = AlbumDetailActivity.buildLoginStateKey();
                albumDetailActivity.titleView.setText(album.getAlbumname());
                // Type 1 shows the video label, 2 the series label and 3 the gif label. Type 0 and
                // any other value show the album label.
                albumDetailActivity.coverTypeView.setText(album.getType() == 1 ? albumDetailActivity.getString(R.string.detail_type_video) : album.getType() == 2 ? albumDetailActivity.getString(R.string.detail_type_series) : album.getType() == 3 ? albumDetailActivity.getString(R.string.detail_type_gif) : albumDetailActivity.getString(R.string.detail_type_album));
                StringUtils.loadImage(albumDetailActivity.coverView, album.getThumbpicurl());
                DownloadFiles.applyBadges(albumDetailActivity.coverFlagView, albumDetailActivity.playButton, album.getVip(), album.getFlag(), album.isVideoLike());
                albumDetailActivity.updateVipHint();
                // Types 0 and 3 list the file count together with likes and clicks. All other
                // types use the video format, which leaves out the file count.
                if (album.getType() == 0 || album.getType() == 3) {
                    albumDetailActivity.statsView.setText(albumDetailActivity.getString(R.string.detail_stats_format, album.getFileCount(), AlbumDetailActivity.formatCount(album.getZan()), AlbumDetailActivity.formatCount(album.getClick())));
                } else {
                    albumDetailActivity.statsView.setText(albumDetailActivity.getString(R.string.detail_stats_video_format, AlbumDetailActivity.formatCount(album.getZan()), AlbumDetailActivity.formatCount(album.getClick())));
                }
                // A null description is stored as an empty string, so albumDesc is never null
                // after this point.
                albumDetailActivity.albumDesc = album.getDescription() == null ? "" : album.getDescription();
                String descText = AlbumDetailActivity.toPlainText(albumDetailActivity.albumDesc);
                if (TextUtils.isEmpty(descText)) {
                    albumDetailActivity.descView.setVisibility(View.GONE);
                    albumDetailActivity.descMoreView.setVisibility(View.GONE);
                } else {
                    albumDetailActivity.descView.setVisibility(View.VISIBLE);
                    albumDetailActivity.descView.setText(descText);
                    // Posting AlbumDetailTask kind 6 defers it until after the current message, by
                    // which time the new text can have been laid out and measured.
                    albumDetailActivity.descView.post(new AlbumDetailTask(albumDetailActivity, 6));
                }
                View previewSection = albumDetailActivity.findViewById(R.id.preview_section);
                // The preview image and hint are filled only when the preview section exists in
                // the layout and is currently visible.
                if (previewSection != null && previewSection.getVisibility() == View.VISIBLE) {
                    String previewImageUrl = null;
                    Map<String, List<Photo>> photoListMap = album.getPhotoListMap();
                    if (photoListMap != null && !photoListMap.isEmpty()) {
                        // The first photo list, in the map's iteration order, whose first photo
                        // has a non-empty thumbnail supplies the preview. If no list qualifies,
                        // the album thumbnail is used instead.
                        for (List<Photo> photoList : photoListMap.values()) {
                            if (photoList != null && !photoList.isEmpty() && !TextUtils.isEmpty(photoList.get(0).getThumbpicurl())) {
                                previewImageUrl = photoList.get(0).getThumbpicurl();
                                break;
                            }
                        }
                    }
                    // The preview is requested at 720 by 405, which is a 16:9 ratio (720 / 16 * 9
                    // = 405).
                    StringUtils.loadSizedImage(albumDetailActivity.previewImage, previewImageUrl != null ? previewImageUrl : album.getThumbpicurl(), 720, 405);
                    if (album.getFileCount() > 0) {
                        albumDetailActivity.previewHint.setText(albumDetailActivity.getString(R.string.detail_preview_count, album.getFileCount()));
                        albumDetailActivity.previewHint.setVisibility(View.VISIBLE);
                    } else {
                        albumDetailActivity.previewHint.setVisibility(View.GONE);
                    }
                }
                albumDetailActivity.bindModel(album.getModel());
                // The shared range list is cleared and the selected index reset before rebuilding,
                // so ranges from a previously bound album do not survive on a non-series album.
                ArrayList pageEntries = albumDetailActivity.episodeRanges;
                pageEntries.clear();
                albumDetailActivity.episodeRangeIndex = 0;
                if (album.getType() == 2 && album.getItemList() != null && !album.getItemList().isEmpty()) {
                    albumDetailActivity.episodeSection.setVisibility(View.VISIBLE);
                    List<AlbumItem> itemList = album.getItemList();
                    // Series items are grouped into pages of ten, labelled "1-10", "11-20", ...
                    LinkedHashMap<String, List<AlbumItem>> pages = new LinkedHashMap<>();
                    int pageCount;
                    // The page count is the ceiling of size / 10. For example, 23 items give 23 /
                    // 10 + 1 = 3 pages.
                    if (itemList.size() % 10 == 0) {
                        pageCount = itemList.size() / 10;
                    } else {
                        pageCount = itemList.size() / 10 + 1;
                    }
                    for (int page = 0; page < pageCount; page++) {
                        // Pages are subList views of itemList. With 23 items they are [0,10),
                        // [10,20) and [20,23), labelled "1-10", "11-20" and "21-30"; the last
                        // label uses (page + 1) * 10 rather than the real item count.
                        List<AlbumItem> pageItems = page == pageCount - 1 ? itemList.subList(page * 10, itemList.size()) : itemList.subList(page * 10, (page + 1) * 10);
                        pages.put((page * 10 + 1) + "-" + (page + 1) * 10, pageItems);
                    }
                    // LinkedHashMap keeps insertion order, so the entries reach episodeRanges in
                    // page order for the tab adapter.
                    pageEntries.addAll(pages.entrySet());
                    albumDetailActivity.episodeTabs.setAdapter(new SimpleListAdapter(0, albumDetailActivity));
                    // The first range is selected right after the adapter is set, so the episode
                    // section opens on items 1-10.
                    albumDetailActivity.selectEpisodeRange(0);
                } else {
                    albumDetailActivity.episodeSection.setVisibility(View.GONE);
                }
                Context applicationContext = albumDetailActivity.getApplicationContext();
                // Only albums with a positive id are written to browse history. The cover copies
                // the album fields a history list needs, plus the time it was browsed.
                if (album.getId() > 0) {
                    AlbumCover cover = new AlbumCover();
                    cover.setId(album.getId());
                    cover.setType(album.getType());
                    cover.setAlbumname(album.getAlbumname());
                    cover.setThumbpicurl(album.getThumbpicurl());
                    cover.setDescription(album.getDescription());
                    cover.setPubdate(album.getPubdate());
                    cover.setVip(album.getVip());
                    cover.setFlag(album.getFlag());
                    cover.setNo(album.getNo());
                    if (cover.getId() > 0) {
                        cover.setBrowsedAt(System.currentTimeMillis());
                        // Move the album to the front of the browse history, keeping at most 300 entries.
                        synchronized (BrowseHistoryStore.class) {
                            // The stored list is copied into a new ArrayList, so the edits below
                            // happen on a mutable local copy before it is saved.
                            ArrayList<AlbumCover> historyItems = new ArrayList<>(BrowseHistoryStore.load(applicationContext));
                            long coverId = cover.getId();
                            // The loop walks backwards so that removing an element does not shift
                            // entries that have not been checked yet. Every entry with this id is
                            // removed, and null entries are left in place.
                            for (int index = historyItems.size() - 1; index >= 0; index--) {
                                if (historyItems.get(index) != null && historyItems.get(index).getId() == coverId) {
                                    historyItems.remove(index);
                                }
                            }
                            // Inserting at index 0 puts the newest album first, so trimming from
                            // the end drops the oldest. For example, 300 stored entries without
                            // this id become 301, and the last one is removed.
                            historyItems.add(0, cover);
                            while (historyItems.size() > 300) {
                                historyItems.remove(historyItems.size() - 1);
                            }
                            // The whole list is serialized with BrowseHistoryStore's Gson and
                            // written under one key. apply() saves in the background, and the
                            // write happens while the class lock is still held.
                            applicationContext.getApplicationContext().getSharedPreferences("browse_history_store", Context.MODE_PRIVATE).edit().putString("items_json", BrowseHistoryStore.gson.toJson(historyItems)).apply();
                        }
                    }
                }
                WebApiClient favStore = albumDetailActivity.albumFavApi;
                long albumId = album.getId();
                User user = SessionManager.getInstance().getUser();
                boolean favorited;
                // The favorite flag is read from a per-user preferences file whose name joins a
                // prefix with the username. With no user, a blank username or a non-positive id,
                // the album counts as not favorited.
                if (user != null && !StringUtils.isBlank(user.getUsername()) && albumId > 0) {
                    favorited = favStore.context.getSharedPreferences(PlayerSettings.join("user_fav_album_", user.getUsername()), Context.MODE_PRIVATE).getBoolean(String.valueOf(albumId), false);
                } else {
                    favorited = false;
                }
                albumDetailActivity.favorited = favorited;
                WebApiClient zanStore = albumDetailActivity.likeHelper;
                long zanAlbumId = album.getId();
                boolean zanned = false;
                // The like flag comes from a single preferences file keyed by album id and is not
                // tied to any user. Ids of zero or below read as not liked.
                if (zanAlbumId > 0) {
                    zanned = zanStore.context.getSharedPreferences("ALBUM_ZAN_SHAREPREFERENCEKEY", Context.MODE_PRIVATE).getBoolean(String.valueOf(zanAlbumId), false);
                }
                albumDetailActivity.liked = zanned;
                // Both views are refreshed only after both flags are stored on the activity, since
                // each update reads those fields.
                albumDetailActivity.updateFavoriteView();
                albumDetailActivity.updateLikeView();
                // The related section is hidden on every bind. ModelAlbumsLoader is started on the
                // activity's executor only when the album has a model with a positive id.
                albumDetailActivity.relatedSection.setVisibility(View.GONE);
                long modelId;
                if (album.getModel() != null && album.getModel().getId() > 0) {
                    modelId = album.getModel().getId();
                } else {
                    modelId = 0;
                }
                if (modelId > 0) {
                    // The loader receives both the model id and the current album id.
                    albumDetailActivity.executor.execute(new ModelAlbumsLoader(albumDetailActivity, modelId, album.getId()));
                }
                albumDetailActivity.loadingBar.setVisibility(View.GONE);
                // Comments are requested only after the rest of the album has been bound and the
                // loading bar hidden.
                albumDetailActivity.loadComments(true);
                return;
            case 2:
                AlbumDetailActivity likeActivity = (AlbumDetailActivity) this.target;
                ApiResult likeResult = (ApiResult) this.payload;
                // Kind 2 handles a like result. likePending is cleared before the finishing check,
                // so the flag is reset even when the screen is closing.
                likeActivity.likePending = false;
                if (likeActivity.isFinishing()) {
                    return;
                }
                boolean zanOk = likeResult.success;
                String zanMessage = likeResult.message;
                if (zanOk) {
                    // The local count rises by one only if the album was not already marked liked,
                    // so a repeated success does not count the same like twice.
                    if (!likeActivity.liked) {
                        likeActivity.liked = true;
                        likeActivity.album.setZan(likeActivity.album.getZan() + 1);
                        Album likedAlbum = likeActivity.album;
                        if (likedAlbum != null && likeActivity.statsView != null) {
                            // The stats line is rebuilt with the same type rule as the bind in
                            // kind 1, so the new like count appears in the matching format.
                            if (likedAlbum.getType() == 0 || likeActivity.album.getType() == 3) {
                                likeActivity.statsView.setText(likeActivity.getString(R.string.detail_stats_format, likeActivity.album.getFileCount(), AlbumDetailActivity.formatCount(likeActivity.album.getZan()), AlbumDetailActivity.formatCount(likeActivity.album.getClick())));
                            } else {
                                likeActivity.statsView.setText(likeActivity.getString(R.string.detail_stats_video_format, AlbumDetailActivity.formatCount(likeActivity.album.getZan()), AlbumDetailActivity.formatCount(likeActivity.album.getClick())));
                            }
                        }
                        likeActivity.updateLikeView();
                        AlbumDetailActivity.pulseView(likeActivity.likeIcon);
                    }
                    // A message of "already" maps to the already-liked string, an empty or null
                    // message to the added string, and any other message is shown as the server
                    // sent it.
                    String toastText = "already".equals(zanMessage) ? likeActivity.getString(R.string.zan_already) : TextUtils.isEmpty(zanMessage) ? likeActivity.getString(R.string.zan_added) : zanMessage;
                    ToastUtil.show(likeActivity, toastText, Toast.LENGTH_SHORT);
                    return;
                }
                // On failure the server message is shown when present, otherwise the generic
                // failure string.
                String failText = TextUtils.isEmpty(zanMessage) ? likeActivity.getString(R.string.zan_failed) : zanMessage;
                ToastUtil.show(likeActivity, failText, Toast.LENGTH_SHORT);
                return;
            case 4:
                Context context = (Context) this.target;
                MultiPurposeListener checkListener = (MultiPurposeListener) this.payload;
                String message = null;
                UpdateInfo updateInfo = null;
                // Kind 4 runs the update check. If it throws, updateInfo stays null and only the
                // exception message is captured.
                try {
                    updateInfo = GlobalState.checkUpdate(context);
                } catch (Exception e) {
                    message = e.getMessage();
                }
                // The result is handed to GlobalState.mainHandler as kind 5 through the
                // three-argument constructor, so the listeners and views are updated from the code
                // that handler runs.
                GlobalState.mainHandler.post(new DispatchTask(updateInfo, checkListener, message));
                return;
            case 5:
                UpdateInfo checkedInfo = (UpdateInfo) this.target;
                MultiPurposeListener resultListener = (MultiPurposeListener) this.payload;
                // Ready is set even when the check failed. A null result keeps the previous
                // updateInfo.
                GlobalState.updateReady = true;
                if (checkedInfo != null) {
                    GlobalState.updateInfo = checkedInfo;
                }
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop do not cause ConcurrentModificationException.
                for (AboutStateListener stateListener : (CopyOnWriteArrayList<AboutStateListener>) GlobalState.stateListeners) {
                    // Listener kind 0 refreshes the About screen's update row, 1 the home badges
                    // and pending dialog, and 2 the Mine menu dot. Kind 3, and any other value, is
                    // treated as the Settings screen.
                    switch (stateListener.kind) {
                        case 0:
                            AboutActivity aboutActivity = (AboutActivity) stateListener.target;
                            View aboutContent = aboutActivity.findViewById(android.R.id.content);
                            if (aboutContent != null) {
                                // The dot is shown only when the stored updateInfo is non-null and
                                // visible. After a failed check, this reflects the previous
                                // result.
                                SettingsHelper.setRowDotVisible(aboutContent, R.id.row_check_update, GlobalState.updateInfo != null && GlobalState.updateInfo.visible);
                            }
                            continue;
                        case 1:
                            HomeActivity homeActivity = (HomeActivity) stateListener.target;
                            homeActivity.updateBadges();
                            homeActivity.showPendingDialog();
                            continue;
                        case 2:
                            View view = ((MineFragment) stateListener.target).getView();
                            if (view != null) {
                                SettingsHelper.setRowDotVisible(view, R.id.menu_settings, GlobalState.updateInfo != null && GlobalState.updateInfo.visible);
                            }
                            continue;
                        case 3:
                        default:
                            SettingsActivity settingsActivity = (SettingsActivity) stateListener.target;
                            View settingsContent = settingsActivity.findViewById(android.R.id.content);
                            if (settingsContent != null) {
                                SettingsHelper.setRowDotVisible(settingsContent, R.id.row_about, GlobalState.updateInfo != null && GlobalState.updateInfo.visible);
                            }
                            continue;
                    }
                }
                // A non-null listener targets an AboutActivity. Its progress dialog is dismissed
                // and cleared before the finishing check, so it is closed even if the screen is
                // going away.
                if (resultListener != null) {
                    AboutActivity waitingAbout = (AboutActivity) resultListener.target;
                    if (waitingAbout.dialog != null) {
                        waitingAbout.dialog.dismiss();
                        waitingAbout.dialog = null;
                    }
                    if (waitingAbout.isFinishing()) {
                        return;
                    }
                    // A null result means the check failed. A visible result opens the update
                    // dialog, and a non-visible one reports that the app is up to date.
                    if (checkedInfo == null) {
                        ToastUtil.show(waitingAbout, waitingAbout.getString(R.string.update_failed), Toast.LENGTH_SHORT);
                        return;
                    } else if (checkedInfo.visible) {
                        StringUtils.showUpdateDialog(waitingAbout, checkedInfo);
                        return;
                    } else {
                        ToastUtil.show(waitingAbout, waitingAbout.getString(R.string.update_latest), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                return;
            case 6:
                ClipAvatarActivity decodeActivity = (ClipAvatarActivity) this.target;
                Uri uri = (Uri) this.payload;
                Bitmap bitmap = null;
                try {
                    // Kind 6 decodes the picked image. A null bitmap skips the EXIF step, and null
                    // is then passed on to kind 7.
                    bitmap = decodeActivity.decodeSampledBitmap(uri);
                    if (bitmap != null) {
                        int rotationDegrees = 0;
                        // A second stream is opened on the same Uri just to read EXIF, separate
                        // from the one used for decoding.
                        InputStream input = decodeActivity.getContentResolver().openInputStream(uri);
                        if (input != null) {
                            try {
                                // Only the orientations ROTATE_180, ROTATE_90 and ROTATE_270
                                // rotate. Any other value, including mirrored ones, leaves the
                                // image as decoded.
                                int orientation = new ExifInterface(input).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                    rotationDegrees = 180;
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                    rotationDegrees = 90;
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                    rotationDegrees = 270;
                                }
                                // The stream is closed on success. The catch below closes it on
                                // failure, adds any close error as suppressed and rethrows, as
                                // try-with-resources would.
                                input.close();
                            } catch (Throwable readError) {
                                try {
                                    input.close();
                                } catch (Throwable closeError) {
                                    readError.addSuppressed(closeError);
                                }
                                throw readError;
                            }
                        }
                        if (rotationDegrees != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotationDegrees);
                            // With a 90 or 270 degree matrix, the new bitmap has width and height
                            // swapped; for example, 4000x3000 becomes 3000x4000. The filter flag
                            // smooths the transformed pixels.
                            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            // createBitmap can return the same instance when nothing changes. The
                            // source is recycled only when a new bitmap was made, so the one
                            // passed on is never recycled.
                            if (rotated != bitmap) {
                                bitmap.recycle();
                            }
                            bitmap = rotated;
                        }
                    }
                } catch (Exception ignored) {
                }
                // The result is posted to the activity's handler in every path that reaches this
                // line, including null, so kind 7 can end the loading state.
                decodeActivity.mainHandler.post(new DispatchTask(decodeActivity, bitmap, 7));
                return;
            case 7:
                ClipAvatarActivity clipActivity = (ClipAvatarActivity) this.target;
                Bitmap decoded = (Bitmap) this.payload;
                // Kind 7 clears the loading state before checking the bitmap, so it is reset on
                // both the failure and the success path.
                clipActivity.setLoading(false);
                if (decoded == null) {
                    ToastUtil.show(clipActivity, clipActivity.getString(R.string.profile_avatar_load_fail), Toast.LENGTH_SHORT);
                    clipActivity.finish();
                    return;
                }
                clipActivity.clipImageView.setImageBitmap(decoded);
                // ClipAvatarRunnable kind 0 is posted to clipView's queue, so it runs after the
                // new bitmap has been set on the image view.
                clipActivity.clipView.post(new ClipAvatarRunnable(clipActivity, 0));
                return;
            case 8:
                ClipAvatarActivity saveActivity = (ClipAvatarActivity) this.target;
                ApiResult saveResult = (ApiResult) this.payload;
                // Kind 8 clears the loading and processing flags first, which lets the user try
                // again after a failed save.
                saveActivity.setLoading(false);
                saveActivity.processing = false;
                String saveMessage = saveResult.message;
                boolean saved = saveResult.success;
                // An empty or null message falls back to the saved or failed string, chosen by the
                // success flag.
                if (TextUtils.isEmpty(saveMessage)) {
                    saveMessage = saveActivity.getString(saved ? R.string.profile_save_ok : R.string.profile_save_failed);
                }
                ToastUtil.show(saveActivity, saveMessage, Toast.LENGTH_SHORT);
                if (saved) {
                    // The upload event is recorded only on success, before the result is set and
                    // the screen finished.
                    AppStats.recordEvent(saveActivity, "avatar_upload");
                    // RESULT_OK lets the caller see the avatar as saved. A failure keeps the
                    // screen open.
                    saveActivity.setResult(Activity.RESULT_OK);
                    saveActivity.finish();
                    return;
                }
                return;
            case 9:
                CoverGridFragment coverGridFragment = (CoverGridFragment) this.target;
                List<AlbumCover> covers = (List) this.payload;
                // Kind 9 replaces the cover grid after a refresh, but only while the fragment is
                // attached.
                if (coverGridFragment.isAdded()) {
                    // Page 1 is set because this result replaces all items instead of appending to
                    // them.
                    coverGridFragment.page = 1;
                    coverGridFragment.adapter.setItems(covers);
                    // More pages are assumed only when a full page came back. With pageSize 20, 20
                    // covers give true, while 19 covers or null give false.
                    coverGridFragment.hasMore = covers != null && covers.size() >= coverGridFragment.pageSize;
                    coverGridFragment.swipeRefresh.setRefreshing(false);
                    if (covers != null) {
                        covers.size();
                        return;
                    }
                    return;
                }
                return;
            case 11:
                DownloadService downloadService = (DownloadService) this.target;
                DownloadRecord downloadRecord = (DownloadRecord) this.payload;
                MediaDownloader mediaDownloader = downloadService.taskHelper;
                // Kind 11 fetches a cover image for a download record. A record without a positive
                // id or without a url is skipped.
                if (downloadRecord.id <= 0 || TextUtils.isEmpty(downloadRecord.url)) {
                    return;
                }
                try {
                    File coverDir = new File(PushDownloadHelper.coversDir(mediaDownloader.context, downloadRecord));
                    // The directory is used if it exists or can be created. If mkdirs fails, the
                    // method returns without setting thumbPath.
                    if (coverDir.exists() || coverDir.mkdirs()) {
                        File coverFile = new File(coverDir, downloadRecord.id + ".jpg");
                        // thumbPath is set before any download, so the record points at the file
                        // path whether or not the download then succeeds.
                        downloadRecord.thumbPath = coverFile.getAbsolutePath();
                        // A non-empty file already on disk is reused, and no download is made.
                        if (coverFile.exists() && coverFile.length() > 0) {
                            return;
                        }
                        // The cancel flag starts false and is never set here, and the progress
                        // callback does nothing, so the download runs to completion or fails.
                        mediaDownloader.downloadToFile(downloadRecord.url, coverFile, false, new AtomicBoolean(false), (done, total) -> { });
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 12:
                FavAlbumFragment favAlbumFragment = (FavAlbumFragment) this.target;
                AlbumCover albumCover = (AlbumCover) this.payload;
                Handler favHandler = favAlbumFragment.mHandler;
                try {
                    // Kind 12 removes an album from favorites. The del action and false are passed
                    // together with the album id.
                    ApiResult deleteResult = favAlbumFragment.api.setAlbumFavorite("user/favAlbum.jsp?action=del&un=[un]&aid=[aid]", albumCover.getId(), false);
                    // The result goes to the fragment's handler as kind 13. Any Throwable, Errors
                    // included, posts FavAlbumFailTask kind 1 instead.
                    favHandler.post(new DispatchTask(favAlbumFragment, deleteResult, 13));
                    return;
                } catch (Throwable error) {
                    favHandler.post(new FavAlbumFailTask(favAlbumFragment, 1));
                    return;
                }
            case 13:
                FavAlbumFragment removeFragment = (FavAlbumFragment) this.target;
                ApiResult removeResult = (ApiResult) this.payload;
                // The message is read before the isAdded check. isEmpty() is then called on it
                // directly, so this kind expects a non-null message.
                String removeMessage = removeResult.message;
                if (removeFragment.isAdded()) {
                    boolean removed = removeResult.success;
                    if (removeMessage.isEmpty()) {
                        removeMessage = removeFragment.getString(removed ? R.string.fav_removed : R.string.fav_failed);
                    }
                    ToastUtil.show(removeFragment.requireContext(), removeMessage, Toast.LENGTH_SHORT);
                    if (removed) {
                        // The list reloads only after a successful removal. A failure leaves the
                        // current list in place.
                        removeFragment.reload();
                        return;
                    }
                    return;
                }
                return;
            case 14:
                FollowModelsActivity followModelsActivity = (FollowModelsActivity) this.target;
                List<Model> models = (List) this.payload;
                if (followModelsActivity.isFinishing()) {
                    return;
                }
                // Kind 14 replaces the followed models list. page returns to 1 and the adapter
                // list is cleared before refilling, so a null result shows an empty list.
                followModelsActivity.page = 1;
                ItemAdapter modelsAdapter = followModelsActivity.modelsAdapter;
                modelsAdapter.items.clear();
                if (models != null) {
                    modelsAdapter.items.addAll(models);
                }
                modelsAdapter.notifyDataSetChanged();
                // Like kind 9, a full page of at least currentPageSize models means more may
                // follow.
                followModelsActivity.hasMore = models != null && models.size() >= followModelsActivity.currentPageSize;
                followModelsActivity.swipeRefresh.setRefreshing(false);
                // The empty view is updated after the adapter change, so it reflects the new item
                // count.
                followModelsActivity.updateEmptyView();
                if (models != null) {
                    models.size();
                    return;
                }
                return;
            case 15:
                FollowModelsActivity unfollowActivity = (FollowModelsActivity) this.target;
                Model model = (Model) this.payload;
                Handler unfollowHandler = unfollowActivity.handler;
                try {
                    // Kind 15 unfollows a model. On success, TaskRunnable kind 3 receives both the
                    // result and the model, so the follow-up knows which model was unfollowed.
                    ApiResult unfollowResult = unfollowActivity.api.setModelFavorite("user/favModel.jsp?action=del&un=[un]&mid=[mid]", model.getId(), false);
                    unfollowHandler.post(new TaskRunnable(unfollowActivity, unfollowResult, model, 3));
                    return;
                } catch (Throwable error) {
                    // Any Throwable, Errors included, posts FollowModelsFailTask kind 0.
                    unfollowHandler.post(new FollowModelsFailTask(unfollowActivity, 0));
                    return;
                }
            case 16:
                GroupDetailActivity groupDetailActivity = (GroupDetailActivity) this.target;
                Throwable loadError = (Throwable) this.payload;
                // Kind 16 clears the loading flag and indicator before the finishing check, so a
                // later load can start even if the error arrives as the screen closes.
                groupDetailActivity.loading.set(false);
                groupDetailActivity.setLoadingVisible(false);
                if (groupDetailActivity.isFinishing()) {
                    return;
                }
                groupDetailActivity.swipeRefresh.setRefreshing(false);
                // The error text follows the load-failed string. A Throwable with no message
                // prints as "null" through string concatenation.
                ToastUtil.show(groupDetailActivity, groupDetailActivity.getString(R.string.load_failed) + ": " + loadError.getMessage(), Toast.LENGTH_SHORT);
                return;
            case 17:
                GroupListFragment groupListFragment = (GroupListFragment) this.target;
                List groups = (List) this.payload;
                ItemAdapter groupsAdapter = groupListFragment.adapter;
                // Kind 17 replaces the group list. A null result empties it, and the refresh
                // indicator stops afterwards.
                groupsAdapter.items.clear();
                if (groups != null) {
                    groupsAdapter.items.addAll(groups);
                }
                groupsAdapter.notifyDataSetChanged();
                groupListFragment.swipeRefresh.setRefreshing(false);
                return;
            case 18:
                GroupListFragment failedGroupList = (GroupListFragment) this.target;
                Throwable groupError = (Throwable) this.payload;
                // Kind 18 stops the refresh indicator whether or not the fragment is attached. The
                // toast needs requireContext(), which throws when detached, so it is shown only
                // while added.
                failedGroupList.swipeRefresh.setRefreshing(false);
                if (failedGroupList.isAdded()) {
                    ToastUtil.show(failedGroupList.requireContext(), failedGroupList.getString(R.string.load_failed) + ": " + groupError.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                return;
            case 19:
                HomeMainFragment homeMainFragment = (HomeMainFragment) this.target;
                List tabs = (List) this.payload;
                if (homeMainFragment.isAdded()) {
                    // Kind 19 passes a ready tab list, while kind 20 passes the data field of a
                    // ListResult. Both bind only while attached.
                    homeMainFragment.bindTabs(tabs);
                    return;
                }
                return;
            case 20:
                HomeMainFragment tabsFragment = (HomeMainFragment) this.target;
                ListResult listResult = (ListResult) this.payload;
                if (tabsFragment.isAdded()) {
                    tabsFragment.bindTabs(listResult.data);
                    return;
                }
                return;
            case 21:
                HomeMainFragment failedHome = (HomeMainFragment) this.target;
                Throwable homeError = (Throwable) this.payload;
                if (failedHome.isAdded()) {
                    // Kind 21 passes the failure to showError only while the fragment is attached.
                    failedHome.showError(homeError);
                    return;
                }
                return;
            case 22:
                LoginActivity loginActivity = (LoginActivity) this.target;
                LoginResult loginResult = (LoginResult) this.payload;
                // Kind 22 handles a password login result. Loading is cleared before the finishing
                // check, so the indicator is reset even when the screen closes.
                loginActivity.setLoading(false);
                if (loginActivity.isFinishing()) {
                    return;
                }
                boolean loginOk = loginResult.success;
                String loginMessage = loginResult.message;
                if (loginOk) {
                    if (!StringUtils.hasText(loginMessage)) {
                        loginMessage = loginActivity.getString(R.string.login_success);
                    }
                    ToastUtil.show(loginActivity, loginMessage, Toast.LENGTH_SHORT);
                    // RESULT_OK is set before finish(), so the calling screen receives the
                    // successful login.
                    loginActivity.setResult(Activity.RESULT_OK);
                    loginActivity.finish();
                    return;
                }
                if (!StringUtils.hasText(loginMessage)) {
                    loginMessage = loginActivity.getString(R.string.login_failed);
                }
                // Failures show LENGTH_LONG where success shows LENGTH_SHORT, so the two results
                // differ in how long they show.
                ToastUtil.show(loginActivity, loginMessage, Toast.LENGTH_LONG);
                return;
            case 23:
                LoginPhoneActivity loginPhoneActivity = (LoginPhoneActivity) this.target;
                String code = (String) this.payload;
                Handler phoneHandler = loginPhoneActivity.handler;
                try {
                    // Kind 23 logs in with the activity's stored phone and the given code, using a
                    // new UserLoginManager built on the application context.
                    LoginResult phoneResult = new UserLoginManager(loginPhoneActivity.getApplicationContext()).loginByPhone(loginPhoneActivity.phone, code);
                    // Success posts kind 24 and any Throwable posts kind 25, both to the
                    // activity's handler, so the result is always delivered.
                    phoneHandler.post(new DispatchTask(loginPhoneActivity, phoneResult, 24));
                    return;
                } catch (Throwable error) {
                    phoneHandler.post(new DispatchTask(loginPhoneActivity, error, 25));
                    return;
                }
            case 24:
                LoginPhoneActivity phoneActivity = (LoginPhoneActivity) this.target;
                LoginResult phoneLoginResult = (LoginResult) this.payload;
                // Kind 24 mirrors kind 22 for phone login: loading is cleared, then a default
                // success or failure message replaces a missing one.
                phoneActivity.setLoading(false);
                if (phoneActivity.isFinishing()) {
                    return;
                }
                boolean phoneLoginOk = phoneLoginResult.success;
                String phoneLoginMessage = phoneLoginResult.message;
                if (phoneLoginOk) {
                    if (!StringUtils.hasText(phoneLoginMessage)) {
                        phoneLoginMessage = phoneActivity.getString(R.string.login_success);
                    }
                    ToastUtil.show(phoneActivity, phoneLoginMessage, Toast.LENGTH_SHORT);
                    phoneActivity.setResult(Activity.RESULT_OK);
                    phoneActivity.finish();
                    return;
                }
                if (!StringUtils.hasText(phoneLoginMessage)) {
                    phoneLoginMessage = phoneActivity.getString(R.string.login_failed);
                }
                // Failures show LENGTH_LONG where success shows LENGTH_SHORT, as in the password
                // login.
                ToastUtil.show(phoneActivity, phoneLoginMessage, Toast.LENGTH_LONG);
                return;
            case 25:
                LoginPhoneActivity failedPhoneActivity = (LoginPhoneActivity) this.target;
                Throwable loginError = (Throwable) this.payload;
                // Kind 25 shows the login-failed string followed by the error's message, after
                // clearing the loading state.
                failedPhoneActivity.setLoading(false);
                if (failedPhoneActivity.isFinishing()) {
                    return;
                }
                ToastUtil.show(failedPhoneActivity, failedPhoneActivity.getString(R.string.login_failed) + ": " + loginError.getMessage(), Toast.LENGTH_SHORT);
                return;
            case 26:
                MainFeedFragment mainFeedFragment = (MainFeedFragment) this.target;
                List feedItems = (List) this.payload;
                FeedAdapter feedAdapter = mainFeedFragment.adapter;
                // Kind 26 replaces the main feed items. A null list empties the feed, and the
                // refresh indicator stops afterwards.
                feedAdapter.items.clear();
                if (feedItems != null) {
                    feedAdapter.items.addAll(feedItems);
                }
                feedAdapter.notifyDataSetChanged();
                mainFeedFragment.swipeRefresh.setRefreshing(false);
                return;
            case 27:
                MainFeedFragment failedFeed = (MainFeedFragment) this.target;
                Throwable feedError = (Throwable) this.payload;
                // Kind 27 matches kind 18: refresh stops in every case, and the toast is shown
                // only while attached.
                failedFeed.swipeRefresh.setRefreshing(false);
                if (failedFeed.isAdded()) {
                    ToastUtil.show(failedFeed.requireContext(), failedFeed.getString(R.string.load_failed) + ": " + feedError.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                return;
            case 28:
                MineFragment mineFragment = (MineFragment) this.target;
                ApiResult checkinResult = (ApiResult) this.payload;
                String checkinMessage = checkinResult.message;
                // Kind 28 clears pendingRefresh before the isAdded check, so the flag resets even
                // after the fragment detaches.
                mineFragment.pendingRefresh = false;
                if (mineFragment.isAdded()) {
                    mineFragment.refreshCheckin();
                    if (TextUtils.isEmpty(checkinMessage)) {
                        // With no message, success shows the check-in done string and failure the
                        // failed string. The result then appears in a dialog instead of a toast.
                        checkinMessage = mineFragment.getString(checkinResult.success ? R.string.checkin_btn_done : R.string.checkin_failed);
                    }
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mineFragment.requireContext());
                    alertDialogBuilder.setTitle(R.string.checkin_dialog_title);
                    alertDialogBuilder.setMessage(checkinMessage);
                    // The only button is OK, built with DismissOnlyListener kind 27.
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DismissOnlyListener(27));
                    alertDialogBuilder.show();
                    return;
                }
                return;
            default:
                // The default branch handles an invite-code bind result for the Mine screen, and
                // also runs for any kind without its own case.
                MineFragment bindFragment = (MineFragment) this.target;
                ApiResult bindResult = (ApiResult) this.payload;
                String bindMessage = bindResult.message;
                if (bindFragment.isAdded()) {
                    boolean bound = bindResult.success;
                    if (TextUtils.isEmpty(bindMessage)) {
                        // A missing message falls back to the bind ok or bind failed string,
                        // chosen by the success flag.
                        bindMessage = bindFragment.getString(bound ? R.string.settings_bind_ok : R.string.settings_bind_failed);
                    }
                    ToastUtil.show(bindFragment.requireContext(), bindMessage, Toast.LENGTH_SHORT);
                    if (bound) {
                        // On success the event is recorded and the invite code is redrawn from the
                        // current session user. A failure changes nothing beyond the toast.
                        AppStats.recordEvent(bindFragment.requireContext(), "bind_incode");
                        bindFragment.renderInviteCode(SessionManager.getInstance().getUser());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
