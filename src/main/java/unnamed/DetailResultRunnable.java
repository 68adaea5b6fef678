/*
 * Applies one loaded batch of results to one of three detail screens, chosen by mode: 0 for album
 * comments, 1 for group works, and any other value for model works. Each branch first clears the
 * screen's loading flag. Then, unless the activity is finishing, it replaces or appends adapter
 * contents according to refresh, and updates the paging state and the empty and load-more views.
 * The constructor's activity and result must match the mode, because both are cast without checks.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R$string;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.group.GroupDetailActivity;
import com.jalvovex.app.model.ModelDetailActivity;
import com.jalvovex.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class DetailResultRunnable implements Runnable {
    public final int mode;
    public final BaseActivity activity;
    public final boolean refresh;
    public final Object result;
    /**
     * For comments this is the offset before the load; for works it is the page number that was
     * requested.
     */
    public final int page;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) activity;
                PageResult commentPage = (PageResult) result;
                int loadedCount = commentPage.count;
                CommentAdapter adapter = albumDetailActivity.commentAdapter;
                // Cleared before the finishing check, so the flag is reset even when the screen is
                // closing.
                albumDetailActivity.commentLoading.set(false);
                if (!albumDetailActivity.isFinishing()) {
                    albumDetailActivity.commentLoadMoreButton.setEnabled(true);
                    albumDetailActivity.setCommentLoadingVisible(false);
                    ArrayList items = commentPage.items;
                    if (refresh) {
                        adapter.setComments(items);
                    } else {
                        // Appends into the adapter's own list and notifies only the inserted
                        // range, so existing rows are not rebound; an empty page leaves the
                        // adapter untouched.
                        ArrayList current = adapter.comments;
                        if (!items.isEmpty()) {
                            int oldSize = current.size();
                            current.addAll(items);
                            int added = items.size();
                            adapter.notifyItemRangeInserted(oldSize, added);
                        }
                    }
                    // The stored offset moves forward by the number loaded; for example, page 40
                    // plus 20 loaded gives 60.
                    int offset = albumDetailActivity.commentPage = page + loadedCount;
                    // a short page means the end was reached; otherwise compare against the reported total
                    if (loadedCount < 20) {
                        albumDetailActivity.hasMoreComments = false;
                    } else {
                        int total = commentPage.total;
                        // A positive total decides whether more remain: with offset 60 and total
                        // 60 paging stops, and with total 100 it continues. A total of zero or
                        // less is treated as unknown, so more are assumed.
                        if (total > 0) {
                            albumDetailActivity.hasMoreComments = offset < total;
                        } else {
                            albumDetailActivity.hasMoreComments = true;
                        }
                    }
                    albumDetailActivity.commentEmptyView.setVisibility(adapter.comments.size() == 0 ? View.VISIBLE : View.GONE);
                    albumDetailActivity.commentLoadMoreButton.setVisibility(albumDetailActivity.hasMoreComments ? View.VISIBLE : View.GONE);
                    // The toast appears only when an append (not a refresh) returned nothing.
                    if (!albumDetailActivity.hasMoreComments && !refresh && loadedCount == 0) {
                        ToastUtil.show(albumDetailActivity, albumDetailActivity.getString(R$string.no_more_content), Toast.LENGTH_SHORT);
                    }
                    // The count shows how many comments are loaded in the adapter, not the
                    // server's total.
                    albumDetailActivity.commentCountView.setText(albumDetailActivity.getString(
                            R$string.detail_comment_count, adapter.comments.size()));
                }
                return;
            }
            case 1: {
                GroupDetailActivity groupDetailActivity = (GroupDetailActivity) activity;
                List list = (List) result;
                AlbumCoverAdapter adapter = groupDetailActivity.worksAdapter;
                groupDetailActivity.loading.set(false);
                // Unlike the comment branch, the loading view is hidden before the finishing
                // check.
                groupDetailActivity.setLoadingVisible(false);
                if (!groupDetailActivity.isFinishing()) {
                    groupDetailActivity.swipeRefresh.setRefreshing(false);
                    if (refresh) {
                        // A refresh always resets to page 1 and ignores the page field.
                        groupDetailActivity.page = 1;
                        adapter.setItems(list);
                        // Only a full page of 30 suggests more: 30 items keep hasMore true, and 29
                        // end paging.
                        groupDetailActivity.hasMore = list.size() >= 30;
                    } else if (list.isEmpty()) {
                        groupDetailActivity.hasMore = false;
                        ToastUtil.show(groupDetailActivity, groupDetailActivity.getString(R$string.no_more_content), Toast.LENGTH_SHORT);
                    } else {
                        // The page advances only when items arrived. A short page ends paging, but
                        // its items are still appended.
                        groupDetailActivity.page = page;
                        if (list.size() < 30) {
                            groupDetailActivity.hasMore = false;
                        }
                        adapter.appendItems(list);
                    }
                    groupDetailActivity.emptyView.setVisibility(adapter.items.size() == 0 ? View.VISIBLE : View.GONE);
                }
                return;
            }
            default: {
                // Mirrors the group branch, using the model screen's fields.
                ModelDetailActivity modelDetailActivity = (ModelDetailActivity) activity;
                List list = (List) result;
                AlbumCoverAdapter adapter = modelDetailActivity.worksAdapter;
                modelDetailActivity.loadingFlag.set(false);
                modelDetailActivity.setLoadMoreVisible(false);
                if (!modelDetailActivity.isFinishing()) {
                    modelDetailActivity.swipeRefresh.setRefreshing(false);
                    if (refresh) {
                        modelDetailActivity.page = 1;
                        adapter.setItems(list);
                        modelDetailActivity.hasMore = list.size() >= 30;
                    } else if (list.isEmpty()) {
                        modelDetailActivity.hasMore = false;
                        ToastUtil.show(modelDetailActivity, modelDetailActivity.getString(R$string.no_more_content), Toast.LENGTH_SHORT);
                    } else {
                        modelDetailActivity.page = page;
                        if (list.size() < 30) {
                            modelDetailActivity.hasMore = false;
                        }
                        adapter.appendItems(list);
                    }
                    modelDetailActivity.worksEmpty.setVisibility(adapter.items.size() == 0 ? View.VISIBLE : View.GONE);
                }
                return;
            }
        }
    }

    public DetailResultRunnable(BaseActivity activity, boolean refresh, Object result, int page, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.refresh = refresh;
        this.result = result;
        this.page = page;
    }
}
