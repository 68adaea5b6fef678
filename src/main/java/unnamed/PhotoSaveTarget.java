/*
 * Receives a bitmap loaded by Glide, saves it as a JPEG in the shared MediaStore image collection,
 * and reports the outcome in a short toast. A failed load and a failed write both show the same
 * failure toast. A row inserted for a failed write is deleted again.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.OnlinePhotoActivity;

public final class PhotoSaveTarget extends CustomTarget<Bitmap> {
  public final OnlinePhotoActivity activity;
  public PhotoSaveTarget(OnlinePhotoActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void onLoadFailed(Drawable errorDrawable) {
    ToastUtil.show(activity, activity.getString(R.string.photo_save_fail), Toast.LENGTH_SHORT);
  }
  /**
   * Nothing to release here, because the bitmap is used only inside onResourceReady and no
   * reference to it is kept.
   */
  @Override
  public final void onLoadCleared(Drawable placeHolderDrawable) {
  }
  @Override
  public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
    // Naming by the current milliseconds gives each save its own display name, unless two saves
    // happen in the same millisecond.
    String fileName = "sampleapp_photo_" + System.currentTimeMillis() + ".jpg";
    ContentResolver resolver = activity.getContentResolver();
    ContentValues values = new ContentValues();
    values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName);
    values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
    // From API 29 the image goes into a SampleApp folder under Pictures and stays pending, hidden
    // from other apps, until it has been written.
    if (android.os.Build.VERSION.SDK_INT >= 29) {
      values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES + "/SampleApp");
      values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1);
    }
    // A null Uri means the insert failed. saved then stays false and the failure toast is shown.
    Uri uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    boolean saved = false;
    if (uri != null) {
      try {
        // Compresses at JPEG quality 92 straight into the stream, which try-with-resources closes
        // before the pending flag is cleared. A null stream, a failed compress or a thrown
        // exception deletes the inserted row, so no empty entry is left behind.
        try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
          if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out)) {
            saved = true;
          } else {
            resolver.delete(uri, null, null);
          }
        }
      } catch (Exception exception) {
        saved = false;
        resolver.delete(uri, null, null);
      }
      // Clear the pending flag so the image becomes visible to other apps
      if (saved && android.os.Build.VERSION.SDK_INT >= 29) {
        // Clearing values first makes the update change only the pending flag.
        values.clear();
        values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(uri, values, null, null);
      }
    }
    if (saved) {
      ToastUtil.show(activity, activity.getString(R.string.photo_save_ok), Toast.LENGTH_SHORT);
    } else {
      ToastUtil.show(activity, activity.getString(R.string.photo_save_fail), Toast.LENGTH_SHORT);
    }
  }
}
