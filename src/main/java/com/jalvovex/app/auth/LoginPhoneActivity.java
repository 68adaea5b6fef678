/*
 * Provides password login for a phone number passed in the intent's "phone" extra. onCreate shows
 * that number masked in a label, binds the password field, submit button and progress bar, and
 * wires back and submit to LoginPhoneClickListener with indexes 0 and 1. maskPhone is static and
 * is also used by the register and reset-password screens. As on the other auth screens, the
 * single-thread executor is shut down in onDestroy.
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LoginPhoneClickListener;

public class LoginPhoneActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public EditText passwordInput;
    public TextView submitButton;
    public ProgressBar progressBar;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public String phone = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        TextView subTitle = findViewById(R.id.sub_title);
        if (subTitle != null) {
            subTitle.setText(R.string.title_login_phone);
        }

        findViewById(R.id.btn_back).setOnClickListener(new LoginPhoneClickListener(this, 0));

        // A missing extra becomes an empty string, so phone is never null afterwards and maskPhone
        // returns it unchanged.
        phone = getIntent().getStringExtra("phone");
        if (phone == null) {
            phone = "";
        }
        TextView phoneLabel = findViewById(R.id.phone_label);
        phoneLabel.setText(getString(R.string.phone_masked, maskPhone(phone)));

        passwordInput = findViewById(R.id.login_password);
        submitButton = findViewById(R.id.login_submit);
        progressBar = findViewById(R.id.login_progress);

        submitButton.setOnClickListener(new LoginPhoneClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void setLoading(boolean loading) {
        // Unlike LoginActivity, the progress bar is not null-checked here, and only the password
        // field is disabled along with the button.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        submitButton.setEnabled(!loading);
        submitButton.setAlpha(loading ? 0.4f : 1f);
        passwordInput.setEnabled(!loading);
    }

    /**
     * Keeps the first three and last four characters and puts exactly four asterisks between them,
     * whatever the length. For example, "12345678901" gives "123****8901", and a seven-character
     * "1234567" gives "123****4567". Anything shorter than seven characters is returned unchanged,
     * and null gives an empty string.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        try {
            String prefix = phone.substring(0, 3);
            String suffix = phone.substring(phone.length() - 4);
            return prefix + "****" + suffix;
        } catch (Exception e) {
            return phone;
        }
    }

}
