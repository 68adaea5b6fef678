/*
 * Runs the launch screen. It installs the AndroidX splash screen, keeps the window awake and full
 * screen, inflates the splash layout, and hands its three frame views, the beam view and the mark
 * view to a SplashAnimator. It then posts a DispatchRunnable on the root view. onCreate, onStart,
 * onRestart, onResume and onStop each report a page event to LaunchManager and swallow any
 * Throwable, so tracing cannot stop the activity from starting. onDestroy cancels the animator's
 * AnimatorSet and clears both references.
 */
package com.jalvovex.app;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.splashscreen.SplashScreen;

import com.jalvovex.app.splash.SplashBeamView;
import com.jalvovex.app.ui.BaseActivity;
import com.efs.sdk.launch.LaunchManager;

import unnamed.AppInitializer;
import unnamed.DispatchRunnable;
import unnamed.DismissOnlyListener;
import unnamed.SplashAnimator;

/**
 * 应用启动页，负责播放启动动画。
 */
public class SplashActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_FLAG = 0;
    public SplashAnimator splashAnimator;
    public boolean launchDone;

    @Override
    public final boolean shouldPadSystemBars() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // The last argument is true here and in onRestart, onStart and onStop. It is false
            // only in onResume, which also traces after its super call rather than before.
            LaunchManager.onTracePage(this, "page_onCreate", true);
        } catch (Throwable e) {
            // 启动追踪失败时忽略
        }
        // installSplashScreen has to run before super.onCreate. The keep-on-screen condition then
        // decides how long the system splash stays visible.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        splashScreen.setKeepOnScreenCondition(new DismissOnlyListener(15));
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These flags hide the status and navigation bars and lay content out behind them.
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing the flags.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_splash);

        View frame1 = findViewById(R.id.splash_frame1);
        View frame2 = findViewById(R.id.splash_frame2);
        View frame3 = findViewById(R.id.splash_frame3);
        SplashBeamView beamView = findViewById(R.id.splash_beam);
        View markSword = findViewById(R.id.splash_mark);

        // The animator is kept in a field so that onDestroy can reach its AnimatorSet.
        splashAnimator = new SplashAnimator(frame1, frame2, frame3, beamView, markSword);
        // Posting queues the runnable on the root view, so it runs after onCreate has returned
        // rather than inside it.
        findViewById(R.id.splash_root).post(new DispatchRunnable(17, this));
    }

    @Override
    public final void onDestroy() {
        // Both null checks are needed. splashAnimator is only assigned near the end of onCreate,
        // and its animatorSet may not exist. Cancelling stops any running animation before the
        // views are torn down.
        if (splashAnimator != null) {
            AnimatorSet animatorSet = splashAnimator.animatorSet;
            if (animatorSet != null) {
                animatorSet.cancel();
                splashAnimator.animatorSet = null;
            }
            splashAnimator = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        try {
            LaunchManager.onTracePage(this, "page_onReStart", true);
        } catch (Throwable e) {
            // 启动追踪失败时忽略
        }
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            LaunchManager.onTracePage(this, "page_onResume", false);
        } catch (Throwable e) {
            // 启动追踪失败时忽略
        }
    }

    @Override
    public final void onStart() {
        try {
            LaunchManager.onTracePage(this, "page_onStart", true);
        } catch (Throwable e) {
            // 启动追踪失败时忽略
        }
        super.onStart();
    }

    @Override
    public final void onStop() {
        try {
            LaunchManager.onTracePage(this, "page_onStop", true);
        } catch (Throwable e) {
            // 启动追踪失败时忽略
        }
        super.onStop();
    }

}
