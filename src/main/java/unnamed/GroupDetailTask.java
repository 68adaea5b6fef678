package unnamed;

import android.os.Handler;

import com.jalvovex.app.entity.Group;
import com.jalvovex.app.group.GroupDetailActivity;

import java.util.List;

/**
 * Runnable whose mode picks the job: 0 ends a load, 1 sets whether the intro "more" toggle is
 * visible, and any other value fetches the group and its covers, then posts the result to the
 * activity handler.
 */
public final class GroupDetailTask implements Runnable {
	public final int mode;
	public final GroupDetailActivity activity;

	public GroupDetailTask(GroupDetailActivity activity2, int mode2) {
		this.mode = mode2;
		this.activity = activity2;
	}

	@Override
	public final void run() {
		int i = this.mode;
		GroupDetailActivity groupDetailActivity = this.activity;
		boolean ellipsized = false;
		boolean showMore = true;
		switch (i) {
			case 0:
				int i2 = GroupDetailActivity.initialValue;
				groupDetailActivity.loading.set(false);
				groupDetailActivity.setLoadingVisible(false);
				groupDetailActivity.swipeRefresh.setRefreshing(false);
				return;
			case 1:
				int i3 = GroupDetailActivity.initialValue;
				// Without a layout or any lines the text has not been measured, so the toggle
				// stays hidden.
				if (groupDetailActivity.introView.getLayout() == null || groupDetailActivity.introView.getLineCount() <= 0) {
					showMore = false;
				} else {
					// Index of the last of the first three lines, e.g. 5 lines gives 2 and 1 line
					// gives 0.
					int min = Math.min(groupDetailActivity.introView.getLineCount(), 3) - 1;
					if (groupDetailActivity.introView.getLayout().getEllipsisCount(min) > 0 || groupDetailActivity.introView.getLineCount() > 3) {
						ellipsized = showMore;
					}
					showMore = ellipsized;
				}
				// 0 is VISIBLE and 8 is GONE.
				groupDetailActivity.introMore.setVisibility(showMore ? 0 : 8);
				return;
			default:
				int i4 = GroupDetailActivity.initialValue;
				GroupDetailActivity groupDetailActivity2 = this.activity;
				Handler handler = groupDetailActivity2.handler;
				// A failed group lookup is reported together with the cover list
				Group group;
				Throwable error;
				try {
					group = groupDetailActivity2.api.fetchGroupDetail(groupDetailActivity2.groupId);
					error = null;
				} catch (Throwable th) {
					error = th;
					group = null;
				}
				try {
					WebApiClient webApiClient = groupDetailActivity2.api;
					long j = groupDetailActivity2.groupId;
					int i5 = groupDetailActivity2.filterIndex;
					// filterIndex 1 maps to 0, 2 maps to 1 and any other value to -1; only filter
					// 4 sorts by last visit time, the rest by pubdate.
					List covers = webApiClient.fetchCoversForGroupOrModel(i5 != 1 ? i5 != 2 ? -1 : 1 : 0, 1, j, i5 == 4 ? "lastvisittime" : "pubdate");
					// A request without a reply gives null, which is a failed load.
					if (covers == null) throw new java.io.IOException("cover.jsp");
					handler.post(new MultiTaskRunnable(groupDetailActivity2, group, covers, error, 3));
				} catch (Throwable th) {
					// Only the cover error is posted here, together with whatever group was
					// fetched; an earlier group error is not passed on.
					handler.post(new TaskRunnable(groupDetailActivity2, group, th, 4));
				}
				return;
		}
	}
}
