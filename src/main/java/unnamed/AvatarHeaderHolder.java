/*
 * Binds a header's avatar, online dot, download badge and top-bar buttons found under one root
 * view, and keeps them in step with the login session. The constructor looks up the views once,
 * sets click listeners on the search, download and avatar views, and applies insets to a top bar.
 * updateAvatar registers this holder with DownloadBadgeRegistry, then picks the avatar image and
 * VIP layout from SessionManager. updateDownloadBadge is the BadgeListener callback that pushes a
 * count into the badge view. Both update methods skip their view work while the fragment is not
 * added.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.User;

public final class AvatarHeaderHolder implements BadgeListener {

    public final Fragment fragment;

    public final ImageView avatarView;

    public final FrameLayout avatarWrap;

    public final ImageView avatarFrame;

    public final View onlineDot;

    public final TextView downloadBadge;

    public final View root;

    public AvatarHeaderHolder(Fragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
        // findViewById gives null for ids absent from this layout; avatarView is dereferenced when
        // its listener is set, so root must contain btn_avatar, while the other fields may stay
        // null.
        this.avatarView = root.findViewById(R.id.btn_avatar);
        this.avatarWrap = root.findViewById(R.id.btn_avatar_wrap);
        this.avatarFrame = root.findViewById(R.id.btn_avatar_frame);
        this.onlineDot = root.findViewById(R.id.avatar_online_dot);
        this.downloadBadge = root.findViewById(R.id.download_badge);
        CryptoUtils.refreshImage(this.avatarView);

        // The search and download buttons are optional in the layout, so each listener is set only
        // when its view exists.
        View searchButton = root.findViewById(R.id.btn_search);
        if (searchButton != null) {
            searchButton.setOnClickListener(new FragmentClickListener(fragment, 0));
        }

        View downloadButton = root.findViewById(R.id.btn_download);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new FragmentClickListener(fragment, 1));
        }

        this.avatarView.setOnClickListener(new ClickListener2(10, this));
        // Three ids are tried in order: home_top, then main_top, then main_top_bar. Only the first
        // one found gets insets.
        View topBar = root.findViewById(R.id.home_top);
        if (topBar == null) {
            topBar = root.findViewById(R.id.main_top);
        }
        if (topBar == null) {
            topBar = root.findViewById(R.id.main_top_bar);
        }
        if (topBar != null) {
            Checks.applyInsets(topBar, true, false);
        }
    }

    public final void updateAvatar() {
        // requireContext throws when the fragment has no context. Registration comes before the
        // isAdded guard, so it happens even when the rest of the update is skipped.
        DownloadBadgeRegistry.init(fragment.requireContext());
        DownloadBadgeRegistry.register(this);
        if (this.avatarView == null) return;
        if (!fragment.isAdded()) return;

        boolean loggedIn = SessionManager.getInstance().isLoggedIn();

        // Show online indicator dot only when logged in
        if (this.onlineDot != null) {
            this.onlineDot.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        }

        if (!loggedIn) {
            StringUtils.clearImage(this.avatarView);
            this.avatarView.setImageResource(R.drawable.ic_avatar_person);
        } else {
            // A missing user, or a headpic that is blank after trimming (such as "  "), falls back
            // to the placeholder drawable, the same as a logged-out session.
            User user = SessionManager.getInstance().getUser();
            String head = user != null ? user.getHeadpic() : null;
            if (head != null && !head.trim().isEmpty()) {
                StringUtils.loadImage(this.avatarView, head);
            } else {
                StringUtils.clearImage(this.avatarView);
                this.avatarView.setImageResource(R.drawable.ic_avatar_person);
            }
        }

        // The wrap is resolved in order: the cached field, then the avatar's parent if it is a
        // FrameLayout, then a fresh lookup by id; if all fail, the layout step is skipped.
        FrameLayout wrap = this.avatarWrap;
        if (wrap == null) {
            android.view.ViewParent parent = this.avatarView.getParent();
            wrap = (parent instanceof FrameLayout)
                    ? (FrameLayout) parent
                    : root.findViewById(R.id.btn_avatar_wrap);
        }
        ImageView frame = this.avatarFrame;
        if (frame == null) {
            frame = root.findViewById(R.id.btn_avatar_frame);
        }

        // A logged-out session always passes VIP level 0, whatever level is stored.
        int vipLevel = loggedIn ? SessionManager.getInstance().getVipLevel() : 0;
        if (wrap != null) {
            SettingsHelper.applyAvatarLayout(wrap, this.avatarView, frame, 36, vipLevel, true);
        }
        CryptoUtils.refreshImage(this.avatarView);
    }

    @Override
    public final void updateDownloadBadge(int count) {
        // Counts that arrive while the fragment is not added are dropped, not queued.
        if (!this.fragment.isAdded()) return;
        CryptoUtils.setBadge(this.downloadBadge, count);
    }
}
