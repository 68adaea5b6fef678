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
 * DatePickerState and a DatePicker, 1 a BytePool and an EditText, 2 a DownloadActivity and a set
 * of task keys, 4 a FavAlbumFragment and an AlbumCover. Any other action takes a
 * FollowModelsActivity and a Model.
 */
public final class DialogButtonListener implements DialogCallback, DownloadProgressListener {
    // Selects which dialog action this listener performs
    public final int action;
    public final Object primary;
    public final Object secondary;

    public DialogButtonListener(Object obj, Object obj2, int i) {
        this.action = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Expects primary to be a DownloadService and secondary a task key string. The update is
     * posted to the service's mainHandler rather than run on the calling thread.
     */
    @Override
    public final void onProgress(int i, long j, long j2, int i2, int i3) {
        DownloadService service = (DownloadService) this.primary;
        String str = (String) this.secondary;
        service.mainHandler.post(new ProgressRunnable(service, str, i, j, j2, i2, i3));
    }

    @Override
    public final void onClick(Dialog dialog) {
        int i = this.action;
        Object obj2 = this.secondary;
        Object obj3 = this.primary;
        switch (i) {
            case 0:
                DatePickerState datePickerState = (DatePickerState) obj3;
                DatePicker picker = (DatePicker) obj2;
                ProfileHolder profileHolder = datePickerState.holder;
                if (profileHolder != null) {
                    ProfileEditActivity profileEditActivity = profileHolder.activity;
                    // DatePicker months start at zero, hence the plus one. The pattern pads the
                    // year to four digits and the month and day to two.
                    String format = String.format(Locale.SIMPLIFIED_CHINESE, "%04d-%02d-%02d", Integer.valueOf(picker.getYear()), Integer.valueOf(picker.getMonth() + 1), Integer.valueOf(picker.getDayOfMonth()));
                    dialog.dismiss();
                    profileEditActivity.saveProfile("birthday", format);
                    return;
                }
                dialog.dismiss();
                return;
            case 1:
                BytePool inputDialog = (BytePool) obj3;
                EditText input = (EditText) obj2;
                // Null text becomes an empty string, and other text is trimmed. Without a callback
                // the dialog is only dismissed.
                String str = input.getText() == null ? "" : input.getText().toString().trim();
                ConfirmCallback inputCallback = inputDialog.listener;
                if (inputCallback != null) {
                    inputCallback.onConfirm(dialog, str);
                    return;
                } else {
                    dialog.dismiss();
                    return;
                }
            case 2:
                DownloadActivity downloadActivity = (DownloadActivity) obj3;
                HashSet keys = (HashSet) obj2;
                dialog.dismiss();
                // Sends one delete intent per task key, then leaves edit mode.
                for (String str2 : (HashSet<String>) keys) {
                    Intent intent = new Intent(downloadActivity, DownloadService.class);
                    intent.setAction("com.jalvovex.app.download.DELETE");
                    intent.putExtra("task_key", str2);
                    DownloadService.startServiceCompat(downloadActivity, intent);
                }
                downloadActivity.setEditMode(false);
                return;
            case 4:
                FavAlbumFragment fragment = (FavAlbumFragment) obj3;
                AlbumCover album = (AlbumCover) obj2;
                dialog.dismiss();
                // The work runs on the fragment's executor, not in the click handler.
                fragment.mExecutor.execute(new DispatchTask(fragment, album, 12));
                return;
            default:
                FollowModelsActivity followActivity = (FollowModelsActivity) obj3;
                Model model = (Model) obj2;
                dialog.dismiss();
                followActivity.executor.execute(new DispatchTask(followActivity, model, 15));
                return;
        }
    }
}
