/*
 * One listener class serves three hooks of the album page, branching on kind: the scroll view's
 * scroll changes, the quality dialog's row picks, and plain dialog buttons. The scroll hook pages
 * comments in as the user nears the bottom, and the row pick turns a row into a quality level.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.vip.VipActivity;

/**
 * The album page's scroll and dialog answers, by kind: 0 loads more comments near the bottom of
 * the page, 1 opens the photo viewer at the picked quality, 2 downloads the pictures at the picked
 * quality, 3 opens the VIP page, 5 the login page.
 */
public final class AlbumActionListener implements NestedScrollView.OnScrollChangeListener, DialogClickCallback, DialogInterface.OnClickListener {
    public final AlbumDetailActivity activity;
    public final int kind;

    public AlbumActionListener(AlbumDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only downward scrolls count. Nothing starts while a load runs or when no more comments
        // remain.
        if (scrollY <= oldScrollY || !activity.hasMoreComments || activity.commentLoading.get()) return;
        View child = scrollView.getChildAt(0);
        // Same 320 px margin as the model page's works list.
        if (child != null && child.getMeasuredHeight() - (scrollView.getHeight() + scrollY) <= 320) {
            activity.loadComments(false);
        }
    }

    @Override
    public final void onItemSelected(Dialog dialog, int which, String label) {
        dialog.dismiss();
        // Quality level 2 is the first entry of photoDefList.
        if (this.kind == 1) {
            // Row 0 opens level 2, row 1 level 3, and so on.
            this.activity.openPhotoViewer(2 + which);
        } else {
            // Every kind other than 1 downloads, as kind 2 does.
            this.activity.enqueueImageDownload(2 + which);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Kind 3 opens the VIP page. Any other kind opens login.
        activity.startActivity(new Intent(activity, this.kind == 3 ? VipActivity.class : LoginActivity.class));
    }
}
