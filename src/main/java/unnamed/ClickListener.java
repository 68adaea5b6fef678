/*
 * One click listener serves two screens: onClick checks the activity's runtime type and runs that
 * screen's branch for kind. On the download screen it closes, switches tabs, toggles edit mode or
 * confirms the deletion of the adapter's selected keys; on the about screen it shows agreement
 * text or starts a background update check. An activity of neither type makes the click do
 * nothing.
 */
package unnamed;

import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.download.DownloadActivity;
import com.jalvovex.app.mine.AboutActivity;
import com.jalvovex.app.ui.BaseActivity;

/**
 * Clicks of the about screen and the download screen; the kind numbers of the two overlap, so the
 * screen picks the branch. About: 2 user agreement, 3 privacy policy, 4 check for an update.
 * Downloads: 0 back, 1 finished tab, 2 running tab, 3 edit mode on/off, 4 delete the selection.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseActivity activity;

    public ClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity instanceof DownloadActivity) {
            DownloadActivity downloads = (DownloadActivity) activity;
            switch (kind) {
                case 0:
                    downloads.finish();
                    return;
                case 1:
                case 2:
                    // Kind 1 passes true for the finished tab, kind 2 false for the running tab.
                    downloads.switchTab(kind == 1);
                    return;
                case 3:
                    // Inverts the adapter's current mode, so the same button turns edit mode both
                    // on and off.
                    downloads.setEditMode(!downloads.adapter.selectMode);
                    return;
                // Every kind other than 0 to 3 lands here, not only 4.
                default: {
                    int count = downloads.adapter.selectedKeys.size();
                    // With nothing selected no dialog appears.
                    if (count == 0) return;
                    AppDialog dialog = new AppDialog(downloads);
                    dialog.setTitle(downloads.getString(R.string.download_delete_confirm, count));
                    dialog.setNegativeButton(downloads.getString(R.string.cancel), null);
                    // The keys are copied into a new set, so check-box changes made while the
                    // dialog is open do not alter what the confirmed delete removes; the count in
                    // the title is taken before the copy.
                    dialog.setPositiveButton(downloads.getString(R.string.ok),
                            new DialogButtonListener(downloads, new java.util.HashSet<>(downloads.adapter.selectedKeys), 2));
                    dialog.show();
                    return;
                }
            }
        }
        // Reached only for an activity that is not a DownloadActivity, since every download branch
        // returns.
        if (activity instanceof AboutActivity) {
            AboutActivity about = (AboutActivity) activity;
            switch (kind) {
                case 2:
                case 3: {
                    AlertDialogBuilder builder = new AlertDialogBuilder(about);
                    builder.setTitle(kind == 2 ? R.string.about_user_agreement : R.string.about_privacy_policy);
                    builder.setMessage(kind == 2 ? R.string.about_user_agreement_body : R.string.about_privacy_policy_body);
                    builder.setPositiveButton(R.string.ok, new DismissOnlyListener(0));
                    builder.show();
                    return;
                }
                // Every about kind other than 2 and 3 lands here, including 0 and 1.
                default: {
                    // DispatchTask 4 checks on the executor; DispatchTask 5 closes this dialog and
                    // shows the update dialog or a toast.
                    LoadingManager loading = new LoadingManager(about, 2);
                    loading.message = about.getString(R.string.update_checking);
                    about.dialog = loading.showLoadingDialog();
                    GlobalState.executor.execute(new DispatchTask(about, new MultiPurposeListener(4, about), 4));
                }
            }
        }
    }
}
