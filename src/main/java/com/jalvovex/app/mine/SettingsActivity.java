/*
 * Builds the settings page from the default SharedPreferences. onCreate reads each stored flag and
 * mode, fills the switch, option and entry rows through SettingsHelper, and attaches index-tagged
 * click handlers. Switch rows go through bindSwitchRow, which sets a DispatchClickListener holding
 * the switch and a SettingsToggleHandler. onResume re-reads the session and the gesture-pattern
 * preference so the logout button and privacy row reflect changes made elsewhere, and it keeps
 * settingsObserver in the shared about-listener list until onPause. Permission results with
 * request code 41 set the stored download-to-gallery flag and its switch.
 */
package com.jalvovex.app.mine;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import unnamed.SessionManager;
import unnamed.AboutStateListener;
import unnamed.SettingsClickListener;
import unnamed.SettingsToggleHandler;
import unnamed.SettingsOptionClickListener;
import unnamed.DispatchClickListener;
import unnamed.ToastUtil;
import unnamed.PushDownloadHelper;
import unnamed.GlobalState;
import unnamed.SettingsHelper;
import unnamed.UpdateInfo;
import unnamed.PlayerSettings;

/**
 * 应用设置界面，提供推送通知、PLAY 偏好（解码方式 / 图集浏览模式 / 图片缩放）、
 * 下载设置、隐私锁定和关于页面的入口。
 *
 * <p>页面分为以下几个配置区域：
 * <ul>
 *   <li>消息推送 —— 开关控制推送通知。</li>
 *   <li>PLAY 偏好 —— 播放解码方式、图集浏览模式、图片缩放。</li>
 *   <li>下载设置 —— Wi-Fi 限制下载、下载到系统相册。</li>
 *   <li>关于页面 —— 关于页面入口。</li>
 *   <li>退出登录 —— 仅在登录状态下显示的退出按钮。</li>
 * </ul>
 *
 * <p>生命周期中的关键行为：
 * <ul>
 *   <li>onResume —— 检查登录状态以显示/隐藏退出按钮；刷新隐私锁定行；注册监听器并刷新关于行状态。</li>
 *   <li>onPause —— 移除关于行状态监听器。</li>
 *   <li>onRequestPermissionsResult —— 处理下载到相册所需的权限请求结果。</li>
 * </ul>
 */
public class SettingsActivity extends BaseActivity {

	public static final int defaultMode = 0;

	/**
	 * Its visibility is set in onResume from the login state, not in onCreate.
	 */
	public TextView logoutButton;
	/**
	 * Kept as a field so the permission result can set its checked state after onCreate.
	 */
	public SwitchCompat galleryDownloadSwitch;
	/** 关于行状态监听器，在 onResume 中注册、onPause 中移除 */
	public final AboutStateListener settingsObserver = new AboutStateListener(
			3, this);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// The content root is reused to look up every row below.
		final View root = findViewById(android.R.id.content);

		// 标题
		TextView title = findViewById(R.id.sub_title);
		if (title != null)
			title.setText(R.string.title_settings);
		// 返回键
		findViewById(R.id.btn_back).setOnClickListener(new SettingsClickListener(this, 0));

		// 读取各开关的当前值（从 SharedPreferences）
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Both push flags default to on when they have never been stored.
		boolean pushContentOn = sp.getBoolean("settings_push_content", true);
		boolean pushCommentOn = sp.getBoolean("settings_push_comment", true);
		// 初始化两个推送开关
		final SwitchCompat pushContentSwitch = SettingsHelper.setSwitchRow(
				root, R.id.row_push_content, R.string.settings_push_content,
				pushContentOn);
		final SwitchCompat pushCommentSwitch = SettingsHelper.setSwitchRow(root,
				R.id.row_push_comment, R.string.settings_push_comment,
				pushCommentOn);
		// 绑定推送开关行的点击事件
		bindSwitchRow(R.id.row_push_content, pushContentSwitch,
				new SettingsToggleHandler(this, 1));
		bindSwitchRow(R.id.row_push_comment, pushCommentSwitch,
				new SettingsToggleHandler(this, 2));

		// Play偏好区域
		int playDecode = PlayerSettings.toDecodeMode(sp.getInt("play_decode_mode", 0));
		// The stored int is normalised by toDecodeMode before its label is looked up.
		SettingsHelper.setEditRow(root, R.id.row_play_soft, R.string.settings_play_decode,
				PlayerSettings.decodeModeLabel(playDecode));
		findViewById(R.id.row_play_soft).setOnClickListener(
				new SettingsOptionClickListener(this, root, 0));

		// Only a stored 1 selects list mode; 0 (the default) or any other value shows the pager
		// label.
		boolean listMode = sp.getInt("album_browse_mode", 0) == 1;
		SettingsHelper.setEditRow(root, R.id.row_play_album_mode,
				R.string.settings_play_album_mode,
				getString(listMode ? R.string.settings_play_album_mode_list : R.string.settings_play_album_mode_pager));
		findViewById(R.id.row_play_album_mode).setOnClickListener(
				new SettingsOptionClickListener(this, root, 1));

		// Image zoom defaults to on, while both download switches below default to off.
		boolean zoom = sp.getBoolean("play_image_zoom", true);
		final SwitchCompat playZoomSwitch = SettingsHelper.setSwitchRow(root, R.id.row_play_zoom,
				R.string.settings_play_zoom, zoom);
		bindSwitchRow(R.id.row_play_zoom, playZoomSwitch, new SettingsToggleHandler(this, 3));

		// ── 下载设置 ──
		SharedPreferences downloadPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Wi-Fi下载
		PushDownloadHelper.prepare(this);
		// The Wi-Fi flag's preference key comes from a string resource, not a literal.
		final SwitchCompat wifiDownloadSwitch = SettingsHelper.setSwitchRow(root, R.id.row_dl_wifi, R.string.settings_dl_wifi,
				downloadPrefs.getBoolean(getString(R.string.pref_download_wifi), false));
		bindSwitchRow(R.id.row_dl_wifi,
				wifiDownloadSwitch,
				new SettingsToggleHandler(this, 4));
		// 下载到相册
		PushDownloadHelper.prepare(this);
		// The stored gallery flag is only the initial state; onRequestPermissionsResult can later
		// overwrite it.
		galleryDownloadSwitch = SettingsHelper.setSwitchRow(root,
				R.id.row_dl_gallery, R.string.settings_dl_gallery,
				downloadPrefs.getBoolean(getString(R.string.pref_download_gallery), false));
		bindSwitchRow(R.id.row_dl_gallery,
				galleryDownloadSwitch, new SettingsToggleHandler(this, 5));

		// 隐私锁定行
		refreshPrivacyLock(root);
		// The row text is set by refreshPrivacyLock above and again on each onResume.
		findViewById(R.id.row_privacy_lock).setOnClickListener(
				new SettingsClickListener(this, 3));

		SettingsHelper.setEntryRow(root, R.id.row_about,
				R.string.settings_about_app);
		findViewById(R.id.row_about).setOnClickListener(
				new SettingsClickListener(this, 1));

		logoutButton = findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(new SettingsClickListener(this, 2));
	}

	@Override
	public final void onPause() {
		// Removed here because onResume adds it with add rather than addIfAbsent; skipping this
		// would register it once more on every resume.
		GlobalState.aboutListeners.remove(settingsObserver);
		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		// Results for any other request code are left to the superclass call above.
		if (requestCode != 41) {
			return;
		}
		// An empty result array, as on a cancelled request, counts as denied.
		boolean granted = grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
		// 根据授权结果同步开关状态并保存
		if (galleryDownloadSwitch != null)
			galleryDownloadSwitch.setChecked(granted);
		// The switch and the stored flag are both set from the grant result, so a denial turns the
		// option off.
		SettingsHelper.saveBoolean(this,
				getString(R.string.pref_download_gallery), granted);
		if (!granted) {
			ToastUtil.show(this,
					getString(R.string.settings_dl_gallery_denied),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Checked on every resume so the logout button reflects a login or logout done on another
		// screen.
		boolean loggedIn = SessionManager.getInstance().isLoggedIn();
		if (logoutButton != null) {
			logoutButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		}
		refreshPrivacyLock(findViewById(android.R.id.content));
		// 注册监听器并刷新关于行状态
		GlobalState.aboutListeners.add(settingsObserver);
		View root = findViewById(android.R.id.content);
		if (root != null) {
			// A null update info hides the dot on the about row, as does one whose visible flag is
			// false.
			UpdateInfo badge = GlobalState.updateInfo;
			SettingsHelper.setRowDotVisible(root,
					R.id.row_about, badge != null && badge.visible);
		}
	}

	/**
	 * 为开关行设置点击监听，由 {@link DispatchClickListener} 处理开关及业务回调。
	 *
	 * @param rowId      行的资源 ID
	 * @param switchView 该行关联的 SwitchCompat 实例
	 * @param listener   开关状态变更后的业务处理回调
	 */
	public final void bindSwitchRow(
			int rowId, final SwitchCompat switchView, final SettingsToggleHandler listener) {
		View row = findViewById(rowId);
		// A missing row or switch leaves the row without a click listener, and no error is raised.
		if (row == null || switchView == null)
			return;
		row.setOnClickListener(new DispatchClickListener(switchView, listener, 8));
	}

	/**
	 * 刷新隐私锁定行的显示状态：根据 SharedPreferences 中是否存有手势密码
	 * 更新 summary 文字（开启/关闭）。
	 *
	 * @param root 设置页根布局（用于查找子 View）
	 */
	public final void refreshPrivacyLock(View root) {
		int rowId = R.id.row_privacy_lock;
		int titleRes = R.string.settings_privacy_lock;

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String raw = sp.getString("privacy_gesture_pattern", null);
		String trimmed = (raw == null) ? null : raw.trim();
		// A stored pattern counts only if it has at least 4 characters after trimming: "123" or "
		// 12 " reads as off, " 1234 " as on.
		String saved = (trimmed != null && trimmed.length() >= 4) ? trimmed : null;

		// TextUtils.isEmpty is true for null, so a missing or too-short pattern selects the off
		// summary.
		int summaryRes = TextUtils.isEmpty(saved)
				? R.string.settings_privacy_lock_off
				: R.string.settings_privacy_lock_on;

		View row = root.findViewById(rowId);
		SettingsHelper.setRowDetail(row,
				root.getContext().getString(titleRes),
				root.getContext().getString(summaryRes),
				null, true);
	}
}
