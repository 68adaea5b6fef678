/*
 * One panel is shared by every face page; its input may be null, and a face tap then does nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

/** The comment face pages: where the face grids get their images and which input they type into. */
public final class FacePanel {
    public final Context context;
    public final EditText input;

    public FacePanel(Context context, EditText input) {
        this.context = context;
        this.input = input;
    }
}
