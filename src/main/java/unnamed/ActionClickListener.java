/*
 * Routes taps for three screens by the activity's class first and the kind number second, so one
 * kind means different buttons on different screens. On the VIP card screen it validates the form,
 * encrypts the card and queues the request on the activity's executor. On the photo viewer it
 * changes the viewer's shared state (rotation cache, current photo) and opens menus whose choices
 * go to MenuSelectListener. On the network probe screen it restarts the probe.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.NetworkProbeActivity;
import com.bumptech.glide.Glide;
import com.jalvovex.app.R;
import com.jalvovex.app.detail.OnlinePhotoActivity;
import com.jalvovex.app.entity.Photo;
import com.jalvovex.app.mine.ProfileEditActivity;
import com.jalvovex.app.ui.WebViewActivity;
import com.jalvovex.app.vip.VipActActivity;

import org.json.JSONObject;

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
        // The probe screen ignores kind: every button given this listener there restarts the
        // probe.
        if (activity instanceof NetworkProbeActivity) {
            ((NetworkProbeActivity) activity).startProbe();
        } else if (activity instanceof VipActActivity) {
            VipActActivity act = (VipActActivity) activity;
            switch (kind) {
                case 0:
                    act.finish();
                    return;
                case 1:
                    // The phone comes from the profile; without one it is bound there first.
                    if (StringUtils.isEmpty(act.phone)) {
                        ToastUtil.show(act, act.getString(R.string.vip_act_check_profile), Toast.LENGTH_SHORT);
                        act.startActivity(new Intent(act, ProfileEditActivity.class));
                    }
                    // With a phone already set, this button does nothing.
                    return;
                case 2:
                    act.refreshCaptcha();
                    return;
                case 3:
                    submitCard(act);
                    return;
                default: {
                    // Cards are sold and orders looked up on the VIP web page.
                    Intent intent = new Intent(act, WebViewActivity.class);
                    intent.putExtra("url", Constants.host("https://api.vip-service.example:8886") + "/m/vip_app.html");
                    // Kind 4 gets the buy-card title, and every other kind reaching here the
                    // query-order title; both open the same page.
                    intent.putExtra("title", act.getString(kind == 4 ? R.string.vip_act_buy_card : R.string.vip_act_query_order));
                    act.startActivity(intent);
                    return;
                }
            }
        } else {
            // Every activity that is neither of the two above is treated as the photo viewer.
            OnlinePhotoActivity photo = (OnlinePhotoActivity) activity;
            switch (kind) {
                case 0:
                    photo.finish();
                    return;
                case 1: {
                    // Entry i of the quality labels is hd level 2 + i.
                    if (photo.photoDefs.isEmpty()) return;
                    CharSequence[] items = (CharSequence[]) photo.photoDefs.toArray(new CharSequence[0]);
                    // hdLevel 3, for example, checks entry 1.
                    photo.showQualityMenu(view, items, photo.hdLevel - 2, new MenuSelectListener(photo, 1));
                    return;
                }
                case 2:
                    // Rotation is kept per photo and applied when its page is bound; the list
                    // (dimmed buttons) keeps its photos upright.
                    if (photo.browseMode != 0 || photo.photos.isEmpty()) return;
                    // The angle for the current index steps 0, 90, 180, 270 and back to 0; an
                    // index with no entry starts at 0.
                    photo.indexCache.put(photo.currentIndex, (photo.indexCache.get(photo.currentIndex, 0) + 90) % 360);
                    // Only the current page is rebound, so it picks up the new angle.
                    photo.pagerAdapter.notifyItemChanged(photo.currentIndex);
                    return;
                case 3:
                    if (photo.browseMode != 0 || photo.photos.isEmpty()) return;
                    // Loads the current photo's thumbnail as a Bitmap; PhotoSaveTarget receives it
                    // once loaded.
                    Glide.with(photo).asBitmap().load(((Photo) photo.photos.get(photo.currentIndex)).getThumbpicurl())
                            .into(new PhotoSaveTarget(photo));
                    return;
                case 4: {
                    String[] items = {photo.getString(R.string.photo_loop_pause), photo.getString(R.string.photo_loop_3s),
                            photo.getString(R.string.photo_loop_5s), photo.getString(R.string.photo_loop_10s)};
                    // If no interval in LOOP_SECONDS matches, the first entry is checked; with
                    // duplicates the last match wins.
                    int checked = 0;
                    for (int i = 0; i < MenuSelectListener.LOOP_SECONDS.length; i++) {
                        if (MenuSelectListener.LOOP_SECONDS[i] == photo.autoPlayInterval) checked = i;
                    }
                    photo.showQualityMenu(view, items, checked, new MenuSelectListener(photo, 4));
                    return;
                }
                case 5:
                    photo.showBrowseModeUnavailable();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Checks the card form, then activates on the executor (TaskRunnable 11, result in ProbeTask
     * 15/14). The card number and password go encrypted; the captcha is checked here only.
     */
    public static void submitCard(VipActActivity act) {
        // Checks run in order and only the first failure is shown: phone, card number, password,
        // then captcha.
        String cardNum = VipActActivity.readText(act.cardNumInput);
        String password = VipActActivity.readText(act.passwordInput);
        int error = 0;
        if (StringUtils.isEmpty(act.phone)) {
            error = R.string.vip_act_need_phone;
        } else if (cardNum.isEmpty()) {
            error = R.string.vip_act_need_cardnum;
        } else if (password.isEmpty()) {
            error = R.string.vip_act_need_password;
        } else if (!act.captchaCode.equals(VipActActivity.readText(act.captchaInput))) {
            error = R.string.vip_act_captcha_wrong;
            // A wrong captcha also brings a new one, so each attempt must match the current code.
            act.refreshCaptcha();
        }
        if (error != 0) {
            ToastUtil.show(act, act.getString(error), Toast.LENGTH_SHORT);
            return;
        }
        String encryptedParams;
        try {
            JSONObject card = new JSONObject();
            card.put("cardnum", cardNum);
            card.put("cardpwd", password);
            // The JSON is indented by 4 and encrypted together with the value from
            // StringUtils.buildCookieHeader. A JSON or encryption failure ends here with the
            // failure toast, before loading starts.
            encryptedParams = CryptoUtils.encrypt(card.toString(4), StringUtils.buildCookieHeader(act, null));
        } catch (Exception e) {
            ToastUtil.show(act, act.getString(R.string.vip_act_failed), Toast.LENGTH_SHORT);
            return;
        }
        // Loading shows before the task is queued. The task gets the current time in ms as a
        // string along with the encrypted card.
        act.setLoading(true);
        act.executor.execute(new TaskRunnable(act, String.valueOf(System.currentTimeMillis()), encryptedParams, 11));
    }
}
