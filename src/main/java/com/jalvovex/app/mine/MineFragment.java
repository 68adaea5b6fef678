/*
 * Renders the profile tab from the current SessionManager session. onViewCreated caches views,
 * adds the follow row and seven check-in day cells, and attaches MineClickListener instances that
 * differ only by an integer index. onResume registers listeners and fills the screen through
 * refreshUserInfo and refreshCheckin. refreshUserInfo branches on login state, calls
 * renderLevelAndExp and renderInviteCode, and ends both branches with refreshCheckin. Download and
 * feedback registries push counts into the cached badge views through the two badge callbacks,
 * which do nothing while the fragment is not added. Cached view fields are assigned only in
 * onViewCreated, so the refresh methods null-check each one before use.
 */
package com.jalvovex.app.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.entity.SystemConfig;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.vip.VipActivity;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AboutStateListener;
import unnamed.AppStats;
import unnamed.PushDownloadHelper;
import unnamed.BadgeListener;
import unnamed.BitmapUtil;
import unnamed.Checks;
import unnamed.CheckinState;
import unnamed.SettingsHelper;
import unnamed.GlobalState;
import unnamed.DownloadBadgeRegistry;
import unnamed.ListenerRegistry;
import unnamed.MineClickListener;
import unnamed.FeedbackBadgeState;
import unnamed.FeedbackBadgeListener;
import unnamed.SessionListener;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * Shows the profile, VIP card, daily check-in strip and invite codes. It registers itself as a
 * download badge and feedback badge listener only between onResume and onPause.
 */
public class MineFragment extends Fragment implements BadgeListener, FeedbackBadgeListener {

    public static final int DEFAULT_MODE = 0;

    public ImageView avatarImage;
    public FrameLayout avatarWrap;
    public ImageView avatarFrame;
    public TextView nameText;
    public TextView descText;
    public TextView userLevelText;
    public TextView userExpText;
    public TextView statSeparator;
    public TextView vipTitleText;
    public TextView vipDescText;
    public TextView vipCtaText;
    public TextView downloadBadge;
    public TextView feedbackBadge;

    public View checkinView;
    public TextView checkinTitle;
    public TextView checkinStreakText;
    public LinearLayout checkinDaysContainer;
    public TextView checkinButton;

    public View inviteCard;
    public TextView myInviteCodeText;
    public TextView bindInviteCodeText;
    public View bindInviteCodeChevron;

    /**
     * Held in a final field so that the instance onResume adds to GlobalState.listeners is the
     * same one onPause removes.
     */
    public final AboutStateListener updateBadgeListener = new AboutStateListener(2, this);
    /**
     * Same reasoning as above: one instance is added to ListenerRegistry in onResume and removed
     * in onPause.
     */
    public final SessionListener userListener = new SessionListener(0, this);

    public boolean pendingRefresh;

    /**
     * A single worker thread tied to this fragment. onDestroyView calls shutdownNow on it, which
     * drops queued tasks and interrupts a running one.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Checks.applyPadding(view.findViewById(R.id.mine_scroll), true, false);

        avatarImage = view.findViewById(R.id.mine_avatar);
        avatarWrap = view.findViewById(R.id.mine_avatar_wrap);
        avatarFrame = view.findViewById(R.id.mine_avatar_frame);
        nameText = view.findViewById(R.id.mine_name);
        descText = view.findViewById(R.id.mine_desc);
        userLevelText = view.findViewById(R.id.mine_user_level);
        statSeparator = view.findViewById(R.id.mine_stat_sep);
        userExpText = view.findViewById(R.id.mine_user_exp);
        // Click actions are dispatched by index inside MineClickListener
        View levelHelp = view.findViewById(R.id.mine_level_help);
        if (levelHelp != null) {
            levelHelp.setOnClickListener(new MineClickListener(this, 0));
        }
        vipTitleText = view.findViewById(R.id.mine_vip_title);
        vipDescText = view.findViewById(R.id.mine_vip_desc);
        vipCtaText = view.findViewById(R.id.mine_vip_cta);
        inviteCard = view.findViewById(R.id.mine_invite_card);
        myInviteCodeText = view.findViewById(R.id.mine_my_incode_value);
        bindInviteCodeText = view.findViewById(R.id.mine_bind_incode_value);
        bindInviteCodeChevron = view.findViewById(R.id.mine_bind_incode_chevron);
        // Runs once the avatar view is found, and again in refreshUserInfo each time the avatar
        // image or its frame changes.
        BitmapUtil.prepareAvatar(avatarImage);

        SettingsHelper.setMenuTitle(view, R.id.menu_fav, R.string.mine_menu_fav);
        // The followed-models row has no id of its own: it is added to the menu after Favourites.
        ViewGroup menu = view.findViewById(R.id.mine_menu);
        // Inflated without attaching so that addView below can choose its position, while the menu
        // still supplies the layout params.
        View followMenu = getLayoutInflater().inflate(R.layout.item_settings_row, menu, false);
        menu.addView(followMenu, 1);
        SettingsHelper.setRowDetail(followMenu, getString(R.string.mine_menu_follow), null, null, true);
        SettingsHelper.setMenuTitle(view, R.id.menu_download, R.string.mine_menu_download);
        View downloadMenu = view.findViewById(R.id.menu_download);
        if (downloadMenu != null) {
            // Cached so download count callbacks can write to it without a new lookup. It stays
            // null if the row is missing and is cleared in onDestroyView.
            downloadBadge = downloadMenu.findViewById(R.id.row_badge);
        }

        SettingsHelper.setMenuTitle(view, R.id.menu_gesture, R.string.mine_menu_gesture);
        SettingsHelper.setMenuTitle(view, R.id.menu_settings, R.string.mine_menu_settings);
        
        SettingsHelper.setMenuTitle(view, R.id.menu_feedback, R.string.mine_menu_feedback);
        View feedbackMenu = view.findViewById(R.id.menu_feedback);
        if (feedbackMenu != null) {
            // The feedback row uses the row_badge_end slot, not the row_badge slot used by the
            // download row.
            feedbackBadge = feedbackMenu.findViewById(R.id.row_badge_end);
        }

        // Unlike the guarded lookups above, these calls dereference findViewById directly. Every
        // one of these ids must exist in fragment_mine, or onViewCreated throws a
        // NullPointerException.
        view.findViewById(R.id.menu_settings).setOnClickListener(new MineClickListener(this, 6));
        view.findViewById(R.id.menu_fav).setOnClickListener(new MineClickListener(this, 7));
        view.findViewById(R.id.menu_download).setOnClickListener(new MineClickListener(this, 8));
        view.findViewById(R.id.menu_gesture).setOnClickListener(new MineClickListener(this, 9));
        view.findViewById(R.id.menu_feedback).setOnClickListener(new MineClickListener(this, 10));
        followMenu.setOnClickListener(new MineClickListener(this, 13));
        view.findViewById(R.id.mine_vip_cta).setOnClickListener(new MineClickListener(this, 11));
        view.findViewById(R.id.mine_vip_card).setOnClickListener(new MineClickListener(this, 12));

        checkinView = view.findViewById(R.id.mine_checkin);
        if (checkinView != null) {
            checkinTitle = checkinView.findViewById(R.id.checkin_title);
            checkinStreakText = checkinView.findViewById(R.id.checkin_streak);
            checkinDaysContainer = checkinView.findViewById(R.id.checkin_days);
            checkinButton = checkinView.findViewById(R.id.checkin_btn);

            if (checkinTitle != null) {
                checkinTitle.setText(R.string.checkin_title);
            }
            // The child-count check stops a second set of day cells from being added when the
            // container already holds children. refreshCheckin treats the first seven children, in
            // order, as days 1 to 7.
            if (checkinDaysContainer != null && checkinDaysContainer.getChildCount() == 0) {
                LayoutInflater dayInflater = LayoutInflater.from(requireContext());
                for (int i = 0; i < 7; i++) {
                    View day = dayInflater.inflate(R.layout.item_checkin_day, checkinDaysContainer, false);
                    checkinDaysContainer.addView(day);
                }
            }
            if (checkinButton != null) {
                checkinButton.setOnClickListener(new MineClickListener(this, 3));
            }
        }

        // Profile, invite-code rows and the copy action use indices 1, 2, 4 and 5. Together with
        // the menu rows and check-in button, each index from 0 to 13 is used by exactly one view.
        view.findViewById(R.id.mine_profile).setOnClickListener(new MineClickListener(this, 1));
        view.findViewById(R.id.mine_my_incode_row).setOnClickListener(new MineClickListener(this, 2));
        view.findViewById(R.id.mine_my_incode_action).setOnClickListener(new MineClickListener(this, 4));
        view.findViewById(R.id.mine_bind_incode_row).setOnClickListener(new MineClickListener(this, 5));
    }

    @Override
    public void onResume() {
        super.onResume();
        // addIfAbsent stops the listener from being registered twice if onResume runs again before
        // onPause.
        ListenerRegistry.listeners.addIfAbsent(userListener);
        refreshUserInfo();
        // refreshUserInfo also reaches refreshCheckin, but it returns early when nameText or
        // descText is null. This direct call keeps the check-in strip filled in that case.
        refreshCheckin();
        // The registry is initialised with a context before this fragment registers with it.
        DownloadBadgeRegistry.init(requireContext());
        DownloadBadgeRegistry.register(this);
        // The contains check prevents duplicate entries, because this list is added to without any
        // other deduplication.
        if (!FeedbackBadgeState.listeners.contains(this)) FeedbackBadgeState.listeners.add(this);
        // Pushes the current state now instead of waiting for a change, and each seen flag zeroes
        // its own slot. With unreadCount 3, unreadSeen false and feedbackSeen true, the call is
        // updateFeedbackBadge(3, 0), so the row badge shows 0.
        updateFeedbackBadge(FeedbackBadgeState.unreadSeen ? 0 : FeedbackBadgeState.unreadCount,
                FeedbackBadgeState.feedbackSeen ? 0 : FeedbackBadgeState.unreadCount);
        // Added without a duplicate check. onPause removes it each time, so each add is paired
        // with one removal.
        GlobalState.listeners.add(updateBadgeListener);
        View root = getView();
        if (root != null) {
            // The settings badge is shown only when a badge exists and is marked visible; a null
            // updateInfo hides it.
            SettingsHelper.setMenuBadgeVisible(root, R.id.menu_settings,
                    GlobalState.updateInfo != null && GlobalState.updateInfo.visible);
        }
    }

    @Override
    public void onPause() {
        // All four registrations made in onResume are removed here, before super.onPause.
        ListenerRegistry.listeners.remove(userListener);
        DownloadBadgeRegistry.unregister(this);
        FeedbackBadgeState.listeners.remove(this);
        GlobalState.listeners.remove(updateBadgeListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Repeats the onPause unregistration for the download and feedback registries before the
        // badge views below are dropped.
        DownloadBadgeRegistry.unregister(this);
        FeedbackBadgeState.listeners.remove(this);
        // Only the two badge fields are cleared here. The other cached views keep their references
        // until onViewCreated runs again and reassigns them.
        downloadBadge = null;
        feedbackBadge = null;
        executor.shutdownNow();
        super.onDestroyView();
    }

    @Override
    public final void updateFeedbackBadge(final int tabCount, final int rowCount) {
        if (!isAdded())
            return;
        BitmapUtil.setBadgeCount(feedbackBadge, rowCount);
    }

    @Override
    public final void updateDownloadBadge(final int count) {
        if (!isAdded())
            return;
        BitmapUtil.setBadgeCount(downloadBadge, count);
    }

    /**
     * Needs the name and description views. If either is missing, nothing on the screen is
     * updated, including the check-in strip this method normally refreshes last.
     */
    public final void refreshUserInfo() {
        if (nameText == null || descText == null) {
            return;
        }
        SessionManager session = SessionManager.getInstance();
        // The guest branch resets every section to default strings, shows the default avatar with
        // frame level 0 and hides the invite card.
        if (!session.isLoggedIn()) {
            nameText.setText(R.string.mine_guest_name);
            descText.setText(R.string.mine_guest_desc);
            renderLevelAndExp(null);
            if (avatarImage != null) {
                StringUtils.clearImage(avatarImage);
                avatarImage.setImageResource(R.drawable.ic_avatar_person);
                if (avatarWrap != null) SettingsHelper.applyAvatarFrame(
                        avatarWrap, avatarImage, avatarFrame, 64, 0, true);
                BitmapUtil.prepareAvatar(avatarImage);
            }
            if (vipTitleText != null) vipTitleText.setText(R.string.mine_vip_title);
            if (vipDescText != null) vipDescText.setText(R.string.mine_vip_desc);
            if (vipCtaText != null) vipCtaText.setText(R.string.mine_vip_cta);
            if (inviteCard != null) inviteCard.setVisibility(View.GONE);
            refreshCheckin();
            return;
        }
        User user = session.getUser();
        // The display name falls back from nickname to username, then to the guest string. For
        // example, nickname "" with username "u123" shows "u123".
        String name = user != null ? user.getNickname() : null;
        if (StringUtils.isEmpty(name) && user != null) name = user.getUsername();
        nameText.setText(StringUtils.isEmpty(name) ? getString(R.string.mine_guest_name) : name);
        renderLevelAndExp(user);
        if (avatarImage != null) {
            StringUtils.loadImage(avatarImage, user != null ? user.getHeadpic() : null);
            // The avatar frame level follows the VIP level, where guests get 0.
            int frameLevel = session.getVipLevel();
            if (avatarWrap != null) SettingsHelper.applyAvatarFrame(
                    avatarWrap, avatarImage, avatarFrame, 64, frameLevel, true);
            BitmapUtil.prepareAvatar(avatarImage);
        }
        int vipLevel = session.getVipLevel();
        long expire = session.getVipEndTime();
        boolean active = session.isVipActive();
        // Levels 1 and above use the level's display name. Level 0 or below uses the inactive
        // label.
        String vipName = vipLevel >= 1 ? BitmapUtil.getVipLevelName(requireContext(), vipLevel)
                : getString(R.string.mine_vip_inactive);
        // There are three outcomes. Active with a positive expiry shows the level name and end
        // date. A positive expiry that is not active shows the expired date. An expiry of 0 or
        // less shows the no-VIP text even when isVipActive is true.
        if (active && expire > 0) {
            descText.setText(getString(R.string.mine_vip_desc_fmt, vipName, formatDate(expire)));
        } else if (expire > 0) {
            descText.setText(getString(R.string.mine_vip_expired_fmt, formatDate(expire)));
        } else {
            descText.setText(R.string.mine_vip_none_fmt);
        }
        if (vipTitleText != null) {
            // The card title names the level only while VIP is active. Otherwise it keeps the
            // generic title used for guests.
            vipTitleText.setText(active
                    ? requireContext().getString(R.string.vip_label_member_fmt,
                    BitmapUtil.getVipLevelName(requireContext(), vipLevel))
                    : getString(R.string.mine_vip_title));
        }
        if (vipDescText != null) {
            if (expire > 0) {
                vipDescText.setText(active
                        ? getString(R.string.mine_vip_card_expire, formatDate(expire))
                        : getString(R.string.mine_vip_card_expired, formatDate(expire)));
            } else {
                vipDescText.setText(R.string.mine_vip_desc);
            }
        }
        if (vipCtaText != null) {
            vipCtaText.setText(active ? R.string.mine_vip_cta_renew : R.string.mine_vip_cta);
        }
        // The invite card is made visible only on this logged-in path. The guest path hides it.
        renderInviteCode(user);
        refreshCheckin();
    }

    /**
     * Guests are sent to the login screen, and logged-in users to the VIP screen.
     */
    public final void openVipOrLogin() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(requireContext(), LoginActivity.class));
            return;
        }
        startActivity(new Intent(requireContext(), VipActivity.class));
    }

    public final void refreshCheckin() {
        if (checkinView == null || !isAdded()) {
            return;
        }
        SessionManager session = SessionManager.getInstance();
        String username = session.isLoggedIn() && session.getUser() != null
                ? session.getUser().getUsername() : null;
        // Check-in state is loaded per username. Guests, or sessions without a user, pass null.
        CheckinState state = PushDownloadHelper.loadCheckinState(requireContext(), username);
        boolean done = state.checkedIn;
        String lastDate = state.lastDate;
        int streak = state.streak;
        int cycle = state.cycleDay;
        int rewardXp = state.rewardXp;

        if (checkinStreakText != null) {
            if (streak > 0) {
                if (!TextUtils.isEmpty(lastDate)) {
                    checkinStreakText.setText(getString(R.string.checkin_streak_with_last_fmt, lastDate, streak));
                } else {
                    checkinStreakText.setText(getString(R.string.checkin_streak_fmt, streak));
                }
            } else {
                checkinStreakText.setText(getString(R.string.checkin_streak_zero));
            }
        }

        if (checkinDaysContainer != null) {
            // At most seven cells are read, even if the container holds more children.
            for (int i = 0, count = Math.min(checkinDaysContainer.getChildCount(), 7); i < count; i++) {
                View day = checkinDaysContainer.getChildAt(i);
                int dayIndex = i + 1;
                TextView label = day.findViewById(R.id.checkin_day_label);
                TextView xp = day.findViewById(R.id.checkin_day_xp);
                TextView mark = day.findViewById(R.id.checkin_day_mark);
                TextView tag = day.findViewById(R.id.checkin_day_tag);
                // With cycleDay 3 and not yet checked in, days 1 and 2 count as before and day 3
                // is today. After checking in, days 1 to 3 count as before, so day 3 gets the done
                // background, not the today background.
                boolean bonusDay = dayIndex == 7;
                boolean before = dayIndex >= 1 && dayIndex <= 7
                        && (done ? dayIndex <= cycle : dayIndex < cycle);
                boolean today = dayIndex == cycle;
                // Day 7 is worth 30 XP and every other day 10. These values only label the cells;
                // the button uses rewardXp from the loaded state.
                int dayXp = dayIndex == 7 ? 30 : 10;

                if (label != null) {
                    label.setText(today ? getString(R.string.checkin_day_today) : getString(R.string.checkin_day_fmt, dayIndex));
                    label.setTextColor(ContextCompat.getColor(requireContext(), today ? R.color.gold_soft : R.color.text_muted));
                }
                if (xp != null) {
                    xp.setText(getString(R.string.checkin_xp_fmt, dayXp));
                    xp.setTextColor(ContextCompat.getColor(requireContext(), bonusDay || before ? R.color.gold : R.color.text_primary));
                    // Only the day 7 cell has its size changed. Other cells keep the size from
                    // item_checkin_day.
                    if (bonusDay) {
                        xp.setTextSize(12f);
                    }
                }
                if (mark != null) {
                    mark.setVisibility(before ? View.VISIBLE : View.GONE);
                }
                if (tag != null) {
                    // The bonus tag on day 7 stays visible until day 7 is reached.
                    tag.setVisibility(bonusDay && !before ? View.VISIBLE : View.GONE);
                }
                // The bonus background takes priority, so day 7 never shows the today or done
                // backgrounds.
                if (bonusDay) {
                    day.setBackgroundResource(R.drawable.bg_checkin_day_bonus);
                } else if (today && !before) {
                    day.setBackgroundResource(R.drawable.bg_checkin_day_today);
                } else if (before) {
                    day.setBackgroundResource(R.drawable.bg_checkin_day_done);
                } else {
                    day.setBackgroundResource(R.drawable.bg_checkin_day);
                }
            }
        }

        if (checkinButton != null) {
            // Once checked in, the button is disabled until the loaded state reports otherwise.
            if (done) {
                checkinButton.setText(R.string.checkin_btn_done);
                checkinButton.setBackgroundResource(R.drawable.bg_checkin_btn_done);
                checkinButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_muted));
                checkinButton.setEnabled(false);
            } else {
                checkinButton.setText(getString(R.string.checkin_btn, rewardXp));
                checkinButton.setBackgroundResource(R.drawable.bg_checkin_btn);
                checkinButton.setTextColor(0xFF1A1208);
                checkinButton.setEnabled(true);
            }
        }
    }

    /**
     * Shows the card unconditionally, so callers decide whether it applies. refreshUserInfo calls
     * this only for logged-in users.
     */
    public final void renderInviteCode(User user) {
        if (inviteCard == null) {
            return;
        }
        inviteCard.setVisibility(View.VISIBLE);
        String myCode = user != null ? user.getMyincode() : null;
        String bindCode = user != null ? user.getIncode() : null;
        if (myInviteCodeText != null) {
            myInviteCodeText.setText(StringUtils.isEmpty(myCode)
                    ? getString(R.string.settings_incode_empty) : myCode);
        }
        if (bindInviteCodeText != null) {
            // A bound code is shown after the done label with a middle-dot separator. The chevron
            // beneath is hidden once a code is bound, and is visible while the code is empty.
            boolean bound = StringUtils.isNotEmpty(bindCode);
            if (bound) {
                bindInviteCodeText.setText(getString(R.string.settings_bind_incode_done) + " \u00b7 " + bindCode);
            } else {
                bindInviteCodeText.setText(R.string.mine_bind_incode_hint);
            }
        }
        if (bindInviteCodeChevron != null) {
            bindInviteCodeChevron.setVisibility(StringUtils.isNotEmpty(bindCode)
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Copies the user's own invite code into the share template. Nothing happens for guests or
     * when detached, and a toast appears when the code is empty.
     */
    public final void copyInviteCode() {
        if (!SessionManager.getInstance().isLoggedIn() || getContext() == null) {
            return;
        }
        User user = SessionManager.getInstance().getUser();
        String myCode = user != null ? user.getMyincode() : null;
        if (StringUtils.isEmpty(myCode)) {
            ToastUtil.show(requireContext(), R.string.settings_incode_empty);
            return;
        }
        SystemConfigService configService = SystemConfigService.getInstance(requireContext());
        Context context = requireContext();
        // Falls back to the cached config when none is loaded in memory. If config or its share
        // content is still null, a built-in template containing {incode} is used.
        if (configService.systemConfig == null) {
            configService.loadCachedConfig(context);
        }
        SystemConfig config = configService.systemConfig;
        String shareContent = config != null && config.getShareContent() != null
                ? config.getShareContent() : "\u9080\u8bf7\u7801{incode}";
        // An empty template copies the bare code. Otherwise every {incode} is replaced; a template
        // "Code: {incode}" with code "AB12" copies "Code: AB12".
        String copyText = StringUtils.isEmpty(shareContent)
                ? myCode
                : shareContent.replace("{incode}", myCode);
        ClipboardManager clipboard = (ClipboardManager) requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            ToastUtil.show(requireContext(), R.string.settings_incode_copy_fail);
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("incode", copyText));
        ToastUtil.show(requireContext(), R.string.settings_incode_copied);
        // The event is tracked only after the clip has been set.
        AppStats.trackEvent(requireContext(), "copy_incode");
    }

    /**
     * Needs both the level and experience views. The separator between them is shown on every path
     * that passes this check.
     */
    public final void renderLevelAndExp(@Nullable User user) {
        if (userLevelText == null || userExpText == null) {
            return;
        }
        if (statSeparator != null) {
            statSeparator.setVisibility(View.VISIBLE);
        }
        // Guests get muted, unpadded, non-bold guest text with no background.
        if (user == null) {
            userLevelText.setVisibility(View.VISIBLE);
            userLevelText.setBackground(null);
            userLevelText.setPadding(0, 0, 0, 0);
            userLevelText.setText(R.string.mine_stat_level_guest);
            userLevelText.setTextSize(12);
            userLevelText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.text_muted));
            userLevelText.getPaint().setFakeBoldText(false);
            userExpText.setText(R.string.mine_stat_exp_guest);
            return;
        }
        // Negative levels are clamped to 0. Level 0 is styled the same way as the guest text, but
        // reads "Lv.0".
        int level = Math.max(0, user.getLevel());
        if (level > 0) {
            // The size is set before setLevelBadge, so whatever that call styles uses the smaller
            // text.
            userLevelText.setTextSize(9);
            StringUtils.setLevelBadge(userLevelText, level);
        } else {
            userLevelText.setVisibility(View.VISIBLE);
            userLevelText.setBackground(null);
            userLevelText.setPadding(0, 0, 0, 0);
            userLevelText.setText("Lv.0");
            userLevelText.setTextSize(12);
            userLevelText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.text_muted));
            userLevelText.getPaint().setFakeBoldText(false);
        }
        // US grouping with commas is used regardless of device locale, and negative experience
        // shows as 0. For example, 12345 becomes "12,345".
        NumberFormat format = NumberFormat.getIntegerInstance(Locale.US);
        format.setGroupingUsed(true);
        userExpText.setText(getString(R.string.mine_stat_exp_fmt,
                format.format(Math.max(0L, user.getExp()))));
    }

    /**
     * Takes epoch milliseconds and formats the date in the device's default time zone. A new
     * SimpleDateFormat is built on each call because that class is not thread-safe.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(new Date(time));
    }
}
