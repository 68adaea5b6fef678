/*
 * Provides the registration form: username, password, repeated password, nickname, a phone link
 * and a terms checkbox. onCreate binds these views. If the intent carries a non-blank "phone"
 * extra, it stores the trimmed number and shows it masked on the phone link; otherwise phone stays
 * empty and the link keeps its layout text. Back, the phone link and submit get
 * RegisterClickListener indexes 0, 1 and 2, and the checkbox gets a CheckedChangeHandler.
 */
package com.jalvovex.app.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CheckedChangeHandler;
import unnamed.RegisterClickListener;

public class RegisterActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public static final int initialHandle = 0;

    public EditText usernameInput;
    public EditText passwordInput;
    public EditText passwordConfirmInput;
    public EditText nicknameInput;
    public TextView phoneLink;
    public CheckBox termsCheckBox;
    public TextView submitButton;
    public ProgressBar progressBar;

    /**
     * This executor is shut down with shutdownNow in onDestroy, so unfinished work is dropped when
     * the screen closes.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public String phone = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        TextView subTitle = findViewById(R.id.sub_title);
        if (subTitle != null) {
            subTitle.setText(R.string.title_register);
        }

        findViewById(R.id.btn_back).setOnClickListener(new RegisterClickListener(this, 0));

        usernameInput = findViewById(R.id.reg_username);
        passwordInput = findViewById(R.id.reg_password);
        passwordConfirmInput = findViewById(R.id.reg_password2);
        nicknameInput = findViewById(R.id.reg_nickname);
        phoneLink = findViewById(R.id.reg_phone);
        termsCheckBox = findViewById(R.id.reg_terms);
        submitButton = findViewById(R.id.reg_submit);
        progressBar = findViewById(R.id.reg_progress);

        // The login screen opens this one with the phone it verified by SMS.
        String verifiedPhone = getIntent().getStringExtra("phone");
        // Whitespace-only extras are ignored too, so an extra of "   " leaves phone as "" instead
        // of storing spaces.
        if (verifiedPhone != null && !verifiedPhone.trim().isEmpty()) {
            phone = verifiedPhone.trim();
            phoneLink.setText(getString(R.string.phone_masked, LoginPhoneActivity.maskPhone(phone)));
        }
        // This listener is attached whether or not a phone number was passed in.
        phoneLink.setOnClickListener(new RegisterClickListener(this, 1));
        termsCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        submitButton.setOnClickListener(new RegisterClickListener(this, 2));
    }

    @Override
    public final void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Only the submit button is disabled and dimmed to 40% alpha. Unlike on the login screens, the
     * text fields stay editable while loading.
     */
    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        submitButton.setEnabled(!loading);
        submitButton.setAlpha(loading ? 0.4f : 1f);
    }

    /**
     * Returns "" when the field has no text; otherwise it trims both ends, so "  abc " becomes
     * "abc".
     */
    public static String readText(EditText input) {
        if (input.getText() == null) {
            return "";
        }
        return input.getText().toString().trim();
    }
}
