/*
 * Receives the pick from the pay-channel dialog. The dialog always closes, and the payment starts
 * only when the index matches a channel.
 */
package unnamed;

import android.app.Dialog;

import com.jalvovex.app.entity.PayChannel;
import com.jalvovex.app.entity.ServicePrice;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.vip.VipActivity;

import java.util.List;

/** The pay channel picked for a VIP package: closes the dialog and pays through that channel. */
public final class PayChannelSelectListener implements DialogClickCallback {
    public final VipActivity activity;
    public final List<PayChannel> channels;
    public final ServicePrice packageItem;
    public final User user;
    public final int kind;

    public PayChannelSelectListener(VipActivity activity, List<PayChannel> channels, ServicePrice packageItem, User user, int kind) {
        this.activity = activity;
        this.channels = channels;
        this.packageItem = packageItem;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int which, String label) {
        dialog.dismiss();
        // An index outside the list, for example -1, closes the dialog without paying.
        if (which >= 0 && which < this.channels.size()) {
            // The package and user are those captured when the dialog was opened, not read again
            // at pick time.
            this.activity.pay(this.channels.get(which), this.packageItem, this.user);
        }
    }
}
