/*
 * Applies the result of a background load to a screen, doing one job per kind. Every page-loading
 * kind has the same shape: skip if the screen is gone, clear the in-flight flag and the load-more
 * tip, then append the page and record its number, or mark the end and toast that there is no more
 * content. A page shorter than the page size also marks the end. The comment kind inserts a new
 * top-level comment or a reply, then resets the composer and hides the keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovex.app.R$string;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.entity.Comment;
import com.jalvovex.app.entity.CommentPage;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.home.CoverGridFragment;
import com.jalvovex.app.home.ModelListFragment;
import com.jalvovex.app.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable whose kind picks the update: 0 comment post result, 1 toast, 2 cover grid page, 4
 * followed models page, 5 model list page, 6 photo list, anything else search page. position is the
 * page number, comment index, toast duration or photo index, by kind.
 */
public final class MainThreadTask implements Runnable {
	public final int kind;
	/**
	 * The screen or context the update targets; kind fixes its class.
	 */
	public final Object first;
	/**
	 * The payload: a result holder for kind 0, the message text for kind 1, and a list for the
	 * other kinds.
	 */
	public final Object second;
	public final int position;

	@Override
	public final void run() {
		int position = this.position;
		switch (this.kind) {
			case 0:
				AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) this.first;
				LoadingManager loadingManager = (LoadingManager) this.second;
				CommentAdapter commentAdapter = albumDetailActivity.commentAdapter;
				// commentPosting is cleared before the finishing check, so it resets even when the
				// screen is closing.
				albumDetailActivity.commentPosting = false;
				if (!albumDetailActivity.isFinishing()) {
					// The holder's fields carry the post result: paused is success, state is the
					// server message, and message is the new comment.
					boolean success = loadingManager.paused;
					String message = (String) loadingManager.state;
					Comment newComment;
					// A failure or a missing comment shows the server message, or the generic
					// failure text when that is empty; isEmpty is called on the message, so it
					// must be non-null.
					if (!success || (newComment = (Comment) loadingManager.message) == null) {
						ToastUtil.show(albumDetailActivity, message.isEmpty() ? albumDetailActivity.getString(R$string.detail_comment_failed) : message, Toast.LENGTH_SHORT);
						return;
					}
					// A parent id of zero or less marks a top-level comment.
					if (newComment.getParentid() <= 0) {
						// New top-level comments go right after the hot block: with hotCount 3 and
						// 10 comments, one lands at index 3; with hotCount 3 and 2 comments, at
						// index 2.
						int insertAt = Math.min(commentAdapter.hotCount, commentAdapter.comments.size());
						commentAdapter.comments.add(insertAt, newComment);
						commentAdapter.notifyItemRangeInserted(insertAt, 1);
					} else {
						// Without a known position, look up the parent comment by its id
						if (position < 0) {
							long parentid = newComment.getParentid();
							position = 0;
							// Linear scan: position stops at the first comment whose id matches
							// the parent id, or becomes -1 if none does, in which case the reply
							// is dropped.
							while (true) {
								if (position >= commentAdapter.comments.size()) {
									position = -1;
									break;
								}
								Comment comment = (Comment) commentAdapter.comments.get(position);
								if (comment != null && comment.getId() == parentid) {
									break;
								}
								position++;
							}
						}
						if (position >= 0) {
							if (position >= 0 && position < commentAdapter.comments.size()) {
								Comment parent = (Comment) commentAdapter.comments.get(position);
								CommentPage childPage = parent.getChilddata();
								if (childPage == null) {
									childPage = new CommentPage();
									parent.setChilddata(childPage);
								}
								List<Comment> replies = childPage.getData();
								if (replies == null) {
									replies = new ArrayList<>();
									childPage.setData(replies);
								}
								// The reply goes at the head of the parent's child list, and the
								// parent's total grows by one, so the parent row redraws with it.
								replies.add(0, newComment);
								parent.getChilddata().setTotalCount(parent.childTotalCount() + 1);
								commentAdapter.notifyItemChanged(position);
							}
						}
					}
					albumDetailActivity.commentEmptyView.setVisibility(View.GONE);
					// The count is the size of the adapter's list, which holds only top-level
					// comments, since replies sit inside their parents.
					albumDetailActivity.commentCountView.setText(albumDetailActivity.getString(R$string.detail_comment_count, commentAdapter.comments.size()));
					albumDetailActivity.resetComposer(false);
					View composerView = albumDetailActivity.composerInput;
					// The keyboard is hidden only when both the service and the input view exist.
					InputMethodManager inputMethodManager = (InputMethodManager) albumDetailActivity.getSystemService("input_method");
					if (!(inputMethodManager == null || composerView == null)) {
						inputMethodManager.hideSoftInputFromWindow(composerView.getWindowToken(), 0);
					}
					albumDetailActivity.replyTarget = null;
					albumDetailActivity.replyIndex = -1;
					TextView composerText = albumDetailActivity.composerInput;
					if (composerText != null) {
						composerText.setText("");
						albumDetailActivity.composerInput.setHint(R$string.detail_composer_hint);
					}
					View editorRow = albumDetailActivity.composerEditorRow;
					if (editorRow != null) {
						editorRow.setVisibility(View.GONE);
					}
					View idleView = albumDetailActivity.composerIdle;
					if (idleView != null) {
						idleView.setVisibility(View.VISIBLE);
					}
					// An empty server message is replaced by the generic success text.
					if (message.isEmpty()) {
						message = albumDetailActivity.getString(R$string.detail_comment_success);
					}
					ToastUtil.show(albumDetailActivity, message, Toast.LENGTH_SHORT);
					return;
				}
				return;
			case 1:
				ToastUtil.showToast((Context) this.first, (CharSequence) this.second, position);
				return;
			case 2:
				CoverGridFragment coverGridFragment = (CoverGridFragment) this.first;
				List covers = (List) this.second;
				AlbumCoverAdapter albumCoverAdapter = coverGridFragment.adapter;
				// Skipped when the fragment is detached, because requireContext throws then.
				if (coverGridFragment.isAdded()) {
					coverGridFragment.loading.set(false);
					coverGridFragment.setLoadMoreTipVisible(false);
					if (covers != null && !covers.isEmpty()) {
						// The page number only advances when items arrive, so an empty page leaves
						// it unchanged.
						coverGridFragment.page = position;
						// For example, with a page size of 20, a page of 12 items means it was the
						// last one.
						if (covers.size() < coverGridFragment.pageSize) {
							coverGridFragment.hasMore = false;
						}
						albumCoverAdapter.appendItems(covers);
						covers.size();
						albumCoverAdapter.getItemCount();
						return;
					}
					coverGridFragment.hasMore = false;
					ToastUtil.showResource(coverGridFragment.requireContext(), R$string.no_more_content);
					return;
				}
				return;
			case 4:
				FollowModelsActivity followModelsActivity = (FollowModelsActivity) this.first;
				List followedModels = (List) this.second;
				if (!followModelsActivity.isFinishing()) {
					followModelsActivity.loading.set(false);
					followModelsActivity.setLoadMoreTipVisible(false);
					if (followedModels != null && !followedModels.isEmpty()) {
						followModelsActivity.page = position;
						// This screen compares against currentPageSize rather than a fixed page
						// size.
						if (followedModels.size() < followModelsActivity.currentPageSize) {
							followModelsActivity.hasMore = false;
						}
						FeedAdapter modelAdapter = followModelsActivity.modelsAdapter;
						ArrayList items = modelAdapter.items;
						if (!followedModels.isEmpty()) {
							// Appends after the existing rows and notifies only the new range; for
							// example, 40 rows plus 20 new ones notifies positions 40 to 59.
							int oldSize = items.size();
							items.addAll(followedModels);
							modelAdapter.notifyItemRangeInserted(oldSize, followedModels.size());
							return;
						}
						return;
					}
					followModelsActivity.hasMore = false;
					ToastUtil.show(followModelsActivity, followModelsActivity.getString(R$string.no_more_content), Toast.LENGTH_SHORT);
					return;
				}
				return;
			case 5:
				ModelListFragment modelListFragment = (ModelListFragment) this.first;
				List models = (List) this.second;
				FeedAdapter gridAdapter = modelListFragment.adapter;
				if (modelListFragment.isAdded()) {
					modelListFragment.loading.set(false);
					modelListFragment.setLoadMoreTipVisible(false);
					if (models != null && !models.isEmpty()) {
						modelListFragment.page = position;
						if (models.size() < modelListFragment.pageSize) {
							modelListFragment.hasMore = false;
						}
						// Same append and range notify as the followed models kind.
						ArrayList items = gridAdapter.items;
						if (!models.isEmpty()) {
							int oldSize = items.size();
							items.addAll(models);
							gridAdapter.notifyItemRangeInserted(oldSize, models.size());
						}
						models.size();
						gridAdapter.getItemCount();
						return;
					}
					modelListFragment.hasMore = false;
					ToastUtil.showResource(modelListFragment.requireContext(), R$string.no_more_content);
					return;
				}
				return;
			case 6:
				OnlinePhotoActivity onlinePhotoActivity = (OnlinePhotoActivity) this.first;
				List loadedPhotos = (List) this.second;
				ArrayList photos = onlinePhotoActivity.photos;
				// Loading is cleared before the finishing check, so it resets even on a closing
				// screen.
				onlinePhotoActivity.loading = false;
				onlinePhotoActivity.showLoading(false);
				if (!onlinePhotoActivity.isFinishing()) {
					// The whole list is replaced rather than appended to, and indexCache is
					// emptied along with it.
					photos.clear();
					photos.addAll(loadedPhotos);
					onlinePhotoActivity.indexCache.clear();
					onlinePhotoActivity.pagerAdapter.notifyDataSetChanged();
					onlinePhotoActivity.listAdapter.notifyDataSetChanged();
					// Clamps the index into the list: with 5 photos, 9 becomes 4 and -2 becomes 0;
					// with an empty list, min gives -1 and max turns it into 0.
					onlinePhotoActivity.scrollToPhoto(Math.max(0, Math.min(position, photos.size() - 1)), false);
					onlinePhotoActivity.updateProgress();
					return;
				}
				return;
			default:
				SearchActivity searchActivity = (SearchActivity) this.first;
				List results = (List) this.second;
				if (!searchActivity.isFinishing()) {
					// Here endReached is the in-flight flag that gets cleared, and the page size
					// is fixed at 30.
					searchActivity.endReached.set(false);
					searchActivity.showLoadMoreTip(false);
					if (results != null && !results.isEmpty()) {
						searchActivity.pageIndex = position;
						if (results.size() < 30) {
							searchActivity.canLoadMore = false;
						}
						searchActivity.adapter.appendItems(results);
						return;
					}
					searchActivity.canLoadMore = false;
					ToastUtil.show(searchActivity, searchActivity.getString(R$string.no_more_content), Toast.LENGTH_SHORT);
					return;
				}
				return;
		}
	}

	public MainThreadTask(Object first, Object second, int position, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.position = position;
	}
}
