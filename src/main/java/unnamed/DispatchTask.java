package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

    public final Object target;

    public final Object payload;

    public final int kind;

    /**
     * kind picks the branch in run(). target and payload must have the types that branch casts
     * them to, or run() throws ClassCastException.
     */
    public DispatchTask(Object value, Object value2, int i) {
        this.kind = i;
        this.target = value;
        this.payload = value2;
    }

    // Delivers an update check result; the error message is not kept.
    public DispatchTask(BadgeInfo updateInfo, MultiPurposeListener listener, String message) {
        this.kind = 5;
        this.target = updateInfo;
        this.payload = listener;
    }

    @Override
    public final void run() {
        // Kinds 4, 6, 12, 15 and 23 do blocking work and post their result to a handler as a new
        // task. Any kind not listed falls to default and is treated as an invite-code bind result.
        switch (this.kind) {
            case 0:
                TextView textView = (TextView) this.target;
                TextView textView2 = (TextView) this.payload;
                int aboutFlag = AboutActivity.DEFAULT_FLAG;
                boolean ellipsized = false;
                if (textView.getLayout() != null && textView.getLineCount() > 0) {
                    // Checks the last shown line, capped at index 9. For example, 3 lines check
                    // index 2. A text over 10 lines counts as cut even if that line has no
                    // ellipsis. Without a layout or with no lines, the text is treated as not cut.
                    if (textView.getLayout().getEllipsisCount(Math.min(textView.getLineCount(), 10) - 1) > 0) {
                        ellipsized = true;
                    } else if (textView.getLineCount() > 10) {
                        ellipsized = true;
                    }
                }
                // 0 is VISIBLE and 8 is GONE, so the "more" view appears only when the text is
                // cut.
                textView2.setVisibility(ellipsized ? 0 : 8);
                if (!ellipsized) {
                    // Text that fits loses its click listener, so tapping it does nothing.
                    textView.setOnClickListener(null);
                    return;
                }
                return;
            case 1:
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) this.target;
                Album album = (Album) this.payload;
                int detailFlag = AlbumDetailActivity.initialFlag;
                // The album arrives after an async load, so a finishing screen is left untouched.
                if (albumDetailActivity.isFinishing()) {
                    return;
                }
                albumDetailActivity.album = album;
                albumDetailActivity.albumType = album.getType();
                albumDetailActivity.lastStateKey = AlbumDetailActivity.buildLoginStateKey();
                String albumname = album.getAlbumname();
                albumDetailActivity.titleView.setText(albumname);
                // Type 1 is video, 2 is series and 3 is gif. Any other type shows the album label.
                albumDetailActivity.coverTypeView.setText(album.getType() == 1 ? albumDetailActivity.getString(R.string.detail_type_video) : album.getType() == 2 ? albumDetailActivity.getString(R.string.detail_type_series) : album.getType() == 3 ? albumDetailActivity.getString(R.string.detail_type_gif) : albumDetailActivity.getString(R.string.detail_type_album));
                StringUtils.loadImage(albumDetailActivity.coverView, album.getThumbpicurl());
                ArrayConstants.applyBadges(albumDetailActivity.coverFlagView, albumDetailActivity.playButton, album.getVip(), album.getFlag(), album.isVideoLike());
                albumDetailActivity.updateVipHint();
                // Types 0 and 3 show the file count as well. Other types show only likes and
                // clicks.
                if (album.getType() == 0 || album.getType() == 3) {
                    albumDetailActivity.statsView.setText(albumDetailActivity.getString(R.string.detail_stats_format, new Object[]{Integer.valueOf(album.getFileCount()), AlbumDetailActivity.formatCount(album.getZan()), AlbumDetailActivity.formatCount(album.getClick())}));
                } else {
                    albumDetailActivity.statsView.setText(albumDetailActivity.getString(R.string.detail_stats_video_format, new Object[]{AlbumDetailActivity.formatCount(album.getZan()), AlbumDetailActivity.formatCount(album.getClick())}));
                }
                // A null description becomes "" so later string use never sees null.
                albumDetailActivity.albumDesc = album.getDescription() == null ? "" : album.getDescription();
                String descText = AlbumDetailActivity.toPlainText(albumDetailActivity.albumDesc);
                if (TextUtils.isEmpty(descText)) {
                    albumDetailActivity.descView.setVisibility(8);
                    albumDetailActivity.descMoreView.setVisibility(8);
                } else {
                    albumDetailActivity.descView.setVisibility(0);
                    albumDetailActivity.descView.setText(descText);
                    albumDetailActivity.descView.post(new AlbumDetailTask(albumDetailActivity, 6));
                }
                View previewSection = albumDetailActivity.findViewById(R.id.preview_section);
                if (previewSection != null && previewSection.getVisibility() == 0) {
                    String previewImageUrl = null;
                    Map<String, List<Photo>> photoListMap = album.getPhotoListMap();
                    if (photoListMap != null && !photoListMap.isEmpty()) {
                        for (List<Photo> photoList : photoListMap.values()) {
                            // Takes the first non-empty thumbnail, going through the map in its
                            // own order. Without one, the album thumbnail is used at 720 x 405.
                            if (photoList != null && !photoList.isEmpty() && !TextUtils.isEmpty(photoList.get(0).getThumbpicurl())) {
                                previewImageUrl = photoList.get(0).getThumbpicurl();
                                break;
                            }
                        }
                    }
                    StringUtils.loadSizedImage(albumDetailActivity.previewImage, previewImageUrl != null ? previewImageUrl : album.getThumbpicurl(), 720, 405);
                    if (album.getFileCount() > 0) {
                        albumDetailActivity.previewHint.setText(albumDetailActivity.getString(R.string.detail_preview_count, new Object[]{Integer.valueOf(album.getFileCount())}));
                        albumDetailActivity.previewHint.setVisibility(0);
                    } else {
                        albumDetailActivity.previewHint.setVisibility(8);
                    }
                }
                albumDetailActivity.bindModel(album.getModel());
                ArrayList pageEntries = albumDetailActivity.episodeRanges;
                // The old pages are cleared and the selection is reset before the rebuild. Without
                // this, an album that isn't a series would keep the previous album's pages.
                pageEntries.clear();
                albumDetailActivity.episodeRangeIndex = 0;
                if (album.getType() == 2 && album.getItemList() != null && !album.getItemList().isEmpty()) {
                    albumDetailActivity.episodeSection.setVisibility(0);
                    List<AlbumItem> itemList = album.getItemList();
                    // Series items are grouped into pages of ten, labelled "1-10", "11-20", ...
                    LinkedHashMap<String, List<AlbumItem>> pages = new LinkedHashMap<>();
                    int pageCount;
                    // Page count rounds up. For example, 23 items give 3 pages: subLists 0-10,
                    // 10-20 and 20-23, labelled "1-10", "11-20" and "21-30". The last label always
                    // uses (page + 1) * 10, not the list size. The check above rules out an empty
                    // list, so there is always at least one page.
                    if (itemList.size() % 10 == 0) {
                        pageCount = itemList.size() / 10;
                    } else {
                        pageCount = itemList.size() / 10 + 1;
                    }
                    for (int page = 0; page < pageCount; page++) {
                        // Only the last page runs to itemList.size(). Every other page ends
                        // exactly ten items later, so subList never goes past the end.
                        List<AlbumItem> pageItems = page == pageCount - 1 ? itemList.subList(page * 10, itemList.size()) : itemList.subList(page * 10, (page + 1) * 10);
                        pages.put((page * 10 + 1) + "-" + (page + 1) * 10, pageItems);
                    }
                    pageEntries.addAll(pages.entrySet());
                    albumDetailActivity.episodeTabs.setAdapter(new SimpleListAdapter(0, albumDetailActivity));
                    albumDetailActivity.selectEpisodeRange(0);
                } else {
                    albumDetailActivity.episodeSection.setVisibility(8);
                }
                Context applicationContext = albumDetailActivity.getApplicationContext();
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
                            ArrayList<AlbumCover> historyItems = new ArrayList<>(BrowseHistoryStore.load(applicationContext));
                            long coverId = cover.getId();
                            // Walks backwards so removing an entry doesn't shift the ones not yet
                            // checked. Every earlier entry with this id is removed, not just the
                            // first. Null entries are skipped and kept.
                            for (int index = historyItems.size() - 1; index >= 0; index--) {
                                if (historyItems.get(index) != null && historyItems.get(index).getId() == coverId) {
                                    historyItems.remove(index);
                                }
                            }
                            historyItems.add(0, cover);
                            // Trims from the tail, which holds the oldest entries. For example,
                            // 301 entries after the insert leave 300, and the last one is dropped.
                            while (historyItems.size() > 300) {
                                historyItems.remove(historyItems.size() - 1);
                            }
                            // apply() writes in the background. The whole list is saved again as
                            // one JSON string under "items_json".
                            applicationContext.getApplicationContext().getSharedPreferences("browse_history_store", 0).edit().putString("items_json", BrowseHistoryStore.gson.toJson(historyItems)).apply();
                        }
                    }
                }
                WebApiClient favStore = albumDetailActivity.secondaryHelper;
                long albumId = album.getId();
                User user = SessionManager.getInstance().getUser();
                boolean favorited;
                if (user != null && !StringUtils.isBlank(user.getUsername()) && albumId > 0) {
                    // Favorites are kept per user in a file named "user_fav_album_" plus the
                    // username, keyed by album id. Without a user, with a blank username or with
                    // no positive id, the album shows as not favorited.
                    favorited = favStore.context.getSharedPreferences(PlayerSettings.join("user_fav_album_", user.getUsername()), 0).getBoolean(String.valueOf(albumId), false);
                } else {
                    favorited = false;
                }
                albumDetailActivity.favorited = favorited;
                WebApiClient zanStore = albumDetailActivity.likeHelper;
                long zanAlbumId = album.getId();
                boolean zanned = false;
                if (zanAlbumId > 0) {
                    // Likes are kept in one file shared by all users, keyed by album id.
                    zanned = zanStore.context.getSharedPreferences("ALBUM_ZAN_SHAREPREFERENCEKEY", 0).getBoolean(String.valueOf(zanAlbumId), false);
                }
                albumDetailActivity.liked = zanned;
                albumDetailActivity.updateFavoriteView();
                albumDetailActivity.updateLikeView();
                // The related section stays hidden until the model's other albums load. That load
                // only starts when the model id is positive.
                albumDetailActivity.relatedSection.setVisibility(8);
                long modelId;
                if (album.getModel() != null && album.getModel().getId() > 0) {
                    modelId = album.getModel().getId();
                } else {
                    modelId = 0;
                }
                if (modelId > 0) {
                    albumDetailActivity.executor.execute(new ModelAlbumsLoader(albumDetailActivity, modelId, album.getId()));
                }
                albumDetailActivity.loadingBar.setVisibility(8);
                albumDetailActivity.loadComments(true);
                return;
            case 2:
                AlbumDetailActivity albumDetailActivity2 = (AlbumDetailActivity) this.target;
                ApiResult apiResult = (ApiResult) this.payload;
                int detailFlag2 = AlbumDetailActivity.initialFlag;
                // The pending flag is cleared before the finishing check, so it never stays set
                // after a finished screen.
                albumDetailActivity2.followPending = false;
                if (albumDetailActivity2.isFinishing()) {
                    return;
                }
                boolean zanOk = apiResult.success;
                String zanMessage = apiResult.message;
                if (zanOk) {
                    // The count goes up only when the like wasn't already shown, so repeat
                    // successes don't raise it again.
                    if (!albumDetailActivity2.liked) {
                        albumDetailActivity2.liked = true;
                        albumDetailActivity2.album.setZan(albumDetailActivity2.album.getZan() + 1);
                        Album album2 = albumDetailActivity2.album;
                        if (album2 != null && albumDetailActivity2.statsView != null) {
                            if (album2.getType() == 0 || albumDetailActivity2.album.getType() == 3) {
                                albumDetailActivity2.statsView.setText(albumDetailActivity2.getString(R.string.detail_stats_format, new Object[]{Integer.valueOf(albumDetailActivity2.album.getFileCount()), AlbumDetailActivity.formatCount(albumDetailActivity2.album.getZan()), AlbumDetailActivity.formatCount(albumDetailActivity2.album.getClick())}));
                            } else {
                                albumDetailActivity2.statsView.setText(albumDetailActivity2.getString(R.string.detail_stats_video_format, new Object[]{AlbumDetailActivity.formatCount(albumDetailActivity2.album.getZan()), AlbumDetailActivity.formatCount(albumDetailActivity2.album.getClick())}));
                            }
                        }
                        albumDetailActivity2.updateLikeView();
                        AlbumDetailActivity.pulseView(albumDetailActivity2.likeIcon);
                    }
                    // The server reply "already" is shown as the local string. An empty reply uses
                    // the default text. Any other reply is shown as it is.
                    String toastText = "already".equals(zanMessage) ? albumDetailActivity2.getString(R.string.zan_already) : TextUtils.isEmpty(zanMessage) ? albumDetailActivity2.getString(R.string.zan_added) : zanMessage;
                    ToastUtil.show(albumDetailActivity2, toastText, 0);
                    return;
                }
                String failText = TextUtils.isEmpty(zanMessage) ? albumDetailActivity2.getString(R.string.zan_failed) : zanMessage;
                ToastUtil.show(albumDetailActivity2, failText, 0);
                return;
            case 4:
                Context context = (Context) this.target;
                MultiPurposeListener multiPurposeListener = (MultiPurposeListener) this.payload;
                String message = null;
                BadgeInfo updateInfo = null;
                try {
                    updateInfo = GlobalState.checkUpdate(context);
                } catch (Exception e) {
                    message = e.getMessage();
                }
                // The result is always posted, with null info when the check threw. Kind 5 handles
                // it on the main handler.
                GlobalState.mainHandler.post(new DispatchTask(updateInfo, multiPurposeListener, message));
                return;
            case 5:
                BadgeInfo updateInfo2 = (BadgeInfo) this.target;
                MultiPurposeListener multiPurposeListener2 = (MultiPurposeListener) this.payload;
                // Ready is set even when the check failed. A null result keeps the previous
                // badgeInfo.
                GlobalState.updateReady = true;
                if (updateInfo2 != null) {
                    GlobalState.badgeInfo = updateInfo2;
                }
                // The CopyOnWriteArrayList is read from a snapshot, so listeners added or removed
                // during the loop don't disturb it. Listener kind 3 and any unknown kind are
                // treated as the settings screen.
                for (AboutStateListener stateListener : (CopyOnWriteArrayList<AboutStateListener>) GlobalState.stateListeners) {
                    switch (stateListener.kind) {
                        case 0:
                            AboutActivity aboutActivity = (AboutActivity) stateListener.target;
                            int aboutFlag2 = AboutActivity.DEFAULT_FLAG;
                            View findViewById = aboutActivity.findViewById(android.R.id.content);
                            if (findViewById != null) {
                                CoroutineUtils.setRowVisible(findViewById, R.id.row_check_update, GlobalState.badgeInfo != null && GlobalState.badgeInfo.visible);
                            }
                            continue;
                        case 1:
                            HomeActivity homeActivity = (HomeActivity) stateListener.target;
                            boolean shown = HomeActivity.dialogShown;
                            homeActivity.updateBadges();
                            homeActivity.showPendingDialog();
                            continue;
                        case 2:
                            View view = ((MineFragment) stateListener.target).getView();
                            if (view != null) {
                                CoroutineUtils.setRowVisible(view, R.id.menu_settings, GlobalState.badgeInfo != null && GlobalState.badgeInfo.visible);
                            }
                            continue;
                        case 3:
                        default:
                            SettingsActivity settingsActivity = (SettingsActivity) stateListener.target;
                            int settingsMode = SettingsActivity.defaultMode;
                            View findViewById2 = settingsActivity.findViewById(android.R.id.content);
                            if (findViewById2 != null) {
                                CoroutineUtils.setRowVisible(findViewById2, R.id.row_about, GlobalState.badgeInfo != null && GlobalState.badgeInfo.visible);
                            }
                            continue;
                    }
                }
                if (multiPurposeListener2 != null) {
                    AboutActivity aboutActivity2 = (AboutActivity) multiPurposeListener2.target;
                    int aboutFlag3 = AboutActivity.DEFAULT_FLAG;
                    // The progress dialog is dismissed before the finishing check, so it is closed
                    // even when the screen is going away.
                    if (aboutActivity2.dialog != null) {
                        aboutActivity2.dialog.dismiss();
                        aboutActivity2.dialog = null;
                    }
                    if (aboutActivity2.isFinishing()) {
                        return;
                    }
                    if (updateInfo2 == null) {
                        ToastUtil.show(aboutActivity2, aboutActivity2.getString(R.string.update_failed), 0);
                        return;
                    } else if (updateInfo2.visible) {
                        StringUtils.showUpdateDialog(aboutActivity2, updateInfo2);
                        return;
                    } else {
                        ToastUtil.show(aboutActivity2, aboutActivity2.getString(R.string.update_latest), 0);
                        return;
                    }
                }
                return;
            case 6:
                ClipAvatarActivity clipAvatarActivity = (ClipAvatarActivity) this.target;
                Uri uri = (Uri) this.payload;
                int clipMode = ClipAvatarActivity.DEFAULT_MODE;
                Bitmap bitmap = null;
                try {
                    // If decoding succeeds but the EXIF read or rotation throws, bitmap still
                    // holds the decoded image and is posted unrotated. Only a failed decode posts
                    // null.
                    bitmap = clipAvatarActivity.decodeSampledBitmap(uri);
                    if (bitmap != null) {
                        int rotationDegrees = 0;
                        InputStream openInputStream = clipAvatarActivity.getContentResolver().openInputStream(uri);
                        if (openInputStream != null) {
                            try {
                                // Only orientations 3, 6 and 8 rotate, by 180, 90 and 270 degrees.
                                // Any other value, including mirrored ones, leaves the image as
                                // decoded.
                                int attributeInt = new ExifInterface(openInputStream).getAttributeInt("Orientation", 1);
                                if (attributeInt == 3) {
                                    rotationDegrees = 180;
                                } else if (attributeInt == 6) {
                                    rotationDegrees = 90;
                                } else if (attributeInt == 8) {
                                    rotationDegrees = 270;
                                }
                                openInputStream.close();
                            } catch (Throwable readError) {
                                try {
                                    openInputStream.close();
                                } catch (Throwable closeError) {
                                    readError.addSuppressed(closeError);
                                }
                                throw readError;
                            }
                        }
                        if (rotationDegrees != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotationDegrees);
                            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            // createBitmap may return the same instance. The source is recycled
                            // only when a new bitmap came back, so the image being posted is never
                            // recycled.
                            if (createBitmap != bitmap) {
                                bitmap.recycle();
                            }
                            bitmap = createBitmap;
                        }
                    }
                } catch (Exception ignored) {
                }
                clipAvatarActivity.mainHandler.post(new DispatchTask(clipAvatarActivity, bitmap, 7));
                return;
            case 7:
                ClipAvatarActivity clipAvatarActivity2 = (ClipAvatarActivity) this.target;
                Bitmap bitmap2 = (Bitmap) this.payload;
                int clipMode2 = ClipAvatarActivity.DEFAULT_MODE;
                clipAvatarActivity2.setLoading(false);
                // A null bitmap means decoding failed. The screen shows a toast and closes.
                if (bitmap2 == null) {
                    ToastUtil.show(clipAvatarActivity2, clipAvatarActivity2.getString(R.string.profile_avatar_load_fail), 0);
                    clipAvatarActivity2.finish();
                    return;
                }
                clipAvatarActivity2.clipImageView.setImageBitmap(bitmap2);
                // The crop setup is posted so it runs after the view has been laid out.
                clipAvatarActivity2.clipView.post(new ClipAvatarRunnable(clipAvatarActivity2, 0));
                return;
            case 8:
                ClipAvatarActivity clipAvatarActivity3 = (ClipAvatarActivity) this.target;
                ApiResult apiResult2 = (ApiResult) this.payload;
                int clipMode3 = ClipAvatarActivity.DEFAULT_MODE;
                // Both loading and processing are reset first, so a failed save allows another
                // try.
                clipAvatarActivity3.setLoading(false);
                clipAvatarActivity3.processing = false;
                String saveMessage = apiResult2.message;
                boolean saved = apiResult2.success;
                if (TextUtils.isEmpty(saveMessage)) {
                    saveMessage = clipAvatarActivity3.getString(saved ? R.string.profile_save_ok : R.string.profile_save_failed);
                }
                ToastUtil.show(clipAvatarActivity3, saveMessage, 0);
                if (saved) {
                    AppStats.recordEvent(clipAvatarActivity3, "avatar_upload");
                    // -1 is RESULT_OK, so the caller sees the avatar as saved. A failure keeps the
                    // screen open.
                    clipAvatarActivity3.setResult(-1);
                    clipAvatarActivity3.finish();
                    return;
                }
                return;
            case 9:
                CoverGridFragment coverGridFragment = (CoverGridFragment) this.target;
                List<AlbumCover> list = (List) this.payload;
                if (coverGridFragment.isAdded()) {
                    // A fresh load resets paging to page 1. More pages are assumed only when a
                    // full page came back. A null list clears the adapter and stops paging.
                    coverGridFragment.page = 1;
                    coverGridFragment.adapter.setItems(list);
                    coverGridFragment.hasMore = list != null && list.size() >= coverGridFragment.pageSize;
                    coverGridFragment.swipeRefresh.setRefreshing(false);
                    if (list != null) {
                        list.size();
                        return;
                    }
                    return;
                }
                return;
            case 11:
                DownloadService downloadService = (DownloadService) this.target;
                DownloadRecord downloadRecord = (DownloadRecord) this.payload;
                int serviceFlag = DownloadService.NONE;
                MediaDownloader mediaDownloader = downloadService.taskHelper;
                // Records without a positive id or without a url are skipped silently. Directory
                // failures and download errors are also dropped without notice.
                if (downloadRecord.id <= 0 || TextUtils.isEmpty(downloadRecord.url)) {
                    return;
                }
                try {
                    String resolveDir = ArraySetIndex.resolveDir(mediaDownloader.context, downloadRecord);
                    File file = new File(resolveDir);
                    if (file.exists() || file.mkdirs()) {
                        File file2 = new File(file, downloadRecord.id + ".jpg");
                        downloadRecord.thumbPath = file2.getAbsolutePath();
                        // An existing non-empty file counts as done. A zero-length file is
                        // downloaded again.
                        if (file2.exists() && file2.length() > 0) {
                            return;
                        }
                        mediaDownloader.downloadToFile(downloadRecord.url, file2, false, new AtomicBoolean(false), (done, total) -> { });
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 12:
                FavAlbumFragment favAlbumFragment = (FavAlbumFragment) this.target;
                AlbumCover albumCover = (AlbumCover) this.payload;
                Handler handler = favAlbumFragment.mHandler;
                try {
                    // This network call runs on the calling thread. The result goes back as kind
                    // 13, and any throwable goes to the fail task.
                    ApiResult deleteResult = favAlbumFragment.api.setAlbumFavorite("user/favAlbum.jsp?action=del&un=[un]&aid=[aid]", albumCover.getId(), false);
                    handler.post(new DispatchTask(favAlbumFragment, deleteResult, 13));
                    return;
                } catch (Throwable error) {
                    handler.post(new FavAlbumFailTask(favAlbumFragment, 1));
                    return;
                }
            case 13:
                FavAlbumFragment favAlbumFragment2 = (FavAlbumFragment) this.target;
                ApiResult apiResult3 = (ApiResult) this.payload;
                String removeMessage = apiResult3.message;
                if (favAlbumFragment2.isAdded()) {
                    boolean removed = apiResult3.success;
                    if (removeMessage.isEmpty()) {
                        removeMessage = favAlbumFragment2.getString(removed ? R.string.fav_removed : R.string.fav_failed);
                    }
                    ToastUtil.show(favAlbumFragment2.requireContext(), removeMessage, 0);
                    if (removed) {
                        // The list reloads only on success.
                        favAlbumFragment2.reload();
                        return;
                    }
                    return;
                }
                return;
            case 14:
                FollowModelsActivity followModelsActivity = (FollowModelsActivity) this.target;
                List<Model> list2 = (List) this.payload;
                int followFlag = FollowModelsActivity.initialValue;
                if (followModelsActivity.isFinishing()) {
                    return;
                }
                followModelsActivity.page = 1;
                ItemAdapter itemAdapter = followModelsActivity.modelsAdapter;
                ((ArrayList) itemAdapter.items).clear();
                if (list2 != null) {
                    ((ArrayList) itemAdapter.items).addAll(list2);
                }
                itemAdapter.notifyDataSetChanged();
                // A null list empties the adapter. More pages are assumed only when a full page
                // came back.
                followModelsActivity.hasMore = list2 != null && list2.size() >= followModelsActivity.currentPageSize;
                followModelsActivity.swipeRefresh.setRefreshing(false);
                followModelsActivity.updateEmptyView();
                if (list2 != null) {
                    list2.size();
                    return;
                }
                return;
            case 15:
                FollowModelsActivity followModelsActivity2 = (FollowModelsActivity) this.target;
                Model model = (Model) this.payload;
                int followFlag2 = FollowModelsActivity.initialValue;
                Handler handler2 = followModelsActivity2.handler;
                try {
                    // This network call runs on the calling thread. The result and the model go
                    // back together through the handler.
                    ApiResult unfollowResult = followModelsActivity2.api.setModelFavorite("user/favModel.jsp?action=del&un=[un]&mid=[mid]", model.getId(), false);
                    handler2.post(new TaskRunnable(followModelsActivity2, unfollowResult, model, 3));
                    return;
                } catch (Throwable error) {
                    handler2.post(new FollowModelsFailTask(followModelsActivity2, 0));
                    return;
                }
            case 16:
                GroupDetailActivity groupDetailActivity = (GroupDetailActivity) this.target;
                Throwable loadError = (Throwable) this.payload;
                int groupFlag = GroupDetailActivity.initialValue;
                // The loading flag is cleared before the finishing check, so a later load can
                // start even if this screen is closing.
                groupDetailActivity.loading.set(false);
                groupDetailActivity.setLoadingVisible(false);
                if (groupDetailActivity.isFinishing()) {
                    return;
                }
                groupDetailActivity.swipeRefresh.setRefreshing(false);
                ToastUtil.show(groupDetailActivity, groupDetailActivity.getString(R.string.load_failed) + ": " + loadError.getMessage(), 0);
                return;
            case 17:
                GroupListFragment groupListFragment = (GroupListFragment) this.target;
                List list3 = (List) this.payload;
                ItemAdapter itemAdapter2 = groupListFragment.adapter;
                ((ArrayList) itemAdapter2.items).clear();
                if (list3 != null) {
                    ((ArrayList) itemAdapter2.items).addAll(list3);
                }
                itemAdapter2.notifyDataSetChanged();
                groupListFragment.swipeRefresh.setRefreshing(false);
                return;
            case 18:
                GroupListFragment groupListFragment2 = (GroupListFragment) this.target;
                Throwable groupError = (Throwable) this.payload;
                // Refreshing stops before the isAdded check, so the spinner ends even on a
                // detached fragment.
                groupListFragment2.swipeRefresh.setRefreshing(false);
                if (groupListFragment2.isAdded()) {
                    ToastUtil.show(groupListFragment2.requireContext(), groupListFragment2.getString(R.string.load_failed) + ": " + groupError.getMessage(), 0);
                    return;
                }
                return;
            case 19:
                HomeMainFragment homeMainFragment = (HomeMainFragment) this.target;
                List list4 = (List) this.payload;
                if (homeMainFragment.isAdded()) {
                    homeMainFragment.bindTabs(list4);
                    return;
                }
                return;
            case 20:
                HomeMainFragment homeMainFragment2 = (HomeMainFragment) this.target;
                ListResult listResult = (ListResult) this.payload;
                if (homeMainFragment2.isAdded()) {
                    homeMainFragment2.bindTabs((List) listResult.data);
                    return;
                }
                return;
            case 21:
                HomeMainFragment homeMainFragment3 = (HomeMainFragment) this.target;
                Throwable homeError = (Throwable) this.payload;
                if (homeMainFragment3.isAdded()) {
                    homeMainFragment3.showError(homeError);
                    return;
                }
                return;
            case 22:
                LoginActivity loginActivity = (LoginActivity) this.target;
                LoginResult loginResult = (LoginResult) this.payload;
                int loginFlag = LoginActivity.DEFAULT_VALUE;
                loginActivity.setLoading(false);
                if (loginActivity.isFinishing()) {
                    return;
                }
                boolean loginOk = loginResult.success;
                String loginMessage = (String) loginResult.message;
                if (loginOk) {
                    if (!StringUtils.hasText(loginMessage)) {
                        loginMessage = loginActivity.getString(R.string.login_success);
                    }
                    ToastUtil.show(loginActivity, loginMessage, 0);
                    loginActivity.setResult(-1);
                    loginActivity.finish();
                    return;
                }
                if (!StringUtils.hasText(loginMessage)) {
                    loginMessage = loginActivity.getString(R.string.login_failed);
                }
                // Failures pass 1 where success passes 0, so the two results differ in how long
                // they show.
                ToastUtil.show(loginActivity, loginMessage, 1);
                return;
            case 23:
                LoginPhoneActivity loginPhoneActivity = (LoginPhoneActivity) this.target;
                String code = (String) this.payload;
                int phoneFlag = LoginPhoneActivity.DEFAULT_VALUE;
                Handler handler3 = loginPhoneActivity.handler;
                try {
                    // This network call runs on the calling thread. Both the result and any
                    // throwable go back through the handler to kinds 24 and 25.
                    LoginResult loginByPhone = new UserLoginManager(loginPhoneActivity.getApplicationContext()).loginByPhone(loginPhoneActivity.phone, code);
                    handler3.post(new DispatchTask(loginPhoneActivity, loginByPhone, 24));
                    return;
                } catch (Throwable error) {
                    handler3.post(new DispatchTask(loginPhoneActivity, error, 25));
                    return;
                }
            case 24:
                LoginPhoneActivity loginPhoneActivity2 = (LoginPhoneActivity) this.target;
                LoginResult loginResult2 = (LoginResult) this.payload;
                int phoneFlag2 = LoginPhoneActivity.DEFAULT_VALUE;
                loginPhoneActivity2.setLoading(false);
                if (loginPhoneActivity2.isFinishing()) {
                    return;
                }
                boolean phoneLoginOk = loginResult2.success;
                String phoneLoginMessage = (String) loginResult2.message;
                if (phoneLoginOk) {
                    if (!StringUtils.hasText(phoneLoginMessage)) {
                        phoneLoginMessage = loginPhoneActivity2.getString(R.string.login_success);
                    }
                    ToastUtil.show(loginPhoneActivity2, phoneLoginMessage, 0);
                    loginPhoneActivity2.setResult(-1);
                    loginPhoneActivity2.finish();
                    return;
                }
                if (!StringUtils.hasText(phoneLoginMessage)) {
                    phoneLoginMessage = loginPhoneActivity2.getString(R.string.login_failed);
                }
                // Failures pass 1 where success passes 0, as in the password login.
                ToastUtil.show(loginPhoneActivity2, phoneLoginMessage, 1);
                return;
            case 25:
                LoginPhoneActivity loginPhoneActivity3 = (LoginPhoneActivity) this.target;
                Throwable loginError = (Throwable) this.payload;
                int phoneFlag3 = LoginPhoneActivity.DEFAULT_VALUE;
                loginPhoneActivity3.setLoading(false);
                if (loginPhoneActivity3.isFinishing()) {
                    return;
                }
                ToastUtil.show(loginPhoneActivity3, loginPhoneActivity3.getString(R.string.login_failed) + ": " + loginError.getMessage(), 0);
                return;
            case 26:
                MainFeedFragment mainFeedFragment = (MainFeedFragment) this.target;
                List list5 = (List) this.payload;
                FeedAdapter feedAdapter = mainFeedFragment.adapter;
                feedAdapter.items.clear();
                if (list5 != null) {
                    feedAdapter.items.addAll(list5);
                }
                feedAdapter.notifyDataSetChanged();
                mainFeedFragment.swipeRefresh.setRefreshing(false);
                return;
            case 27:
                MainFeedFragment mainFeedFragment2 = (MainFeedFragment) this.target;
                Throwable feedError = (Throwable) this.payload;
                // Refreshing stops before the isAdded check, so the spinner ends even on a
                // detached fragment.
                mainFeedFragment2.swipeRefresh.setRefreshing(false);
                if (mainFeedFragment2.isAdded()) {
                    ToastUtil.show(mainFeedFragment2.requireContext(), mainFeedFragment2.getString(R.string.load_failed) + ": " + feedError.getMessage(), 0);
                    return;
                }
                return;
            case 28:
                MineFragment mineFragment = (MineFragment) this.target;
                ApiResult apiResult4 = (ApiResult) this.payload;
                String checkinMessage = apiResult4.message;
                // The pending flag is cleared before the isAdded check, so it is reset even when
                // the fragment is detached.
                mineFragment.pendingRefresh = false;
                if (mineFragment.isAdded()) {
                    mineFragment.refreshCheckin();
                    if (TextUtils.isEmpty(checkinMessage)) {
                        checkinMessage = mineFragment.getString(apiResult4.success ? R.string.checkin_btn_done : R.string.checkin_failed);
                    }
                    Context requireContext = mineFragment.requireContext();
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireContext);
                    alertDialogBuilder.setTitle(R.string.checkin_dialog_title);
                    alertDialogBuilder.setMessage(checkinMessage);
                    alertDialogBuilder.setPositiveButton(R.string.ok, new Failure(27));
                    alertDialogBuilder.show();
                    return;
                }
                return;
            default:
                MineFragment mineFragment2 = (MineFragment) this.target;
                ApiResult apiResult5 = (ApiResult) this.payload;
                String bindMessage = apiResult5.message;
                if (mineFragment2.isAdded()) {
                    boolean bound = apiResult5.success;
                    if (TextUtils.isEmpty(bindMessage)) {
                        bindMessage = mineFragment2.getString(bound ? R.string.settings_bind_ok : R.string.settings_bind_failed);
                    }
                    ToastUtil.show(mineFragment2.requireContext(), bindMessage, 0);
                    if (bound) {
                        AppStats.recordEvent(mineFragment2.requireContext(), "bind_incode");
                        // On success the invite code view is redrawn from the current session
                        // user.
                        mineFragment2.renderInviteCode(SessionManager.getInstance().getUser());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
