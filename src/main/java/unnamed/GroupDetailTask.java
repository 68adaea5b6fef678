/*
 * Runs one of three jobs against a GroupDetailActivity, chosen by mode. Mode 0 ends the loading
 * state, and mode 1 shows or hides the intro's more control depending on whether the intro text is
 * cut off. Any other mode fetches the group detail and then its covers one after the other, and
 * hands both outcomes to the activity's handler as a follow-up runnable.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.jalvovex.app.entity.Group;
import com.jalvovex.app.group.GroupDetailActivity;

import java.util.List;

public final class GroupDetailTask implements Runnable {
	public final int mode;
	public final GroupDetailActivity activity;

	public GroupDetailTask(GroupDetailActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void run() {
		boolean ellipsized = false;
		boolean showMore = true;
		switch (this.mode) {
			case 0:
				activity.loading.set(false);
				activity.setLoadingVisible(false);
				activity.swipeRefresh.setRefreshing(false);
				return;
			case 1:
				if (activity.introView.getLayout() == null || activity.introView.getLineCount() <= 0) {
					showMore = false;
				} else {
					// Checks the third line when there are at least three, otherwise the last one;
					// for example, 5 lines gives index 2 and 2 lines gives index 1.
					int lastLine = Math.min(activity.introView.getLineCount(), 3) - 1;
					// The control shows when that line is ellipsized or the text runs past three
					// lines.
					if (activity.introView.getLayout().getEllipsisCount(lastLine) > 0 || activity.introView.getLineCount() > 3) {
						ellipsized = showMore;
					}
					showMore = ellipsized;
				}
				activity.introMore.setVisibility(showMore ? View.VISIBLE : View.GONE);
				return;
			default:
				Handler handler = activity.handler;
				// A failed group lookup is reported together with the cover list
				Group group;
				Throwable error;
				try {
					group = activity.api.fetchGroupDetail(activity.groupId);
					error = null;
				} catch (Throwable groupError) {
					error = groupError;
					group = null;
				}
				try {
					WebApiClient api = activity.api;
					long groupId = activity.groupId;
					int filter = activity.filterIndex;
					// Filter 1 maps to 0, filter 2 to 1, and any other filter to -1; filter 4
					// sorts by lastvisittime and the rest by pubdate.
					List covers = api.fetchCoversForGroupOrModel(filter != 1 ? filter != 2 ? -1 : 1 : 0, 1, groupId, filter == 4 ? "lastvisittime" : "pubdate");
					// A request without a reply gives null, which is a failed load.
					if (covers == null) throw new java.io.IOException("cover.jsp");
					// Kind 3 carries the group, which may be null, along with its error, so a
					// group failure still reaches the screen with the covers.
					handler.post(new MultiTaskRunnable(activity, group, covers, error, 3));
				} catch (Throwable coverError) {
					// A cover failure posts kind 4 with whatever group was fetched.
					handler.post(new TaskRunnable(activity, group, coverError, 4));
				}
				return;
		}
	}
}
