/*
 * Routes clicks from many different views to their actions, picking the branch by the integer kind
 * fixed at construction. The target and argument are cast to the types that branch expects, so a
 * listener built with a kind that does not match its objects throws ClassCastException on the
 * first click. Kinds 0 to 8 cover album covers, album items, a loading dialog, groups, models,
 * photos, search keywords and settings toggles. Any other kind runs the VIP package purchase flow,
 * which checks the login and then either pays through the only channel or asks the user to pick
 * one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.AlbumItem;
import com.jalvovex.app.entity.Group;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.entity.PayChannel;
import com.jalvovex.app.entity.ServicePrice;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.group.GroupDetailActivity;
import com.jalvovex.app.mine.SettingsActivity;
import com.jalvovex.app.search.SearchActivity;
import com.jalvovex.app.vip.VipActivity;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

// Consolidated click listeners (mode switched by `kind`).
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Values 0 to 8 select a case; every other value, negative ones included, falls through to the
     * package purchase branch.
     */
    public final int kind;
    /**
     * Its type depends on kind, and the cast is only checked when the view is clicked.
     */
    public final Object target;
    public final Object argument;

    public DispatchClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
          case 0: {
            AlbumCoverAdapter adapter = (AlbumCoverAdapter) target;
            AlbumCover album = (AlbumCover) argument;
            // A listener set on the adapter takes over the click; without one the album is opened
            // directly through StringUtils.openAlbum.
            AlbumCoverListener listener = adapter.listener;
            if (listener != null) {
              listener.onAlbumClick(album);
            } else {
              StringUtils.openAlbum(view.getContext(), album);
            }
          }
          break;

          case 1: {
            ClickHolder holder = (ClickHolder) target;
            AlbumItem item = (AlbumItem) argument;
            AlbumDetailActivity host = (AlbumDetailActivity) holder.host;
            // Ignores the click when no album is loaded, a play request is already pending, or
            // checkAccess fails. Setting requesting before the task is queued stops a double tap
            // from queueing two tasks; MultiTaskRunnable mode 0 sets it back to false.
            if (host.album == null || host.requesting || !host.checkAccess()) break;
            host.requesting = true;
            ToastUtil.show(host, host.getString(R.string.play_requesting), Toast.LENGTH_SHORT);
            host.executor.execute(new AlbumItemTask(host, item, 1));
          }
          break;

          case 2: {
            LoadingManager manager = (LoadingManager) target;
            Dialog dialog = (Dialog) argument;
            // The dialog is dismissed only while the manager is paused; otherwise the click does
            // nothing.
            if (manager.paused) {
              dialog.dismiss();
            }
          }
          break;

          case 3: {
            ClickHolder holder = (ClickHolder) target;
            Group group  = (Group) argument;
            FragmentHolder host = (FragmentHolder) holder.host;
            // requireContext throws on a detached fragment, so a missing host or a fragment that
            // is not added ends the click here.
            if (host == null || !host.fragment.isAdded()) break;
            String name = group.getName();
            // A group with no name is titled with the app name instead.
            if (TextUtils.isEmpty(name)) {
              name = host.fragment.getString(R.string.app_name);
            }
            Context context = host.fragment.requireContext();
            long groupId = group.getId();
            Intent intent = new Intent(context, GroupDetailActivity.class);
            intent.putExtra("groupid", groupId);
            if (!TextUtils.isEmpty(name)) {
              intent.putExtra("title", name);
            }
            context.startActivity(intent);
          }
          break;

          case 4: {
            ClickHolder holder = (ClickHolder) target;
            Model model = (Model) argument;
            // The host doubles as the callback; with a null host the click is dropped.
            ModelCallback callback = (ModelCallback) holder.host;
            if (callback != null) {
              callback.onModelClick(model);
            }
          }
          break;

          case 5: {
            PhotoViewHolder holder = (PhotoViewHolder) target;
            String path = (String) argument;
            holder.bindImage(path);
          }
          break;

          case 6: {
            PhotoClickHolder holder = (PhotoClickHolder) target;
            String path = (String) argument;
            // Same result as kind 5, but the view holder is reached through the click holder.
            holder.viewHolder.bindImage(path);
          }
          break;

          case 7: {
            SearchActivity activity = (SearchActivity) target;
            String keyword = (String) argument;
            activity.searchInput.setText(keyword);
            // Puts the cursor after the last character before the search runs; a null keyword
            // would throw here.
            activity.searchInput.setSelection(keyword.length());
            activity.submitSearch();
          }
          break;

          case 8: {
            SwitchCompat toggle = (SwitchCompat) target;
            SettingsToggleHandler row = (SettingsToggleHandler) argument;
            // The switch state is flipped by hand, so value is always the opposite of the state
            // read just before the flip.
            boolean old = toggle.isChecked();
            boolean value = !old;
            toggle.setChecked(value);
            SettingsActivity activity = row.activity;
            // row.kind picks which preference the toggle writes; any kind outside 1 to 4 is the
            // gallery download setting.
            switch (row.kind) {
              case 1: {
                SettingsHelper.saveSetting(activity, "settings_push_content", value);
                try {
                  // Decided from old: a switch that was on turns push off, and one that was off
                  // turns it on.
                  if (old) {
                    PushManager.getInstance().turnOffPush(activity);
                  } else {
                    PushManager.getInstance().turnOnPush(activity);
                  }
                }
                catch (Throwable ignored) {
                  // push SDK failures are ignored; the preference is already saved
                }
              }
              break;

              case 2: {
                SettingsHelper.saveSetting(activity, "settings_push_comment", value);
              }
              break;

              case 3: {
                SettingsHelper.saveSetting(activity, "play_image_zoom", value);
              }
              break;

              case 4: {
                SettingsHelper.saveSetting(activity, activity.getString(R.string.pref_download_wifi), value);
              }
              break;

              default: {
                // The gallery preference is saved when the switch is being turned off, on API 29
                // and later, or when write storage is already granted. For example, turning it on
                // under API 28 without the permission sets the switch to true, then forces
                // galleryDownloadSwitch back off and requests the permission with code 41, leaving
                // the preference unsaved.
                if (old || Build.VERSION.SDK_INT >= 29
                    || Checks.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                        == PackageManager.PERMISSION_GRANTED) {
                  SettingsHelper.saveSetting(activity, activity.getString(R.string.pref_download_gallery), value);
                } else {
                  if (activity.galleryDownloadSwitch != null) {
                    activity.galleryDownloadSwitch.setChecked(false);
                  }
                  activity.requestPermissions(
                      new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 41);
                }
              }
            }
          }
          break;

          default: {
            PackageAdapter adapter = (PackageAdapter) target;
            ServicePrice packageItem = (ServicePrice) argument;
            DialogDismissCallback callback = adapter.callback;
            // Without a callback there is no activity to work with, so the click is dropped.
            if (callback == null) {
              return;
            }
            VipActivity activity = callback.activity;
            int i = VipActivity.ZERO_VALUE;
            User user = SessionManager.getInstance().getUser();
            // A missing user or a blank username sends the user to log in rather than pay.
            if (user == null || StringUtils.isBlank(user.getUsername())) {
              ToastUtil.show(activity, activity.getString(R.string.vip_need_login), 0);
              activity.startActivity(new Intent(activity, LoginActivity.class));
              return;
            }
            List channels = activity.packages;
            if (channels == null || channels.isEmpty()) {
              ToastUtil.show(activity, activity.getString(R.string.vip_channel_unsupported), 0);
              return;
            }
            // With exactly one channel the payment starts at once, with no chooser.
            if (channels.size() == 1) {
              activity.pay((PayChannel) channels.get(0), packageItem, user);
              return;
            }
            // The names are filled in channel order, so a choice at index n matches channel n.
            String[] names = new String[channels.size()];
            int index = 0;
            while (index < channels.size()) {
              names[index] = ((PayChannel) channels.get(index)).getChannelname();
              ++index;
            }
            // A snapshot of the channels is passed to the chooser, so the indices still match the
            // names even if activity.packages changes while the dialog is open.
            ArrayList<PayChannel> copy = new ArrayList(channels);
            SingleChoiceDialog dialog = new SingleChoiceDialog(activity, 0);
            dialog.setTitle(R.string.vip_pay_channel_title);
            dialog.items = names;
            dialog.listener = new PayChannelSelectListener(activity, copy, packageItem, user, 1);
            dialog.show();
          }
          break;
        }
    }
}
