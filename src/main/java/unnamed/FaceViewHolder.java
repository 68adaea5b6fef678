/*
 * The cell's image view is found once, at construction, so binding a face only sets its picture.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.jalvovex.app.R;

/** One cell of a comment face page. */
public final class FaceViewHolder extends ItemViewHolder {
    public final ImageView faceImage;

    public FaceViewHolder(View view) {
        super(view);
        this.faceImage = view.findViewById(R.id.image);
    }
}
