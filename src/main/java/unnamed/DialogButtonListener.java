/*
 * Acts on a button click for several dialogs. It also serves as a download progress listener when
 * primary is a DownloadService and secondary a task key. onClick branches on action, casts the two
 * stored objects to the types that branch needs, and hands the work on. That work is saving a
 * birthday, passing entered text to a callback, sending delete intents, or running a DispatchTask
 * on an executor. Every branch dismisses the dialog itself, except the text branch when a callback
 * is present.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.jalvovex.app.download.DownloadActivity;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.fav.FavAlbumFragment;
import com.jalvovex.app.fav.FollowModelsActivity;
import com.jalvovex.app.mine.ProfileEditActivity;

import java.util.HashSet;
import java.util.Locale;

/**
 * Serves several dialogs. Action decides how primary and secondary are cast: 0 takes a
 * DatePickerState and a DatePicker, 1 a TextInputDialog and an EditText, 2 a DownloadActivity and a set
 * of task keys, 4 a FavAlbumFragment and an AlbumCover. Any other action takes a
 * FollowModelsActivity and a Model.
 */
public final class DialogButtonListener implements DialogCallback, DownloadProgressListener {
    // Selects which dialog action this listener performs
    public final int action;
    public final Object primary;
    public final Object secondary;

    public DialogButtonListener(Object primary, Object secondary, int action) {
        this.action = action;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onProgress(int percent, long bytesDone, long bytesTotal, int filesDone, int filesTotal) {
        // Reached only when the listener was built as a progress listener. Every value is posted
        // unchanged inside a ProgressRunnable, so the update runs on the thread behind the
        // service's mainHandler.
        DownloadService service = (DownloadService) this.primary;
        String key = (String) this.secondary;
        service.mainHandler.post(new ProgressRunnable(service, key, percent, bytesDone, bytesTotal, filesDone, filesTotal));
    }

    @Override
    public final void onClick(Dialog dialog) {
        switch (action) {
            case 0:
                DatePickerState datePickerState = (DatePickerState) primary;
                DatePicker picker = (DatePicker) secondary;
                ProfileHolder profileHolder = datePickerState.holder;
                // Without a profile holder the click just dismisses the dialog and saves nothing.
                if (profileHolder != null) {
                    ProfileEditActivity profileEditActivity = profileHolder.activity;
                    // DatePicker months start at 0, hence the +1: month index 0 is written as
                    // "01". The year is zero-padded to four digits, and month and day to two.
                    String birthday = String.format(Locale.SIMPLIFIED_CHINESE, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                    dialog.dismiss();
                    profileEditActivity.saveProfile("birthday", birthday);
                    return;
                }
                dialog.dismiss();
                return;
            case 1:
                TextInputDialog inputDialog = (TextInputDialog) primary;
                EditText input = (EditText) secondary;
                // A null Editable becomes an empty string; otherwise surrounding whitespace is
                // trimmed before the text is passed on.
                String text = input.getText() == null ? "" : input.getText().toString().trim();
                ConfirmCallback inputCallback = inputDialog.listener;
                // With a callback the dialog is left open here and the callback receives it.
                // Without one the entered text is dropped and the dialog closes.
                if (inputCallback != null) {
                    inputCallback.onConfirm(dialog, text);
                    return;
                } else {
                    dialog.dismiss();
                    return;
                }
            case 2:
                DownloadActivity downloadActivity = (DownloadActivity) primary;
                HashSet<String> keys = (HashSet<String>) secondary;
                dialog.dismiss();
                // One DELETE intent per key, each carrying a single "task_key" extra. An empty set
                // sends none but still leaves edit mode.
                for (String key : keys) {
                    Intent intent = new Intent(downloadActivity, DownloadService.class);
                    intent.setAction("com.jalvovex.app.download.DELETE");
                    intent.putExtra("task_key", key);
                    DownloadService.startServiceCompat(downloadActivity, intent);
                }
                downloadActivity.setEditMode(false);
                return;
            case 4:
                FavAlbumFragment fragment = (FavAlbumFragment) primary;
                AlbumCover album = (AlbumCover) secondary;
                dialog.dismiss();
                // DispatchTask code 12 runs on the fragment's executor, not inside the click
                // handler.
                fragment.mExecutor.execute(new DispatchTask(fragment, album, 12));
                return;
            default:
                FollowModelsActivity followActivity = (FollowModelsActivity) primary;
                Model model = (Model) secondary;
                dialog.dismiss();
                // Action 3 also reaches this branch. It runs DispatchTask code 15 for the model on
                // the activity's executor.
                followActivity.executor.execute(new DispatchTask(followActivity, model, 15));
                return;
        }
    }
}
