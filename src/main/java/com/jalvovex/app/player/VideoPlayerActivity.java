/*
 * Plays a list of stream segments through one of two paths that share the same controls. One path
 * is the VideoView; the other is a MediaPlayer created per segment that draws on a TextureView
 * added to the VideoView's parent. startPlayback is the single entry point that resets state and
 * loads a segment. onPrepared then applies the pending seek, starts playback if wanted and sizes
 * the picture, and onCompletion chains to the next segment. mediaPlayerPrepared,
 * pendingSeekPosition and resumed are shared by both paths, so position, duration and seeks go
 * through getCurrentPosition, getPlayerDuration and seekTo rather than a player directly.
 */
package com.jalvovex.app.player;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalvovex.app.R;
import com.jalvovex.app.ui.BaseActivity;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.DispatchRunnable;
import unnamed.MainThreadTask2;
import unnamed.PlayerClickListener;
import unnamed.PlayerSettings;
import unnamed.ToastUtil;

/**
 * Plays the segments in "urls" one after the other, sending "referer" as the Referer header;
 * "portrait" 1 keeps the screen upright, anything else turns it sideways. The controls hide 3 s
 * after the last touch; the lock leaves only the side bar. decodeMode (the "play_decode_mode"
 * setting) picks the path: 0, the system player, is the VideoView; the PLDroid modes play through
 * a MediaPlayer drawing on a TextureView, as the PLDroid SDK is not built in.
 */
public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener,
        TextureView.SurfaceTextureListener {
    public static final int DEFAULT_POSITION = 0;

    /**
     * A main-looper handler, so both posted runnables touch views on the UI thread; onDestroy
     * clears everything it holds.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Runnable hideControlsRunnable = new DispatchRunnable(18, this);
    /**
     * Posted on every onResume and removed on every onPause.
     */
    public final Runnable progressRunnable = new MainThreadTask2(21, this);
    /**
     * Segment URLs in play order, filled in onCreate; startPlayback indexes into this list.
     */
    public final ArrayList<String> urls = new ArrayList<>();
    public String referer;

    public VideoView videoView;
    /** The PLDroid modes' TextureView and MediaPlayer; null while the VideoView plays. */
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    /**
     * Set in onPrepared by whichever player is active, and cleared by startPlayback. While it is
     * false, seekTo only records the target and getPlayerDuration reads 0.
     */
    public boolean mediaPlayerPrepared;

    public View topView;
    public View bottomView;
    public View sideView;
    public View loadingView;
    public ImageView lockButton;
    public ImageView playButton;
    public TextView currentView;
    public TextView durationView;
    public SeekBar seekBar;

    public int currentIndex;
    /**
     * A seek target in ms to apply once the segment is prepared; onPrepared resets it to
     * DEFAULT_POSITION after use.
     */
    public int pendingSeekPosition = DEFAULT_POSITION;
    public int decodeMode;
    /** 0 fit, 1 fill, 2 16:9, 3 4:3, 4 the video's own size. */
    public int aspectMode;
    public boolean locked;
    public boolean controlsVisible = true;
    /** Whether playback is wanted, so a pause for leaving the screen resumes on return. */
    public boolean resumed = true;
    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb under the
     * finger.
     */
    public boolean seeking;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = getIntent().getStringArrayListExtra("urls");
        if (list != null) urls.addAll(list);
        referer = getIntent().getStringExtra("referer");
        // With no saved setting the stored value is 0, which is passed through
        // PlayerSettings.toDecodeMode before any path is chosen.
        decodeMode = PlayerSettings.toDecodeMode(PreferenceManager.getDefaultSharedPreferences(this).getInt("play_decode_mode", 0));
        // Any value but 1 gives sensor landscape, including a missing extra, which reads as 0.
        setRequestedOrientation(getIntent().getIntExtra("portrait", 0) == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_video_player);

        videoView = findViewById(R.id.player_container);
        topView = findViewById(R.id.player_top);
        bottomView = findViewById(R.id.player_bottom);
        sideView = findViewById(R.id.player_side);
        loadingView = findViewById(R.id.player_loading);
        lockButton = findViewById(R.id.player_lock);
        playButton = findViewById(R.id.player_play);
        currentView = findViewById(R.id.player_current);
        durationView = findViewById(R.id.player_duration);
        seekBar = findViewById(R.id.player_seek);
        ((TextView) findViewById(R.id.player_title)).setText(getIntent().getStringExtra("displayname"));

        findViewById(R.id.btn_back).setOnClickListener(new PlayerClickListener(this, 0));
        findViewById(R.id.player_settings).setOnClickListener(new PlayerClickListener(this, 1));
        findViewById(R.id.player_aspect).setOnClickListener(new PlayerClickListener(this, 2));
        findViewById(R.id.player_rewind).setOnClickListener(new PlayerClickListener(this, 3));
        findViewById(R.id.player_forward).setOnClickListener(new PlayerClickListener(this, 4));
        findViewById(R.id.player_screenshot).setOnClickListener(new PlayerClickListener(this, 5));
        lockButton.setOnClickListener(new PlayerClickListener(this, 6));
        playButton.setOnClickListener(new PlayerClickListener(this, 7));
        // Kind 8 is also given to the TextureView later, so a tap on either path acts the same.
        videoView.setOnClickListener(new PlayerClickListener(this, 8));
        // The VideoView reports through the same three callbacks as the MediaPlayer path, which is
        // why those callbacks check mediaPlayer for null.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // With no URLs there is no segment to pick, so the screen closes before any player is set
        // up.
        if (urls.isEmpty()) {
            ToastUtil.show(this, getString(R.string.play_video_url_failed), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        startPlayback(0, DEFAULT_POSITION);
        scheduleHideControls();
    }

    /** Plays segment index from position ms. */
    public final void startPlayback(int index, int position) {
        // Clamps index into the list: with 3 URLs, 5 becomes 2 and -1 becomes 0. urls must be
        // non-empty, as onCreate ensures, or urls.get below fails.
        currentIndex = Math.max(0, Math.min(index, urls.size() - 1));
        pendingSeekPosition = position;
        // Cleared first, so seeks made while the segment loads go to pendingSeekPosition instead
        // of a player that is not ready.
        mediaPlayerPrepared = false;
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> headers = new HashMap<>();
        // The Referer header is added only for a non-empty referer, and the same map feeds both
        // paths.
        if (!TextUtils.isEmpty(referer)) headers.put("Referer", referer);
        Uri uri = Uri.parse(urls.get(currentIndex));
        // Any previous segment's MediaPlayer is released here on both paths, before a new one may
        // be made.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        if (decodeMode == 0) {
            // Going back to the VideoView path removes the TextureView so it no longer covers the
            // VideoView.
            if (textureView != null) ((ViewGroup) textureView.getParent()).removeView(textureView);
            textureView = null;
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(uri, headers);
            // With resumed false the segment loads but does not start.
            if (resumed) videoView.start();
        } else {
            // Stopped as well as hidden, so it stops decoding while the TextureView path plays.
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            // The TextureView is created and added once, filling and centred in the VideoView's
            // parent, and reused for later segments; the fallback toast shows only on that first
            // creation.
            if (textureView == null) {
                ToastUtil.show(this, getString(R.string.player_fallback_pldroid), Toast.LENGTH_SHORT);
                textureView = new TextureView(this);
                textureView.setSurfaceTextureListener(this);
                textureView.setOnClickListener(new PlayerClickListener(this, 8));
                ((ViewGroup) videoView.getParent()).addView(textureView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface once
            // it is.
            if (textureView.isAvailable()) mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
            try {
                mediaPlayer.setDataSource(this, uri, headers);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A failure in setDataSource or prepareAsync takes the same route as a player
                // error: the loading view hides and the error toast shows.
                onError(mediaPlayer, 0, 0);
            }
        }
        updatePlayButton();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Marked prepared first, so the seekTo below reaches the player rather than going back
        // into pendingSeekPosition.
        mediaPlayerPrepared = true;
        loadingView.setVisibility(View.GONE);
        if (pendingSeekPosition > 0) seekTo(pendingSeekPosition);
        pendingSeekPosition = DEFAULT_POSITION;
        // Only the MediaPlayer path starts here; the VideoView was already started in
        // startPlayback when resumed was true.
        if (mediaPlayer != null && resumed) mediaPlayer.start();
        applyDisplayAspect();
        updateProgress();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The next segment follows; after the last one the player stops at the end.
        if (currentIndex + 1 < urls.size()) {
            startPlayback(currentIndex + 1, DEFAULT_POSITION);
        } else {
            // Clearing resumed keeps onResume from restarting the finished video and switches the
            // button to play.
            resumed = false;
            updatePlayButton();
            showControls();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        loadingView.setVisibility(View.GONE);
        ToastUtil.show(this, getString(R.string.player_error), Toast.LENGTH_SHORT);
        // Returning true marks the error as handled, so neither player goes on to call
        // onCompletion; playback stays on this segment.
        return true;
    }

    public final int getCurrentPosition() {
        // Before preparation this returns the pending seek target, so the time label shows where
        // playback will begin.
        if (!mediaPlayerPrepared) return pendingSeekPosition;
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : videoView.getCurrentPosition();
    }

    public final int getPlayerDuration() {
        if (!mediaPlayerPrepared) return 0;
        // A negative duration, which the players report when none is known, becomes 0 so the seek
        // bar max stays valid.
        return Math.max(0, mediaPlayer != null ? mediaPlayer.getDuration() : videoView.getDuration());
    }

    public final void seekTo(int position) {
        // The MediaPlayer is tried first because it is null on the VideoView path; before
        // preparation the target waits for onPrepared.
        if (mediaPlayerPrepared && mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        } else if (mediaPlayerPrepared) {
            videoView.seekTo(position);
        } else {
            pendingSeekPosition = position;
        }
    }

    public final void updateProgress() {
        int duration = getPlayerDuration();
        int position = getCurrentPosition();
        // The max is set before the progress so the progress is not clamped to an old max.
        seekBar.setMax(duration);
        if (!seeking) seekBar.setProgress(position);
        currentView.setText(formatTime(position));
        durationView.setText(formatTime(duration));
    }

    public static String formatTime(int ms) {
        // Whole seconds, minutes unbounded: 125500 ms gives 125 s, "02:05"; 3725000 ms gives
        // "62:05"; a negative value gives "00:00".
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public final void updatePlayButton() {
        // resumed drives the icon: the pause icon while playback is wanted, the play icon
        // otherwise.
        playButton.setImageResource(resumed ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
        playButton.setContentDescription(getString(resumed ? R.string.player_pause : R.string.player_play));
    }

    public final void showControls() {
        controlsVisible = true;
        topView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        sideView.setVisibility(View.VISIBLE);
        scheduleHideControls();
    }

    public final void hideControls() {
        controlsVisible = false;
        topView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        sideView.setVisibility(View.GONE);
    }

    public final void scheduleHideControls() {
        // Removing any pending post first restarts the 3 s countdown instead of stacking hides.
        uiHandler.removeCallbacks(hideControlsRunnable);
        uiHandler.postDelayed(hideControlsRunnable, 3000L);
    }

    /**
     * Sizes the video inside its frame by aspectMode; the VideoView keeps the picture's own shape,
     * the TextureView stretches, so there fit and the video's own size take the MediaPlayer's.
     */
    public final void applyDisplayAspect() {
        View surface = textureView != null ? textureView : videoView;
        View frame = (View) surface.getParent();
        int width = frame.getWidth();
        int height = frame.getHeight();
        // The video size comes only from a prepared MediaPlayer. On the VideoView path it stays 0,
        // so fit falls back to filling the frame and own size falls back to wrap content.
        int videoWidth = mediaPlayer != null && mediaPlayerPrepared ? mediaPlayer.getVideoWidth() : 0;
        int videoHeight = videoWidth > 0 ? mediaPlayer.getVideoHeight() : 0;
        // Fill (1), and fit with no known size, get ratio 0 and keep MATCH_PARENT on both sides.
        float ratio = aspectMode == 2 ? 16f / 9f : aspectMode == 3 ? 4f / 3f
                : aspectMode == 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : 0f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (width > 0 && height > 0 && ratio > 0) {
            // Largest box of the ratio inside the frame: for a 1920x1080 frame and 4:3, width is
            // min(1920, 1440) = 1440 and height is 1440 / (4/3) = 1080.
            params.width = Math.min(width, Math.round(height * ratio));
            params.height = Math.round(params.width / ratio);
        } else if (aspectMode == 4 && mediaPlayerPrepared) {
            params.width = videoHeight > 0 ? videoWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = videoHeight > 0 ? videoHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        surface.setLayoutParams(params);
    }

    /** The first TextureView in view's tree, or null. */
    public static TextureView findTextureView(View view) {
        // A depth-first, pre-order search, so a TextureView earlier among the children wins over a
        // deeper one later.
        if (view instanceof TextureView) return (TextureView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextureView found = findTextureView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Saves a screenshot as a JPEG under Pictures/SampleApp, like the photo viewer. */
    public final boolean saveImageToGallery(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The current time in ms keeps shot names distinct.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "sampleapp_shot_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android Q; on older versions the shot goes to the default
        // images location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/SampleApp");
        }
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Returns false without writing when the media store refuses the row.
        if (uri == null) return false;
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            // JPEG at quality 92; a null stream or a failed compress falls through to the cleanup
            // below.
            if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out)) return true;
        } catch (Exception ignored) {
        }
        // Any failure after the insert removes the new row, so no empty entry is left in the
        // gallery.
        getContentResolver().delete(uri, null, null);
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Late attachment for a MediaPlayer made before the texture existed.
        if (mediaPlayer != null) mediaPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Detached before the texture goes. Returning true lets the TextureView release its
        // SurfaceTexture, and the next onSurfaceTextureAvailable reattaches.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // While dragging, only the label follows the finger; the actual seek waits for release.
        if (fromUser) currentView.setText(formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        seeking = true;
        // Controls stay visible while dragging; release restarts the countdown.
        uiHandler.removeCallbacks(hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        seeking = false;
        seekTo(bar.getProgress());
        scheduleHideControls();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress posting restarts with every return to the foreground.
        uiHandler.post(progressRunnable);
        // Restarts only a prepared player whose playback is still wanted.
        if (resumed && mediaPlayerPrepared && mediaPlayer != null) {
            mediaPlayer.start();
        } else if (resumed && mediaPlayerPrepared) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(progressRunnable);
        // Pauses without clearing resumed, so onResume resumes playback.
        if (mediaPlayer != null && mediaPlayerPrepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
        if (videoView != null && videoView.isPlaying()) videoView.pause();
    }

    @Override
    public void onDestroy() {
        // A null token clears every pending runnable and message, so none runs against a destroyed
        // screen.
        uiHandler.removeCallbacksAndMessages(null);
        if (videoView != null) videoView.stopPlayback();
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
