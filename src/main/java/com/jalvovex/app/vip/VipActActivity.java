/*
 * Shows a VIP card activation form with the session user's masked phone, card number and password
 * fields, and a four-digit code generated on the device. onCreate sends a session that is not
 * logged in to LoginActivity and finishes before any view is bound. Otherwise it binds the views
 * and gives each clickable one an ActionClickListener tagged with its own integer code. The helper
 * methods refresh the shown code, toggle the submit button's loading state and read trimmed input,
 * and the single-thread executor is stopped in onDestroy.
 */
package com.jalvovex.app.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.auth.LoginPhoneActivity;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.ui.BaseActivity;

import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionClickListener;
import unnamed.ActivityHelper;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.ToastUtil;

// VIP 卡密激活页：手机号、卡号、密码与本地生成的验证码
public class VipActActivity extends BaseActivity {

    public static final int ZERO_VALUE = 0;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ActivityHelper activityHelper;

    public TextView phoneText;
    public EditText cardNumInput;
    public EditText passwordInput;
    public EditText captchaInput;
    public TextView captchaText;
    public TextView submitText;
    public ProgressBar progressBar;

    public final Random random = new Random();

    /**
     * Stays empty unless the session user has a non-empty phone; it is stored trimmed, while the
     * label only ever shows the masked form.
     */
    public String phone = "";
    public String captchaCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_act);
        activityHelper = new ActivityHelper(this);

        // The check runs before any findViewById, so on redirect every view field stays null and
        // refreshCaptcha is never reached.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtil.show(this, getString(R.string.vip_need_login), ZERO_VALUE);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        TextView subTitle = findViewById(R.id.sub_title);
        if (Objects.nonNull(subTitle)) {
            subTitle.setText(R.string.vip_card_title);
        }
        findViewById(R.id.btn_back).setOnClickListener(new ActionClickListener(this, ZERO_VALUE));

        phoneText = findViewById(R.id.act_phone);
        cardNumInput = findViewById(R.id.act_cardnum);
        passwordInput = findViewById(R.id.act_password);
        captchaInput = findViewById(R.id.act_captcha_input);
        captchaText = findViewById(R.id.act_captcha_code);
        submitText = findViewById(R.id.act_submit);
        progressBar = findViewById(R.id.act_progress);

        User user = SessionManager.getInstance().getUser();
        if (user != null && StringUtils.isNotEmpty(user.getPhone())) {
            phone = user.getPhone().trim();
            phoneText.setText(LoginPhoneActivity.maskPhone(phone));
        }

        phoneText.setOnClickListener(new ActionClickListener(this, 1));

        // This must come after captchaText is bound because it writes into that view, and it means
        // a code is on screen before the first tap.
        refreshCaptcha();
        captchaText.setOnClickListener(new ActionClickListener(this, 2));

        submitText.setOnClickListener(new ActionClickListener(this, 3));

        findViewById(R.id.act_buy_card).setOnClickListener(new ActionClickListener(this, 4));

        findViewById(R.id.act_query_order).setOnClickListener(new ActionClickListener(this, 5));
    }

    @Override
    public final void onDestroy() {
        // shutdownNow attempts to interrupt a running task and drops queued ones, so background
        // work does not continue past this screen.
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void refreshCaptcha() {
        // nextInt(10000) yields 0 to 9999 and %04d left-pads it, so 42 becomes "0042" and the code
        // always has exactly four characters.
        captchaCode = String.format("%04d", random.nextInt(10000));
        captchaText.setText(captchaCode);
    }

    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Disabling the button while loading blocks a second submit, and its label is blanked so
        // only the spinner shows.
        submitText.setEnabled(!loading);
        submitText.setText(loading ? "" : getString(R.string.vip_act_submit));
    }

    public static String readText(EditText editText) {
        return Objects.nonNull(editText.getText()) ? editText.getText().toString().trim() : "";
    }
}
