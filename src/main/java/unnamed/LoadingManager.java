/*
 * Holds data for two uses, chosen by constructor. Type 1 is a record that pairs a text and a
 * Comment with a flag. The other form holds a Context, and its showLoadingDialog builds and shows
 * a transparent, full-screen loading dialog. In that dialog, the flag decides whether back presses
 * and outside taps cancel it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Comment;

import java.io.Serializable;

public final class LoadingManager {
    /**
     * A String in the type-1 form (null text becomes ""), a Context in the other;
     * showLoadingDialog casts it to Context.
     */
    public final Object state;
    public Serializable message;
    public boolean paused;
    public final int type;

    public LoadingManager(boolean paused, String text, Comment comment) {
        this.type = 1;
        this.paused = paused;
        this.state = text == null ? "" : text;
        this.message = comment;
    }

    /**
     * Type 2 holds a Context for showLoadingDialog and starts cancelable.
     */
    public LoadingManager(Context context, int type) {
        this.type = type;
        this.message = "";
        this.paused = true;
        this.state = context;
    }

    public Dialog showLoadingDialog() {
        Dialog dialog = new Dialog((Context) this.state, R.style.AppDialogTheme);
        View inflatedView = LayoutInflater.from((Context) this.state).inflate(R.layout.dialog_app_loading, null, false);
        TextView loadingMessageView = inflatedView.findViewById(R.id.app_loading_message);
        // message starts as "" in the context form, so Checks.setText receives "" unless message
        // is set to a String first.
        Checks.setText(loadingMessageView, (String) this.message);
        View loadingPanel = inflatedView.findViewById(R.id.app_loading_panel);
        // Taps on the backdrop go to DispatchClickListener with code 2; giving the panel its own
        // listener makes it clickable, so taps on the panel never reach the backdrop.
        inflatedView.setOnClickListener(new DispatchClickListener(this, dialog, 2));
        loadingPanel.setOnClickListener(new ConsumeClickListener());
        dialog.setContentView(inflatedView);
        dialog.setCancelable(this.paused);
        dialog.setCanceledOnTouchOutside(this.paused);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, full-screen, undimmed and centered.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f);
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
        return dialog;
    }
}
