package unnamed;

import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.mine.AboutActivity;
import com.jalvovex.app.ui.BaseActivity;

/**
 * Clicks of the about screen and the download screen; the kind numbers of the two overlap, so the
 * screen picks the branch. About: 2 user agreement, 3 privacy policy, 4 check for an update.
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
        if (activity instanceof AboutActivity) {
            AboutActivity about = (AboutActivity) activity;
            switch (kind) {
                case 2:
                case 3: {
                    AlertDialogBuilder builder = new AlertDialogBuilder(about);
                    builder.setTitle(kind == 2 ? R.string.about_user_agreement : R.string.about_privacy_policy);
                    builder.setMessage(kind == 2 ? R.string.about_user_agreement_body : R.string.about_privacy_policy_body);
                    builder.setPositiveButton(R.string.ok, new Failure(0));
                    builder.show();
                    return;
                }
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
