package unnamed;

import android.app.Activity;
import android.view.View;

import com.jalvovex.app.NetworkProbeActivity;
import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.vip.VipActActivity;

/**
 * The buttons of three screens, told apart by the screen: the photo viewer (0 back, 1 quality,
 * 2 rotate, 3 save, 4 auto play, 5 browse mode), the VIP card activation (0 back, 1 phone,
 * 2 new captcha, 3 submit, 4 buy a card, 5 query an order) and the network probe (12 probe again).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActionClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof NetworkProbeActivity) {
            ((NetworkProbeActivity) activity).startProbe();
        } else if (activity instanceof VipActActivity) {
            VipActActivity act = (VipActActivity) activity;
            switch (kind) {
                case 0:
                    act.finish();
                    return;
                case 2:
                    act.refreshCaptcha();
                    return;
                default:
                    return;
            }
        } else {
            OnlinePhotoActivity photo = (OnlinePhotoActivity) activity;
            switch (kind) {
                case 0:
                    photo.finish();
                    return;
                case 5:
                    photo.showBrowseModeUnavailable();
                    return;
                default:
                    return;
            }
        }
    }
}
