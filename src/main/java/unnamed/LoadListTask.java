/*
 * Loads one page of covers for a group or model detail screen when run, with mode 0 meaning group
 * and any other value meaning model. It can first wait a fixed delay. It then asks the screen's
 * API client for covers, using a type and sort key derived from the filter. The outcome is posted
 * to the screen's handler: a result runnable on success, a separate task on interruption, or an
 * error task for any other throwable.
 */
package unnamed;

import android.os.Handler;

import com.jalvovex.app.group.GroupDetailActivity;
import com.jalvovex.app.model.ModelDetailActivity;
import com.jalvovex.app.ui.BaseActivity;

import java.util.List;

public final class LoadListTask implements Runnable {

    public final int mode;
    public final BaseActivity activity;
    /**
     * When true, the sleep is skipped; the flag is also forwarded to the result runnable.
     */
    public final boolean skipDelay;
    public final int page;

    public LoadListTask(BaseActivity activity, boolean skipDelay, int page, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.skipDelay = skipDelay;
        this.page = page;
    }

    @Override
    public final void run() {
        // The activity is cast before any try block, so an activity that does not match the mode
        // throws ClassCastException out of run.
        switch (this.mode) {
            case 0:
                GroupDetailActivity groupActivity = (GroupDetailActivity) this.activity;
                Handler handler = groupActivity.handler;
                try {
                    if (!skipDelay) {
                        Thread.sleep(Constants.LOAD_DELAY_MS);
                        // Thread.interrupted also clears the flag. An interrupt that arrives after
                        // the sleep is handled the same way as one thrown during it.
                        if (Thread.interrupted()) {
                            handler.post(new GroupDetailTask(groupActivity, 0));
                            return;
                        }
                    }
                    WebApiClient api = groupActivity.api;
                    long groupId = groupActivity.groupId;
                    int filterIndex = groupActivity.filterIndex;
                    // filterIndex 1 maps to 0, 2 maps to 1, and anything else maps to -1. Only
                    // filterIndex 4 sorts by lastvisittime, so 4 requests type -1 ordered by last
                    // visit.
                    List covers = api.fetchCoversForGroupOrModel(
                            filterIndex != 1 ? (filterIndex != 2 ? -1 : 1) : 0,
                            page, groupId,
                            filterIndex == 4 ? "lastvisittime" : "pubdate");
                    // A request without a reply gives null, which is a failed load.
                    if (covers == null) throw new java.io.IOException("cover.jsp");
                    handler.post(new DetailResultRunnable(groupActivity, skipDelay, covers, page, 1));
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the interrupt status, so it is restored
                    // before the screen is notified.
                    Thread.currentThread().interrupt();
                    handler.post(new GroupDetailTask(groupActivity, 0));
                } catch (Throwable e) {
                    handler.post(new DispatchTask(groupActivity, e, 16));
                }
                return;
            default:
                // Follows the same steps as the group branch, using the model's API client, id and
                // filter, and its own interruption and error tasks; the result carries mode 2
                // instead of 1.
                ModelDetailActivity modelActivity = (ModelDetailActivity) this.activity;
                Handler modelHandler = modelActivity.handler;
                try {
                    if (!skipDelay) {
                        Thread.sleep(Constants.LOAD_DELAY_MS);
                        if (Thread.interrupted()) {
                            modelHandler.post(new LoadModelTask(modelActivity, 1));
                            return;
                        }
                    }
                    WebApiClient api = modelActivity.modelApi;
                    long modelId = modelActivity.modelId;
                    int filterIndex = modelActivity.filterIndex;
                    List covers = api.fetchCoversForGroupOrModel(
                            filterIndex != 1 ? (filterIndex != 2 ? -1 : 1) : 0,
                            page, modelId,
                            filterIndex == 4 ? "lastvisittime" : "pubdate");
                    if (covers == null) throw new java.io.IOException("cover.jsp");
                    modelHandler.post(new DetailResultRunnable(modelActivity, skipDelay, covers, page, 2));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    modelHandler.post(new LoadModelTask(modelActivity, 1));
                } catch (Throwable e) {
                    modelHandler.post(new ModelErrorTask(modelActivity, e, 1));
                }
                return;
        }
    }
}
