/*
 * Shows and edits the signed-in user's profile. If no session is logged in, onCreate shows a toast
 * and finishes. Otherwise it binds the rows and fills them from the session's cached User through
 * refreshUserInfo. It then queues a background load on the single-thread executor, with setLoading
 * showing the progress bar. refreshUserInfo runs again on every onStart, and updateListener stays
 * in the shared user-listener registry from onStart to onStop. saveProfile queues save tasks on
 * the same executor, so they run one at a time after the initial load, until onDestroy shuts the
 * executor down.
 */
package com.jalvovex.app.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginPhoneActivity;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.SessionListener;
import unnamed.ListenerRegistry;
import unnamed.SessionManager;
import unnamed.ResultContract;
import unnamed.ProfileRowClickListener;
import unnamed.ProfileResultCallback;
import unnamed.ProfileLoadRunnable;
import unnamed.AppDialog;
import unnamed.ProfileSaveRunnable;
import unnamed.StringUtils;
import unnamed.TextInputDialog;
import unnamed.LoginResultHandler;
import unnamed.UserService;
import unnamed.ToastUtil;
import unnamed.SettingsHelper;
import unnamed.CryptoUtils;

/**
 * 个人资料编辑页面。
 * <p>
 * 展示当前登录用户的资料：头像、账号、绑定手机、昵称、性别、生日、星座、
 * 职业、地区、个性签名、注册时间以及 VIP 信息。昵称与签名通过弹窗编辑。
 *
 * @see SessionManager
 * @see User
 * @see UserService
 */
public class ProfileEditActivity extends BaseActivity {

	public static final int defaultMode = 0;

	// 业务 API 客户端。
	public UserService userService;

	/**
	 * Avatar views are looked up in onCreate; avatarWrap and avatarFrame are passed with
	 * avatarView to the VIP frame styling, which refreshUserInfo skips while avatarWrap is null.
	 */
	public ImageView avatarView;
	public FrameLayout avatarWrap;
	public ImageView avatarFrame;
	// 头像加载时的进度指示条。
	public ProgressBar progressBar;
	/**
	 * Disabled by setLoading(true), so the avatar row takes no clicks until loading is set back to
	 * false.
	 */
	public View avatarRow;

	// 后台线程池，用于执行耗时操作。
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Added in onStart and removed in onStop, so it sits in the shared registry only while the
	 * page is started.
	 */
	public final SessionListener updateListener = new SessionListener(1, this);

	/**
	 * Both launchers are registered as field initialisers, before onCreate, as the Activity Result
	 * API requires; they differ only in the contract and callback indices.
	 */
	public final ActivityResultLauncher<Object> pickAvatarLauncher = registerForActivityResult(
			new ResultContract(0),
			new ProfileResultCallback(this, 0)
	);
	public final ActivityResultLauncher<Object> cropAvatarLauncher = registerForActivityResult(
			new ResultContract(2),
			new ProfileResultCallback(this, 1)
	);

	/**
	 * 验证字段值是否有效。
	 *
	 * @param value 字段值；null、空字符串、"0" 或包含 "null" 文字均视为无效
	 * @return true 表示值有效，应展示给用户；false 表示字段为空或未填写
	 */
	public static boolean isValidValue(String value) {
		// Blank input is rejected first, so the trim below never sees null; e.g. "  " and "0" give
		// false, "13800000000" gives true.
		if (StringUtils.isBlank(value)) return false;
		String trimmed = value.trim();
		if (trimmed.isEmpty() || "0".equals(trimmed)) return false;
		// The check is a substring match, so " NULL " and "nullx" are both treated as unfilled;
		// Locale.US keeps the lowercasing independent of the device locale.
		return !trimmed.toLowerCase(Locale.US).contains("null");
	}

	/**
	 * 设置加载状态：显示/隐藏进度条，调整头像行的可点击状态。
	 *
	 * @param loading true 表示正在加载（禁用交互），false 表示加载完毕
	 */
	public final void setLoading(boolean loading) {
		// Both views are null-checked, so a call before the layout is bound does nothing instead
		// of throwing.
		if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		if (avatarRow != null) avatarRow.setEnabled(!loading);
	}

	/**
	 * 显示加载状态，并在后台处理指定字段的新值。
	 *
	 * @param field 字段名（如 {@code "nickname"}）
	 * @param value 该字段的新值
	 */
	public final void saveProfile(String field, String value) {
		// The save is queued behind any earlier task on the single-thread executor, so saves run
		// in submission order and only after the load queued in onCreate.
		setLoading(true);
		executor.execute(new ProfileSaveRunnable(this, field, value, 1));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 登录守卫
		if (!SessionManager.getInstance().isLoggedIn()) {
			ToastUtil.show(this, getString(R.string.profile_need_login), Toast.LENGTH_SHORT);
			finish();
			return;
		}
		setContentView(R.layout.activity_profile_edit);
		userService = new UserService(this);

		// 标题栏
		TextView title = findViewById(R.id.sub_title);
		if (title != null) title.setText(R.string.title_profile);
		findViewById(R.id.btn_back).setOnClickListener(new ProfileRowClickListener(this, 0));

		avatarView = findViewById(R.id.profile_avatar);
		avatarWrap = findViewById(R.id.profile_avatar_wrap);
		avatarFrame = findViewById(R.id.profile_avatar_frame);
		progressBar = findViewById(R.id.profile_progress);

		avatarRow = findViewById(R.id.profile_avatar_row);
		CryptoUtils.applyAvatarStyle(avatarView);

		avatarRow.setOnClickListener(new ProfileRowClickListener(this, 1));

		findViewById(R.id.row_phone).setOnClickListener(new ProfileRowClickListener(this, 2));
		findViewById(R.id.row_nickname).setOnClickListener(new ProfileRowClickListener(this, 3));
		findViewById(R.id.row_sex).setOnClickListener(new ProfileRowClickListener(this, 4));
		findViewById(R.id.row_birthday).setOnClickListener(new ProfileRowClickListener(this, 5));
		findViewById(R.id.row_profession).setOnClickListener(new ProfileRowClickListener(this, 6));
		findViewById(R.id.row_area).setOnClickListener(new ProfileRowClickListener(this, 7));
		findViewById(R.id.row_signature).setOnClickListener(new ProfileRowClickListener(this, 8));

		// Fills the rows from the cached user at once, so the page shows data while the background
		// load runs.
		refreshUserInfo();

		// 显示加载状态并在后台执行加载任务
		setLoading(true);
		// Queued after setLoading(true), so the progress bar is already visible when the task
		// starts.
		executor.execute(new ProfileLoadRunnable(this, 0));
	}

	@Override
	public final void onDestroy() {
		// shutdownNow interrupts a running task and drops queued ones; any later execute call on
		// this executor throws RejectedExecutionException.
		executor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// 注册监听器并刷新本页
		ListenerRegistry.userListeners.addIfAbsent(updateListener);
		refreshUserInfo();
	}

	@Override
	public final void onStop() {
		ListenerRegistry.userListeners.remove(updateListener);
		super.onStop();
	}

	// -------- 刷新 --------

	/**
	 * 从缓存的 {@link User} 对象读取最新数据，更新所有信息行的展示内容。
	 */
	public final void refreshUserInfo() {
		// With no cached user the method returns before touching any row, so earlier texts stay as
		// they were.
		User user = SessionManager.getInstance().getUser();
		if (user == null) return;

		// 头像
		StringUtils.loadImage(avatarView, user.getHeadpic());
		if (avatarWrap != null) {
			SettingsHelper.applyVipAvatarFrame(avatarWrap, avatarView, avatarFrame, 52, SessionManager.getInstance().getVipLevel(), true);
		}

		CryptoUtils.applyAvatarStyle(avatarView);

		// 账号
		SettingsHelper.setInfoRow(findViewById(android.R.id.content),
				R.id.row_username, R.string.profile_username,
				user.getUsername() != null ? user.getUsername() : "");

		// 手机号（已绑定 → 掩码显示 / 未绑定 → "未绑定"）
		if (isValidValue(user.getPhone())) {
			SettingsHelper.setEditRow(findViewById(android.R.id.content),
					R.id.row_phone, R.string.profile_phone,
					LoginPhoneActivity.maskPhone(user.getPhone().trim()));
		} else {
			SettingsHelper.setEditRow(findViewById(android.R.id.content),
					R.id.row_phone, R.string.profile_phone,
					getString(R.string.profile_phone_unbound));
		}

		// 昵称
		SettingsHelper.setEditRow(findViewById(android.R.id.content),
				R.id.row_nickname, R.string.profile_nickname,
				valueOrEmpty(user.getNickname()));

		// 性别（数字 → 男/女）
		SettingsHelper.setEditRow(findViewById(android.R.id.content),
				R.id.row_sex, R.string.profile_sex,
				user.getSex() == 1 ? getString(R.string.profile_sex_male)
						: user.getSex() == 2 ? getString(R.string.profile_sex_female) : getString(R.string.profile_empty));

		// 生日
		SettingsHelper.setEditRow(findViewById(android.R.id.content),
				R.id.row_birthday, R.string.profile_birthday,
				valueOrEmpty(user.getBirthday()));
		// 星座（从生日自动推算）
		String constellation = "";
		// Only a string that StringUtils accepts as a date is parsed; otherwise constellation
		// stays empty and the "none" text is shown.
		if (StringUtils.isDateString(user.getBirthday())) {
			String birthday = user.getBirthday();
			int month = 0, day = 0;
			try {
				// SimpleDateFormat is lenient by default, so "2000-02-30" parses as 1 March and
				// yields month 3, day 1.
				java.util.Date date = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
				month = date.getMonth() + 1; // 0 索引转 1-12
				day = date.getDate();
			} catch (java.text.ParseException e) {
				// On a parse failure month stays 0, no case below matches, and the row falls back
				// to the "none" text.
				e.printStackTrace();
			}
			// Each month is split at a cut-off day: 1990-03-21 gives month 3 and day 21 > 20, so
			// the second name in case 3 is used.
			switch (month) {
				case 1: constellation = (day <= 19) ? "魔蝎座" : "水瓶座"; break;
				case 2: constellation = (day <= 18) ? "水瓶座" : "双鱼座"; break;
				case 3: constellation = (day <= 20) ? "双鱼座" : "白羊座"; break;
				case 4: constellation = (day <= 19) ? "白羊座" : "金牛座"; break;
				case 5: constellation = (day <= 20) ? "金牛座" : "双子座"; break;
				case 6: constellation = (day <= 21) ? "双子座" : "巨蟹座"; break;
				case 7: constellation = (day <= 22) ? "巨蟹座" : "狮子座"; break;
				case 8: constellation = (day <= 22) ? "狮子座" : "处女座"; break;
				case 9: constellation = (day <= 22) ? "处女座" : "天秤座"; break;
				case 10: constellation = (day <= 23) ? "天秤座" : "天蝎座"; break;
				case 11: constellation = (day <= 22) ? "天蝎座" : "射手座"; break;
				case 12: constellation = (day <= 21) ? "射手座" : "魔蝎座"; break;
			}
		}
		SettingsHelper.setInfoRow(findViewById(android.R.id.content),
				R.id.row_constellation, R.string.profile_constellation,
				StringUtils.isBlank(constellation) ? getString(R.string.profile_constellation_none) : constellation);


		// 职业
		SettingsHelper.setEditRow(findViewById(android.R.id.content),
				R.id.row_profession, R.string.profile_profession,
				valueOrEmpty(user.getProfession()));

		// 地区
		SettingsHelper.setEditRow(findViewById(android.R.id.content),
				R.id.row_area, R.string.profile_area,
				valueOrEmpty(user.getArea()));

		// 个人签名
		SettingsHelper.setEditRow(findViewById(android.R.id.content),
				R.id.row_signature, R.string.profile_signature,
				valueOrEmpty(user.getSignature()));

		// 注册时间
		SettingsHelper.setInfoRow(findViewById(android.R.id.content),
				R.id.row_reg_time, R.string.profile_reg_time,
				valueOrEmpty(user.getCreatetime()));

		// VIP 信息
		int vipLevel = SessionManager.getInstance().getVipLevel();
		// The end time is passed to new Date, so it is read as epoch milliseconds; 0 or a negative
		// value shows the "none" text.
		long vipEndTime = SessionManager.getInstance().getVipEndTime();

		// A level of 0 or below counts as no active VIP.
		String vipLevelText = vipLevel >= 1
				? CryptoUtils.vipLevelName(this, vipLevel)
				: getString(R.string.mine_vip_inactive);
		String vipExpireText;
		if (vipEndTime > 0) {
			// Formats in the device's default time zone, so the shown day can differ from the UTC
			// day near midnight.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.SIMPLIFIED_CHINESE);
			vipExpireText = sdf.format(new java.util.Date(vipEndTime));
		} else {
			vipExpireText = getString(R.string.profile_vip_expire_none);
		}

		SettingsHelper.setInfoRow(findViewById(android.R.id.content),
				R.id.row_vip_level, R.string.profile_vip_level, vipLevelText);
		SettingsHelper.setInfoRow(findViewById(android.R.id.content),
				R.id.row_vip_expire, R.string.profile_vip_expire, vipExpireText);
	}

	/** 将空字符串替换为本地化的「空」文本，确保信息行不会出现留白。 */
	public final String valueOrEmpty(String s) {
		// Non-blank values are returned unchanged, without trimming.
		return StringUtils.isBlank(s) ? getString(R.string.profile_empty) : s;
	}

	// -------- 编辑 --------

	/**
	 * 创建并显示文本编辑对话框：字段为 {@code "nickname"} 时编辑昵称，否则编辑个性签名。
	 *
	 * @param field 字段标识
	 */
	public final void showEditDialog(String field) {
		// With no cached user no dialog is shown.
		User user = SessionManager.getInstance().getUser();
		if (user == null) return;

		// Any field other than exactly "nickname", including null, edits the signature.
		boolean isNickname = "nickname".equals(field);
		String defaultValue = isNickname ? user.getNickname() : user.getSignature();

		TextInputDialog dialog = new TextInputDialog(this);
		AppDialog appDialog = dialog.appDialog;
		appDialog.setTitle(appDialog.context.getString(isNickname ? R.string.profile_nickname : R.string.profile_signature));
		dialog.hint = appDialog.context.getString(isNickname ? R.string.profile_nickname_hint : R.string.profile_signature_hint);
		// A null current value starts the dialog with empty text.
		dialog.text = defaultValue != null ? defaultValue : "";
		// Nicknames are capped at 20 characters and signatures at 255.
		dialog.maxLength = isNickname ? 20 : 255;
		// The result is never below 1: one line for a nickname, three for a signature.
		dialog.minLines = Math.max(1, isNickname ? 1 : 3);
		// The handler receives both the nickname flag and the raw field name.
		dialog.listener = new LoginResultHandler(this, isNickname, field);
		dialog.show();
	}
}
