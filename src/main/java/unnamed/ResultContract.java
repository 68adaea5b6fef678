/*
 * One contract class serves both launchers; kind decides which intent is built and how the
 * returned intent is read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.jalvovex.app.mine.clip.ClipAvatarActivity;

/**
 * The profile's two screens for a result: 0 picks an image (input: the MIME type; result: its Uri
 * or null), 2 crops and uploads it in ClipAvatarActivity (input: the Uri; result: whether it was
 * uploaded).
 */
public final class ResultContract extends ActivityResultContract<Object, Object> {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        if (kind == 0) {
            return new Intent(Intent.ACTION_GET_CONTENT).setType((String) input);
        }
        // Every kind other than 0 builds the crop screen intent, with the input passed as the
        // image_uri extra.
        return new Intent(context, ClipAvatarActivity.class).putExtra("image_uri", (Uri) input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        if (kind == 0) {
            // A cancel or a missing intent gives null.
            return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        }
        // Only RESULT_OK counts as uploaded; the returned intent is ignored.
        return resultCode == Activity.RESULT_OK;
    }
}
