/*
 * Lets a logged-in user position a chosen image inside a square crop frame. onCreate checks the
 * session, binds the image view, frame overlay and progress bar, and wires the cancel and confirm
 * listeners. It then hands the "image_uri" extra to a DispatchTask on a single background thread,
 * while setLoading(true) keeps confirm disabled. decodeSampledBitmap reads the image bounds first
 * and then decodes with a power-of-two sample size, and onDestroy stops the executor.
 */
package com.jalvovex.app.mine.clip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ClipAvatarRunnable;
import unnamed.ClipClickListener;
import unnamed.DispatchTask;
import unnamed.SessionManager;
import unnamed.ToastUtil;

public class ClipAvatarActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Single thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ClipImageView clipImageView;
    public ClipView clipView;
    public ProgressBar progressBar;

    public boolean processing;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is checked before setContentView, so a logged-out user sees only the toast
        // and no layout is inflated.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtil.show(this, getString(R.string.profile_need_login), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        setContentView(R.layout.activity_clip_avatar);

        clipImageView = findViewById(R.id.clip_image);
        clipView = findViewById(R.id.clip_frame);
        progressBar = findViewById(R.id.clip_progress);

        findViewById(R.id.clip_cancel).setOnClickListener(new ClipClickListener(this, 0));
        findViewById(R.id.clip_confirm).setOnClickListener(new ClipClickListener(this, 1));

        // 等裁剪框视图完成布局后再执行
        clipView.post(new ClipAvatarRunnable(this, 1));

        Uri uri = getIntent().getParcelableExtra("image_uri");
        // A missing URI also ends the activity before any background work is queued.
        if (uri == null) {
            ToastUtil.show(this, getString(R.string.profile_avatar_load_fail), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // Confirm is disabled before the task is queued, so it cannot be pressed while the image
        // is still loading.
        setLoading(true);
        executor.execute(new DispatchTask(this, uri, 6));
    }

    @Override
    public final void onDestroy() {
        // shutdownNow interrupts a running task and drops queued ones, so no work continues after
        // the activity is gone.
        executor.shutdownNow();
        super.onDestroy();
    }

    // 解码时宽高的上限
    private static final int MAX_BITMAP_PX = 1280;

    /**
     * 先读取图片边界尺寸，再按上限降采样解码
     */
    public final Bitmap decodeSampledBitmap(Uri uri) throws IOException {
        // The first pass only fills outWidth and outHeight and consumes the stream, which is why
        // the URI is opened a second time for the real decode. A null stream makes the method
        // return null, and an IOException from opening the URI propagates to the caller.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return null;
            }
            BitmapFactory.decodeStream(input, null, bounds);
        }

        // The sample doubles while both halved sides, divided by it, stay at least 1280. For
        // 4000x3000 the halves are 2000 and 1500: sample 1 passes, sample 2 gives 750 and stops,
        // so the image decodes at 2000x1500. A decoded side can therefore still exceed 1280.
        int sample = 1;
        if (bounds.outHeight > MAX_BITMAP_PX || bounds.outWidth > MAX_BITMAP_PX) {
            int halfH = bounds.outHeight / 2;
            int halfW = bounds.outWidth / 2;
            while (halfH / sample >= MAX_BITMAP_PX && halfW / sample >= MAX_BITMAP_PX) {
                sample *= 2;
            }
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = Math.max(1, sample);
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return null;
            }
            return BitmapFactory.decodeStream(input, null, opts);
        }
    }

    // 加载中显示进度条并禁用确认按钮
    public final void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.clip_confirm).setEnabled(!loading);
    }
}
