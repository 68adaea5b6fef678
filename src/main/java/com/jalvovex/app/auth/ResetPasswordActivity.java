/*
 * Provides password reset for the number in the "phone" extra, which is shown masked using
 * LoginPhoneActivity.maskPhone. The screen displays a four-digit code in captchaView and keeps the
 * same value in captchaCode. Back, the code view and submit get ResetPasswordClickListener indexes
 * 0, 1 and 2. As on the other auth screens, a single-thread executor and a main-looper handler are
 * public fields, and the executor is shut down in onDestroy.
 */
package com.jalvovex.app.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ResetPasswordClickListener;

public class ResetPasswordActivity extends BaseActivity {
    public static final int initialValue = 0;

    public EditText passwordInput;
    public EditText passwordConfirmInput;
    public EditText captchaInput;
    public TextView captchaView;
    public TextView submitButton;
    public ProgressBar progressBar;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();

    public String phone = "";
    /**
     * Always holds the same string that captchaView currently displays, because refreshCaptcha
     * sets both together.
     */
    public String captchaCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        TextView subTitle = findViewById(R.id.sub_title);
        if (subTitle != null) {
            subTitle.setText(R.string.title_reset_pwd);
        }

        findViewById(R.id.btn_back).setOnClickListener(new ResetPasswordClickListener(this, 0));

        // A missing extra becomes "", so the label and phone are never null.
        phone = getIntent().getStringExtra("phone");
        if (phone == null) {
            phone = "";
        }
        TextView phoneLabel = findViewById(R.id.reset_phone);
        phoneLabel.setText(getString(R.string.phone_masked, LoginPhoneActivity.maskPhone(phone)));

        passwordInput = findViewById(R.id.reset_pwd);
        passwordConfirmInput = findViewById(R.id.reset_pwd2);
        captchaInput = findViewById(R.id.reset_captcha_input);
        captchaView = findViewById(R.id.reset_captcha_code);
        submitButton = findViewById(R.id.reset_submit);
        progressBar = findViewById(R.id.reset_progress);

        // Must run after captchaView is bound, because refreshCaptcha writes to it; a first code
        // is shown before any click.
        refreshCaptcha();
        captchaView.setOnClickListener(new ResetPasswordClickListener(this, 1));
        submitButton.setOnClickListener(new ResetPasswordClickListener(this, 2));
    }

    @Override
    public final void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void refreshCaptcha() {
        // nextInt(10000) gives 0 to 9999, and %04d pads with leading zeros, so 42 becomes "0042"
        // and the code always has four digits.
        int value = random.nextInt(10000);
        captchaCode = String.format("%04d", value);
        captchaView.setText(captchaCode);
    }

    /**
     * Only the submit button is disabled and dimmed; the password and code fields stay editable.
     */
    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        submitButton.setEnabled(!loading);
        submitButton.setAlpha(loading ? 0.4f : 1f);
    }

    /**
     * Returns "" for null text, and otherwise trimmed text, so " 0042 " reads as "0042".
     */
    public static String readText(EditText input) {
        if (input.getText() == null) {
            return "";
        }
        return input.getText().toString().trim();
    }
}
