/*
 * Handles taps on the video player's controls, with the action code fixed at construction choosing
 * the behaviour. The actions are finishing the activity, picking a decode mode, cycling the aspect
 * ratio, seeking 10000 back or forward, saving a screenshot, toggling the lock, and toggling play
 * and pause; by default a tap shows or hides the controls. It reads and writes the activity's
 * fields directly, chiefly locked, controlsVisible, aspectMode and resumed. While locked, only the
 * lock toggle and the default action respond, and most actions end with scheduleHideControls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.player.VideoPlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    /**
     * Selects the branch in onClick: 0 to 7 are distinct controls, and any other value falls to
     * the visibility toggle.
     */
    public final int action;

    public PlayerClickListener(VideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                // While locked, this tap is ignored, as are all others except the lock toggle and
                // the default action.
                if (activity.locked) break;
                activity.finish();
                break;
            }
            case 1: {
                if (activity.locked) break;
                // Cancels any pending post of hideControlsRunnable before the dialog opens; this
                // branch does not post it again.
                activity.uiHandler.removeCallbacks(activity.hideControlsRunnable);
                // The stored play_decode_mode value (0 when absent) becomes an index here, and
                // valueOfIndex maps that index back to the dialog's preselected entry.
                int decodeMode = PlayerSettings.indexOfValue(
                        PreferenceManager.getDefaultSharedPreferences(activity).getInt("play_decode_mode", 0));
                SingleChoiceDialog choiceDialog = new SingleChoiceDialog(activity, 0);
                choiceDialog.setTitle(R.string.settings_play_decode);
                int[] modes = PlayerSettings.getDecodeModes(4);
                String[] labels = new String[modes.length];
                // labels stays parallel to modes, so labels[j] names modes[j].
                for (int j = 0; j < modes.length; ++j) {
                    labels[j] = PlayerSettings.getDecodeModeLabel(modes[j]);
                }
                choiceDialog.items = labels;
                choiceDialog.selected = PlayerSettings.valueOfIndex(decodeMode);
                choiceDialog.listener = new MultiPurposeListener(21, activity);
                choiceDialog.show();
                break;
            }
            case 2: {
                if (activity.locked) break;
                // aspectMode cycles through 0 to 4, so 4 wraps to (4 + 1) % 5 = 0; mode 0 keeps
                // the default fit message.
                activity.aspectMode = (activity.aspectMode + 1) % 5;
                activity.applyDisplayAspect();
                int messageId = R.string.player_aspect_fit;
                switch (activity.aspectMode) {
                    case 1: {
                        messageId = R.string.player_aspect_fill;
                        break;
                    }
                    case 2: {
                        messageId = R.string.player_aspect_16_9;
                        break;
                    }
                    case 3: {
                        messageId = R.string.player_aspect_4_3;
                        break;
                    }
                    case 4: {
                        messageId = R.string.player_aspect_origin;
                        break;
                    }
                }
                ToastUtil.show(activity, activity.getString(messageId), Toast.LENGTH_SHORT);
                activity.scheduleHideControls();
                break;
            }
            case 3: {
                if (activity.locked) break;
                int duration = activity.getPlayerDuration();
                int position = activity.getCurrentPosition();
                // Steps back 10000 and clamps the target to the range 0 to duration; at position
                // 4000 the target of -6000 becomes 0.
                activity.seekTo(Math.max(0, Math.min(duration, position - 10000)));
                activity.updateProgress();
                activity.scheduleHideControls();
                break;
            }
            case 4: {
                if (activity.locked) break;
                int duration = activity.getPlayerDuration();
                int position = activity.getCurrentPosition();
                // Steps forward with the same clamp: position 95000 with duration 100000 seeks to
                // 100000, not 105000.
                activity.seekTo(Math.max(0, Math.min(duration, position + 10000)));
                activity.updateProgress();
                activity.scheduleHideControls();
                break;
            }
            case 5: {
                if (activity.locked) break;
                int messageId;
                Bitmap bitmap = null;
                try {
                    // The bitmap is taken from the activity's TextureView first, then from a
                    // TextureView found inside videoView, and only then from videoView's drawing
                    // cache.
                    if (activity.textureView != null) {
                        bitmap = activity.textureView.getBitmap();
                    } else if (activity.videoView != null) {
                        TextureView textureView = VideoPlayerActivity.findTextureView(activity.videoView);
                        if (textureView != null) {
                            bitmap = textureView.getBitmap();
                        } else {
                            // no texture view available: fall back to the drawing cache
                            activity.videoView.setDrawingCacheEnabled(true);
                            activity.videoView.buildDrawingCache();
                            Bitmap drawingCache = activity.videoView.getDrawingCache();
                            if (drawingCache != null) {
                                // The bitmap is copied before the cache is disabled, because
                                // disabling the cache discards its bitmap.
                                bitmap = Bitmap.createBitmap(drawingCache);
                            }
                            activity.videoView.setDrawingCacheEnabled(false);
                        }
                    }
                    // A null bitmap means every source failed, so only the failure toast is shown
                    // and nothing is saved.
                    if (bitmap == null) {
                        messageId = R.string.player_screenshot_fail;
                        ToastUtil.show(activity, activity.getString(messageId), Toast.LENGTH_SHORT);
                    } else {
                        // saveImageToGallery must be finished with the bitmap when it returns,
                        // because the finally block recycles it.
                        messageId = activity.saveImageToGallery(bitmap)
                                ? R.string.player_screenshot_ok
                                : R.string.player_screenshot_fail;
                        ToastUtil.show(activity, activity.getString(messageId), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Any exception during capture or saving ends in the same failure toast.
                    messageId = R.string.player_screenshot_fail;
                    ToastUtil.show(activity, activity.getString(messageId), Toast.LENGTH_SHORT);
                } finally {
                    // Runs on every path, so the bitmap is freed and scheduleHideControls still
                    // runs after a failure.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    activity.scheduleHideControls();
                }
                break;
            }
            case 6: {
                // Not gated by locked, since this is the only branch here that changes it.
                activity.locked = !activity.locked;
                activity.lockButton.setImageResource(activity.locked ? R.drawable.ic_player_lock : R.drawable.ic_player_unlock);
                // The icon and description show the new state; the description names what the next
                // tap will do, so a locked player reads as unlock.
                activity.lockButton.setContentDescription(activity.getString(activity.locked ? R.string.player_unlock : R.string.player_lock));
                // Locking hides the top bar, the bottom bar and the screenshot button, leaves only
                // the side view, and records the controls as hidden; unlocking restores the
                // screenshot button before calling showControls.
                if (activity.locked) {
                    activity.topView.setVisibility(View.GONE);
                    activity.bottomView.setVisibility(View.GONE);
                    activity.findViewById(R.id.player_screenshot).setVisibility(View.GONE);
                    activity.sideView.setVisibility(View.VISIBLE);
                    activity.controlsVisible = false;
                    ToastUtil.show(activity, activity.getString(R.string.player_locked_hint), Toast.LENGTH_SHORT);
                } else {
                    activity.findViewById(R.id.player_screenshot).setVisibility(View.VISIBLE);
                    activity.showControls();
                }
                activity.scheduleHideControls();
                break;
            }
            case 7: {
                if (activity.locked) break;
                boolean playing = false;
                // mediaPlayer takes precedence over videoView, and an unprepared mediaPlayer
                // counts as not playing, so a tap starts it.
                if (activity.mediaPlayer != null) {
                    if (activity.mediaPlayerPrepared) {
                        try {
                            playing = activity.mediaPlayer.isPlaying();
                        } catch (Exception exception) {
                            // treated as not playing
                        }
                    }
                } else if (activity.videoView != null) {
                    playing = activity.videoView.isPlaying();
                }
                // resumed is true exactly when this tap starts playback.
                activity.resumed = !playing;
                // Repeats the same precedence, so the command goes to the player whose state was
                // just read.
                if (activity.mediaPlayer != null) {
                    if (!playing) {
                        activity.mediaPlayer.start();
                    } else {
                        activity.mediaPlayer.pause();
                    }
                } else if (activity.videoView != null) {
                    if (!playing) {
                        activity.videoView.start();
                    } else {
                        activity.videoView.pause();
                    }
                }
                activity.updatePlayButton();
                activity.scheduleHideControls();
                break;
            }
            default: {
                // While locked, a tap only toggles the side view; showing it also hides the
                // screenshot button and schedules hiding.
                if (activity.locked) {
                    // A visible side view is hidden, a hidden one shown.
                    boolean wasVisible = activity.sideView.getVisibility() == View.VISIBLE;
                    activity.sideView.setVisibility(wasVisible ? View.GONE : View.VISIBLE);
                    if (!wasVisible) {
                        activity.findViewById(R.id.player_screenshot).setVisibility(View.GONE);
                        activity.scheduleHideControls();
                    }
                } else if (activity.controlsVisible) {
                    activity.hideControls();
                } else {
                    activity.showControls();
                }
            }
        }
    }
}
