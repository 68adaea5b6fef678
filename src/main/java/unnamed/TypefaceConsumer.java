package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Consumer;

/**
 * Type selects the widget cast: 0 is AppCompatButton, 1 is AppCompatEditText, and any other value is
 * AppCompatTextView. A type that does not match the widget throws ClassCastException in accept.
 */
public final class TypefaceConsumer implements Consumer {

    public final int type;

    public final TextView textView;

    public TypefaceConsumer(TextView textView, int type) {
        this.type = type;
        this.textView = textView;
    }

    @Override
    public final void accept(Object typeface) {
        TextView textView = this.textView;
        switch (this.type) {
            case 0:
                AppCompatButton.applyTypeface((AppCompatButton) textView, (Typeface) typeface);
                return;
            case 1:
                AppCompatEditText.applyTypeface((AppCompatEditText) textView, (Typeface) typeface);
                return;
            default:
                AppCompatTextView.applyTypeface((AppCompatTextView) textView, (Typeface) typeface);
                return;
        }
    }
}
