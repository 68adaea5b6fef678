/*
 * Runs the steps of cropping and uploading an avatar for ClipAvatarActivity, chosen by kind. Kinds
 * 0 and 1 copy the crop frame's margin and size from clipView into clipImageView and refit the
 * image. Kind 2 renders the view, cuts out the centered square, uploads it as JPEG and posts the
 * outcome to the activity's mainHandler. Any other kind, which kind 2 posts on failure, ends the
 * loading state and shows an error toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.widget.Toast;

import com.jalvovex.app.R;
import com.jalvovex.app.mine.clip.ClipAvatarActivity;
import com.jalvovex.app.mine.clip.ClipImageView;

import java.io.ByteArrayOutputStream;

public final class ClipAvatarRunnable implements Runnable {

    public final int kind;
    public final ClipAvatarActivity activity;

    public ClipAvatarRunnable(ClipAvatarActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ClipImageView imageView = activity.clipImageView;
                int borderDistance = activity.clipView.getBorderDistance();
                int borderSize = activity.clipView.getBorderLength();
                imageView.borderMargin = borderDistance;
                imageView.frameSize = borderSize;
                // Clearing initialized forces a refit with the new frame. The fit runs now only
                // when the view is measured and has an image; otherwise a layout pass is
                // requested.
                imageView.initialized = false;
                if (imageView.getWidth() > 0 && imageView.getDrawable() != null) {
                    imageView.fitImageToFrame();
                } else {
                    imageView.requestLayout();
                }

                // This extra layout request is the only difference between kind 0 and kind 1.
                activity.clipImageView.requestLayout();
                break;
            }
            case 1: {
                ClipImageView imageView = activity.clipImageView;
                int borderDistance = activity.clipView.getBorderDistance();
                int borderSize = activity.clipView.getBorderLength();
                imageView.borderMargin = borderDistance;
                imageView.frameSize = borderSize;
                imageView.initialized = false;
                if (imageView.getWidth() > 0 && imageView.getDrawable() != null) {
                    imageView.fitImageToFrame();
                } else {
                    imageView.requestLayout();
                }
                break;
            }
            case 2: {
                Handler handler = activity.mainHandler;

                try {
                    Bitmap clipped;
                    {
                        ClipImageView imageView = activity.clipImageView;
                        Bitmap fullView = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                        imageView.draw(new Canvas(fullView));
                        // The crop is centered: a 1080 by 1500 view with a 900 frame gives offsets
                        // of 90 and 300.
                        int offsetX = (imageView.getWidth() - imageView.frameSize) / 2;
                        int offsetY = (imageView.getHeight() - imageView.frameSize) / 2;
                        // A zero-size view, or a frame larger than the view, makes createBitmap
                        // throw, and control lands in the failure branch.
                        clipped = Bitmap.createBitmap(fullView, offsetX, offsetY, imageView.frameSize, imageView.frameSize);
                    }

                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // Compresses at quality 85, and the crop is recycled once its bytes are copied
                    // out.
                    clipped.compress(Bitmap.CompressFormat.JPEG, 85, output);
                    byte[] bytes = output.toByteArray();
                    if (!clipped.isRecycled()) {
                        clipped.recycle();
                    }

                    // The upload is called inline here, and its result goes to DispatchTask kind 8
                    // on the main handler.
                    ApiResult uploadResult = new UserService(activity).uploadHeadpic(bytes);
                    handler.post(new DispatchTask(activity, uploadResult, 8));
                } catch (Exception e) {
                    handler.post(new ClipAvatarRunnable(activity, 3));
                }
                break;
            }
            default: {
                activity.setLoading(false);
                activity.processing = false;
                ToastUtil.show(activity, activity.getString(R.string.profile_save_failed), Toast.LENGTH_SHORT);
            }
        }
    }
}
