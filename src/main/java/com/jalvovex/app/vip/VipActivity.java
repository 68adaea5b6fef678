/*
 * Loads a list into a RecyclerView through PackageAdapter and starts a payment for a chosen
 * channel and price. onCreate sets the title and the adapter's renew flag from the session's VIP
 * state, wires the list and click listeners, and then, for a logged-in session only, shows the
 * progress bar and queues a LoadPackagesTask on the single-thread executor. For the ALI and WX
 * channel codes, pay shows a loading dialog and queues a background task, guarded by an atomic
 * flag; every other code opens WebViewActivity. dismissLoading closes and forgets that dialog,
 * both before a new one is shown and on destroy.
 */
package com.jalvovex.app.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.entity.PayChannel;
import com.jalvovex.app.entity.ServicePrice;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.ui.BaseActivity;
import com.jalvovex.app.ui.WebViewActivity;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityHelper;
import unnamed.DialogDismissCallback;
import unnamed.LoadPackagesTask;
import unnamed.LoadingManager;
import unnamed.MultiTaskRunnable;
import unnamed.PackageAdapter;
import unnamed.SessionManager;
import unnamed.ToastUtil;
import unnamed.VipClickListener;
import unnamed.BitmapUtil;
import unnamed.Constants;

public class VipActivity extends BaseActivity {

    public static final int ZERO_VALUE = 0;
    public static final int DEFAULT_FLAG = 0;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ActivityHelper activityHelper;
    public ProgressBar loadingBar;
    public ImageView bannerImage;

    public View bannerCaption;

    public final PackageAdapter packageAdapter = new PackageAdapter();

    public Dialog loadingDialog;
    public List packages;
    public String orderNo;
    /**
     * compareAndSet in pay flips this from false to true, so while it is true, further ALI or WX
     * calls start nothing.
     */
    public final AtomicBoolean orderInProgress = new AtomicBoolean(false);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        activityHelper = new ActivityHelper(this);

        TextView subTitle = findViewById(R.id.sub_title);
        PackageAdapter adapter = packageAdapter;
        if (Objects.nonNull(subTitle)) {
            // Renewal requires both a login and an active VIP, and a logged-out user gets the
            // plain VIP title; the adapter's renew flag is only written when the title view
            // exists.
            boolean isRenewal = SessionManager.getInstance().isLoggedIn() && SessionManager.getInstance().isVipActive();
            String title = getString(isRenewal ? R.string.mine_vip_cta_renew : R.string.title_vip);
            subTitle.setText(title);
            adapter.renew = isRenewal;
        }
        findViewById(R.id.btn_back).setOnClickListener(new VipClickListener(this, ZERO_VALUE));

        loadingBar = findViewById(R.id.vip_loading);
        bannerImage = findViewById(R.id.vip_banner);
        bannerCaption = findViewById(R.id.vip_banner_cap);
        RecyclerView packageList = findViewById(R.id.vip_pkg_list);

        BitmapUtil.roundCorners(findViewById(R.id.vip_banner_frame), 14.0f);

        packageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        packageList.setAdapter(adapter);
        packageList.setNestedScrollingEnabled(false);

        adapter.callback = new DialogDismissCallback(this);
        findViewById(R.id.vip_banner_frame).setOnClickListener(new VipClickListener(this, 1));
        findViewById(R.id.vip_act_link).setOnClickListener(new VipClickListener(this, 2));

        // Here the login check comes after the title, list and listeners are set up, so those are
        // bound even when the activity redirects and finishes.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtil.show(this, getString(R.string.vip_need_login), ZERO_VALUE);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        loadingBar.setVisibility(View.VISIBLE);
        executor.execute(new LoadPackagesTask(this, 1));


    }

    @Override
    public final void onDestroy() {
        // The dialog is closed before super.onDestroy so it does not outlive the activity's
        // window; shutdownNow then attempts to interrupt a running task and drops queued ones.
        dismissLoading();
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void dismissLoading() {
        // Exceptions from isShowing or dismiss are swallowed and the field is cleared either way,
        // so a second call, or a call with no dialog, does nothing.
        if (Objects.nonNull(loadingDialog)) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            loadingDialog = null;
        }
    }

    public final void pay(PayChannel channel, ServicePrice price, User user) {
        // 支付宝/微信渠道：在后台创建订单；其他渠道打开网页
        String channelCode = channel.getChannelcode();
        // Codes are matched exactly and case-sensitively, so a null code, "ali" or any other value
        // takes the web branch.
        if ("ALI".equals(channelCode) || "WX".equals(channelCode)) {
            if (orderInProgress.compareAndSet(false, true)) {
                int msgResId = R.string.vip_creating_order;
                // Any earlier dialog is closed first, because the field is about to be overwritten
                // and the old dialog could no longer be reached through it.
                dismissLoading();
                LoadingManager loadingManager = new LoadingManager(this, 2);
                loadingManager.message = getString(msgResId);
                loadingManager.paused = true;
                loadingDialog = loadingManager.showLoadingDialog();
                // This task runs after any package load still queued, since the executor has a
                // single thread.
                executor.execute(new MultiTaskRunnable(this, channel, price, user, 5));
            }
        } else {
            // 非支付宝/微信渠道：跳转 WebViewActivity
            String webViewTitle = getString(R.string.vip_webview_title);
            String url = Constants.host("https:" + "//api.vip-service.example:8886") + "/m/vip_app.html";
            // url is never empty, so this check always passes.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", webViewTitle);
                startActivity(intent);
            }
        }
    }
}
