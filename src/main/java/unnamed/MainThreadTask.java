package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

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
	public final Object first;
	public final Object second;
	public final int position;

	@Override
	public final void run() {
		int i = this.kind;
		int i2 = this.position;
		Object obj = this.second;
		Object obj2 = this.first;
		switch (i) {
			case 0:
				AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) obj2;
				LoadingManager loadingManager = (LoadingManager) obj;
				int i3 = AlbumDetailActivity.initialFlag;
				CommentAdapter commentAdapter = albumDetailActivity.commentAdapter;
				// accessChecked is cleared before the finishing check, so it resets even when the
				// screen is closing.
				albumDetailActivity.accessChecked = false;
				if (!albumDetailActivity.isFinishing()) {
					boolean success = loadingManager.paused;
					String str = (String) loadingManager.state;
					Comment newComment;
					// A failed post or a missing comment shows the server message, or the default
					// failure text when it is empty; state must not be null here.
					if (!success || (newComment = (Comment) loadingManager.message) == null) {
						ToastUtil.show(albumDetailActivity, str.isEmpty() ? albumDetailActivity.getString(R$string.detail_comment_failed) : str, 0);
						return;
					}
					// Top-level comments go in at newCommentIndex, clamped to the list size, e.g.
					// index 5 with 3 comments inserts at 3.
					if (newComment.getParentid() <= 0) {
						int min = Math.min(commentAdapter.hotCount, commentAdapter.comments.size());
						commentAdapter.comments.add(min, newComment);
						commentAdapter.notifyItemRangeInserted(min, 1);
					} else {
						// Without a known position, look up the parent comment by its id
						if (i2 < 0) {
							long parentid = newComment.getParentid();
							i2 = 0;
							while (true) {
								if (i2 >= commentAdapter.comments.size()) {
									i2 = -1;
									break;
								}
								Comment comment = (Comment) commentAdapter.comments.get(i2);
								if (comment != null && comment.getId() == parentid) {
									break;
								}
								i2++;
							}
						}
						if (i2 >= 0) {
							if (i2 >= 0 && i2 < commentAdapter.comments.size()) {
								Comment comment2 = (Comment) commentAdapter.comments.get(i2);
								CommentPage childdata = comment2.getChilddata();
								// Child page and its list are created on first reply so the add
								// below has a target.
								if (childdata == null) {
									childdata = new CommentPage();
									comment2.setChilddata(childdata);
								}
								List<Comment> data = childdata.getData();
								if (data == null) {
									data = new ArrayList<>();
									childdata.setData(data);
								}
								// Newest reply goes first and the child total grows by one from
								// its previous value.
								data.add(0, newComment);
								comment2.getChilddata().setTotalCount(comment2.childTotalCount() + 1);
								commentAdapter.notifyItemChanged(i2);
							}
						}
					}
					albumDetailActivity.commentEmptyView.setVisibility(8);
					// The count is the number of entries in comments, so a reply stored under its
					// parent leaves it unchanged.
					albumDetailActivity.commentCountView.setText(albumDetailActivity.getString(R$string.detail_comment_count, Integer.valueOf(commentAdapter.comments.size())));
					albumDetailActivity.resetComposer(false);
					View view = albumDetailActivity.composerInput;
					InputMethodManager inputMethodManager = (InputMethodManager) albumDetailActivity.getSystemService("input_method");
					if (!(inputMethodManager == null || view == null)) {
						inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					albumDetailActivity.replyTarget = null;
					albumDetailActivity.replyIndex = -1;
					TextView textView = albumDetailActivity.composerInput;
					if (textView != null) {
						textView.setText("");
						albumDetailActivity.composerInput.setHint(R$string.detail_composer_hint);
					}
					View view2 = albumDetailActivity.composerEditorRow;
					if (view2 != null) {
						view2.setVisibility(8);
					}
					View view3 = albumDetailActivity.composerIdle;
					if (view3 != null) {
						view3.setVisibility(0);
					}
					Context context = albumDetailActivity;
					// The success toast prefers the server message and falls back to the default
					// text.
					if (str.isEmpty()) {
						str = albumDetailActivity.getString(R$string.detail_comment_success);
					}
					ToastUtil.show(context, str, 0);
					return;
				}
				return;
			case 1:
				ToastUtil.showToast((Context) obj2, (CharSequence) obj, i2);
				return;
			case 2:
				CoverGridFragment coverGridFragment = (CoverGridFragment) obj2;
				List list = (List) obj;
				AlbumCoverAdapter albumCoverAdapter = coverGridFragment.adapter;
				if (coverGridFragment.isAdded()) {
					coverGridFragment.loading.set(false);
					coverGridFragment.setLoadMoreTipVisible(false);
					// A null or empty page ends paging with a toast; a page shorter than pageSize
					// is still appended but marks the last page.
					if (list != null && !list.isEmpty()) {
						coverGridFragment.page = i2;
						if (list.size() < coverGridFragment.pageSize) {
							coverGridFragment.hasMore = false;
						}
						albumCoverAdapter.appendItems(list);
						list.size();
						albumCoverAdapter.getItemCount();
						return;
					}
					coverGridFragment.hasMore = false;
					ToastUtil.showResource(coverGridFragment.requireContext(), R$string.no_more_content);
					return;
				}
				return;
			case 4:
				FollowModelsActivity followModelsActivity = (FollowModelsActivity) obj2;
				List list2 = (List) obj;
				int i5 = FollowModelsActivity.initialValue;
				if (!followModelsActivity.isFinishing()) {
					followModelsActivity.loading.set(false);
					followModelsActivity.setLoadMoreTipVisible(false);
					if (list2 != null && !list2.isEmpty()) {
						followModelsActivity.page = i2;
						if (list2.size() < followModelsActivity.currentPageSize) {
							followModelsActivity.hasMore = false;
						}
						FeedAdapter modelAdapter = followModelsActivity.modelsAdapter;
						// items must be an ArrayList for this cast to hold.
						ArrayList arrayList = (ArrayList) modelAdapter.items;
						if (!list2.isEmpty()) {
							int size = arrayList.size();
							arrayList.addAll(list2);
							int size2 = list2.size();
							// Inserted range starts at the old size, e.g. 20 items plus 10
							// notifies positions 20 to 29.
							modelAdapter.notifyItemRangeInserted(size, size2);
							return;
						}
						return;
					}
					followModelsActivity.hasMore = false;
					int i6 = R$string.no_more_content;
					Handler handler2 = ToastUtil.handler;
					ToastUtil.show(followModelsActivity, followModelsActivity.getString(i6), 0);
					return;
				}
				return;
			case 5:
				ModelListFragment modelListFragment = (ModelListFragment) obj2;
				List list3 = (List) obj;
				FeedAdapter modelAdapter2 = modelListFragment.adapter;
				if (modelListFragment.isAdded()) {
					modelListFragment.loading.set(false);
					modelListFragment.setLoadMoreTipVisible(false);
					if (list3 != null && !list3.isEmpty()) {
						modelListFragment.page = i2;
						if (list3.size() < modelListFragment.pageSize) {
							modelListFragment.hasMore = false;
						}
						ArrayList arrayList2 = (ArrayList) modelAdapter2.items;
						if (!list3.isEmpty()) {
							int size3 = arrayList2.size();
							arrayList2.addAll(list3);
							int size4 = list3.size();
							modelAdapter2.notifyItemRangeInserted(size3, size4);
						}
						list3.size();
						modelAdapter2.getItemCount();
						return;
					}
					modelListFragment.hasMore = false;
					ToastUtil.showResource(modelListFragment.requireContext(), R$string.no_more_content);
					return;
				}
				return;
			case 6:
				OnlinePhotoActivity onlinePhotoActivity = (OnlinePhotoActivity) obj2;
				List list4 = (List) obj;
				int i7 = OnlinePhotoActivity.INITIAL_PAGE;
				ArrayList arrayList3 = onlinePhotoActivity.photos;
				// Loading is cleared even when the activity is finishing.
				onlinePhotoActivity.loading = false;
				onlinePhotoActivity.showLoading(false);
				if (!onlinePhotoActivity.isFinishing()) {
					arrayList3.clear();
					arrayList3.addAll(list4);
					// indexCache is cleared together with the photo list it belongs to.
					onlinePhotoActivity.indexCache.clear();
					onlinePhotoActivity.pagerAdapter.notifyDataSetChanged();
					onlinePhotoActivity.listAdapter.notifyDataSetChanged();
					// The index is clamped into the list, e.g. 12 with 10 photos gives 9; an empty
					// list gives 0.
					onlinePhotoActivity.scrollToPhoto(Math.max(0, Math.min(i2, arrayList3.size() - 1)), false);
					onlinePhotoActivity.updateProgress();
					return;
				}
				return;
			default:
				SearchActivity searchActivity = (SearchActivity) obj2;
				List list5 = (List) obj;
				int i8 = SearchActivity.initialFilter;
				if (!searchActivity.isFinishing()) {
					// endReached is reset where the other kinds clear their loading flag, before
					// the result is checked.
					searchActivity.endReached.set(false);
					searchActivity.showLoadMoreTip(false);
					if (list5 != null && !list5.isEmpty()) {
						searchActivity.pageIndex = i2;
						// Search pages hold 30 items; a shorter page ends paging.
						if (list5.size() < 30) {
							searchActivity.canLoadMore = false;
						}
						searchActivity.adapter.appendItems(list5);
						return;
					}
					searchActivity.canLoadMore = false;
					int i9 = R$string.no_more_content;
					Handler handler3 = ToastUtil.handler;
					ToastUtil.show(searchActivity, searchActivity.getString(i9), 0);
					return;
				}
				return;
		}
	}

	public MainThreadTask(Object obj, Object obj2, int position2, int i) {
		this.kind = i;
		this.first = obj;
		this.second = obj2;
		this.position = position2;
	}
}
