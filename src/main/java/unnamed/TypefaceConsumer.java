package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Type selects the widget cast: 0 is CompatButton, 1 is CompatEditText, and any other value is
 * CompatTextView. A type that does not match the widget throws ClassCastException in accept.
 */
public final class TypefaceConsumer implements ValueConsumer {

    public final int type;

    public final TextView textView;

    public TypefaceConsumer(TextView textView, int type) {
        this.type = type;
        this.textView = textView;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        TextView textView = this.textView;
        switch (i) {
            case 0:
                CompatButton.applyTypeface((CompatButton) textView, (Typeface) obj);
                return;
            case 1:
                CompatEditText.applyTypeface((CompatEditText) textView, (Typeface) obj);
                return;
            default:
                CompatTextView.applyTypeface((CompatTextView) textView, (Typeface) obj);
                return;
        }
    }
}
