package unnamed;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.TextureView;
import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.player.VideoPlayerActivity;

/**
 * The action code picks the button behaviour. While the player is locked, every action except 6
 * (lock toggle) and the default (tap on the surface) is ignored.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int action;

    public PlayerClickListener(VideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity vpa = this.activity;
        switch (this.action) {
            case 0: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                if (vpa.locked) break;
                vpa.finish();
                break;
            }
            case 1: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                if (vpa.locked) break;
                // Cancels the pending auto-hide so the controls stay up while the dialog is open.
                vpa.uiHandler.removeCallbacks(vpa.hideControlsRunnable);
                int decodeMode = PlayerSettings.indexOfValue(
                        PreferenceManager.getDefaultSharedPreferences(vpa).getInt("play_decode_mode", 0));
                SingleChoiceDialog choiceDialog = new SingleChoiceDialog(vpa, 0);
                choiceDialog.setTitle(R.string.settings_play_decode);
                int[] modes = PlayerSettings.getDecodeModes(4);
                String[] labels = new String[modes.length];
                for (int j = 0; j < modes.length; ++j) {
                    labels[j] = PlayerSettings.getDecodeModeLabel(modes[j]);
                }
                choiceDialog.items = labels;
                choiceDialog.selected = PlayerSettings.valueOfIndex(decodeMode);
                MultiPurposeListener listener2 = new MultiPurposeListener(21, vpa);
                choiceDialog.listener = listener2;
                choiceDialog.show();
                break;
            }
            case 2: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                if (vpa.locked) break;
                // Cycles through 0..4 and wraps, e.g. 4 goes to 0, which shows the "fit" label.
                vpa.aspectMode = (vpa.aspectMode + 1) % 5;
                vpa.applyDisplayAspect();
                n = R.string.player_aspect_fit;
                switch (vpa.aspectMode) {
                    case 1: {
                        n = R.string.player_aspect_fill;
                        break;
                    }
                    case 2: {
                        n = R.string.player_aspect_16_9;
                        break;
                    }
                    case 3: {
                        n = R.string.player_aspect_4_3;
                        break;
                    }
                    case 4: {
                        n = R.string.player_aspect_origin;
                        break;
                    }
                }
                ToastUtil.show(vpa, vpa.getString(n), 0);
                vpa.scheduleHideControls();
                break;
            }
            case 3: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                if (vpa.locked) break;
                n = vpa.getPlayerDuration();
                int nCurrentPosition = vpa.getCurrentPosition();
                // Clamped to [0, duration], e.g. a position of 4000 seeks to 0 rather than a
                // negative value.
                vpa.seekTo(Math.max(0, Math.min(n, nCurrentPosition - 10000)));
                vpa.updateProgress();
                vpa.scheduleHideControls();
                break;
            }
            case 4: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                if (vpa.locked) break;
                n = vpa.getPlayerDuration();
                int nCurrentPosition = vpa.getCurrentPosition();
                // Clamped at the duration, so a jump past the end lands on the end.
                vpa.seekTo(Math.max(0, Math.min(n, nCurrentPosition + 10000)));
                vpa.updateProgress();
                vpa.scheduleHideControls();
                break;
            }
            case 5: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                if (vpa.locked) break;
                Bitmap bitmap = null;
                try {
                    // Source priority: the activity's texture view, then a texture view found
                    // inside videoView, then videoView's drawing cache.
                    if (vpa.textureView != null) {
                        bitmap = vpa.textureView.getBitmap();
                    } else if (vpa.videoView != null) {
                        TextureView textureView = VideoPlayerActivity.findTextureView(vpa.videoView);
                        if (textureView != null) {
                            bitmap = textureView.getBitmap();
                        } else {
                            // no texture view available: fall back to the drawing cache
                            vpa.videoView.setDrawingCacheEnabled(true);
                            vpa.videoView.buildDrawingCache();
                            Bitmap drawingCache = vpa.videoView.getDrawingCache();
                            if (drawingCache != null) {
                                // Copied before the cache is disabled, because disabling it
                                // discards the cached bitmap.
                                bitmap = Bitmap.createBitmap(drawingCache);
                            }
                            vpa.videoView.setDrawingCacheEnabled(false);
                        }
                    }
                    if (bitmap == null) {
                        n = R.string.player_screenshot_fail;
                        ToastUtil.show(vpa, vpa.getString(n), 0);
                    } else {
                        n = vpa.saveImageToGallery(bitmap)
                                ? R.string.player_screenshot_ok
                                : R.string.player_screenshot_fail;
                        ToastUtil.show(vpa, vpa.getString(n), 0);
                    }
                } catch (Exception e2) {
                    n = R.string.player_screenshot_fail;
                    ToastUtil.show(vpa, vpa.getString(n), 0);
                } finally {
                    // Saving has already finished here, so the bitmap can be freed on every path.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    vpa.scheduleHideControls();
                }
                break;
            }
            case 6: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                vpa.locked = vpa.locked ^ true;
                vpa.lockButton.setImageResource(vpa.locked ? R.drawable.ic_player_lock : R.drawable.ic_player_unlock);
                // The description names the action the button performs next, so "unlock" is shown
                // while locked.
                vpa.lockButton.setContentDescription(vpa.getString(vpa.locked ? R.string.player_unlock : R.string.player_lock));
                if (vpa.locked) {
                    vpa.topView.setVisibility(8);
                    vpa.bottomView.setVisibility(8);
                    vpa.findViewById(R.id.player_screenshot).setVisibility(8);
                    // While locked, only the side view stays visible so the user can unlock.
                    vpa.sideView.setVisibility(0);
                    vpa.controlsVisible = false;
                    ToastUtil.show(vpa, vpa.getString(R.string.player_locked_hint), 0);
                } else {
                    vpa.findViewById(R.id.player_screenshot).setVisibility(0);
                    vpa.showControls();
                }
                vpa.scheduleHideControls();
                break;
            }
            case 7: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                if (vpa.locked) break;
                boolean playing = false;
                if (vpa.mediaPlayer != null) {
                    if (vpa.mediaPlayerPrepared) {
                        try {
                            playing = vpa.mediaPlayer.isPlaying();
                        } catch (Exception exception) {
                            // treated as not playing
                        }
                    }
                } else if (vpa.videoView != null) {
                    playing = vpa.videoView.isPlaying();
                }
                // Records whether playback is now requested, that is, the opposite of the prior
                // state.
                vpa.resumed = !playing;
                if (vpa.mediaPlayer != null) {
                    if (!playing) {
                        vpa.mediaPlayer.start();
                    } else {
                        vpa.mediaPlayer.pause();
                    }
                } else if (vpa.videoView != null) {
                    if (!playing) {
                        vpa.videoView.start();
                    } else {
                        vpa.videoView.pause();
                    }
                }
                vpa.updatePlayButton();
                vpa.scheduleHideControls();
                break;
            }
            default: {
                int n = VideoPlayerActivity.DEFAULT_POSITION;
                if (vpa.locked) {
                    // Here n is reused as a flag: 1 means the side view was visible and is now
                    // hidden.
                    n = vpa.sideView.getVisibility() == 0 ? 1 : 0;
                    vpa.sideView.setVisibility(n != 0 ? 8 : 0);
                    // When the side view reappears, it is scheduled to hide again.
                    if (n == 0) {
                        vpa.findViewById(R.id.player_screenshot).setVisibility(8);
                        vpa.scheduleHideControls();
                    }
                } else if (vpa.controlsVisible) {
                    vpa.hideControls();
                } else {
                    vpa.showControls();
                }
            }
        }
    }
}
