/*
 * Provides the username and password login screen. onCreate binds the views and gives the back
 * button, submit button and the register, phone and reset links a LoginClickListener each, told
 * apart by indexes 0 to 4. A single-thread executor and a main-looper handler are public fields
 * alongside the inputs. onDestroy calls shutdownNow on the executor, which drops queued tasks and
 * interrupts a running one. setLoading locks the whole form while it is set.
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

import unnamed.LoginClickListener;

public class LoginActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public EditText usernameInput;
    public EditText passwordInput;
    public TextView submitButton;
    public ProgressBar progressBar;

    /**
     * A single worker thread runs submitted tasks one at a time, in order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TextView subTitle = findViewById(R.id.sub_title);
        // If the layout has no sub_title view, the title is simply not set.
        if (subTitle != null) {
            subTitle.setText(R.string.title_login);
        }

        findViewById(R.id.btn_back).setOnClickListener(new LoginClickListener(this, 0));

        usernameInput = findViewById(R.id.login_username);
        passwordInput = findViewById(R.id.login_password);
        submitButton = findViewById(R.id.login_submit);
        progressBar = findViewById(R.id.login_progress);

        submitButton.setOnClickListener(new LoginClickListener(this, 1));
        findViewById(R.id.login_register).setOnClickListener(new LoginClickListener(this, 2));
        findViewById(R.id.login_phone).setOnClickListener(new LoginClickListener(this, 3));
        findViewById(R.id.login_reset).setOnClickListener(new LoginClickListener(this, 4));
    }

    @Override
    public final void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void setLoading(boolean loading) {
        // Only the progress bar is null-checked here. The submit button and both inputs must
        // already be bound by onCreate, or this call throws.
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        submitButton.setEnabled(!loading);
        submitButton.setAlpha(loading ? 0.4f : 1f);
        usernameInput.setEnabled(!loading);
        passwordInput.setEnabled(!loading);
    }

}
