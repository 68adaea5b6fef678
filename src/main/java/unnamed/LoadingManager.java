package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * type selects which constructor built the object and what state and message hold. Methods cast
 * them, so each works only for its own type.
 */
public final class LoadingManager {
    public static volatile LoadingManager instance;
    public final Object state;
    public Serializable message;
    public boolean paused;
    public final int type;

    public LoadingManager(boolean paused, String text, Comment comment) {
        this.type = 1;
        this.paused = paused;
        // A null text is stored as an empty string.
        this.state = text == null ? "" : text;
        this.message = comment;
    }

    public LoadingManager(HandlerHolder handler, CallbackHolder diskCacheWrapperFactory) {
        this.type = 3;
        this.state = new Object();
        this.message = new ArrayList();
    }

    /**
     * Type 2 holds a Context for showLoadingDialog and starts cancelable. Other types build a
     * request manager, choosing its variant by whether SDK is 24 or above.
     */
    public LoadingManager(Context context, int type) {
        switch (type) {
            case 2:
                this.type = type;
                this.message = "";
                this.paused = true;
                this.state = context;
                return;
            default:
                this.type = type;
                this.message = new HashSet();
                MediaDataSource cacheSource = new MediaDataSource(context, false, 10);
                DiskCacheProvider diskCacheProvider = new DiskCacheProvider(cacheSource);
                LoadingCallback callback = new LoadingCallback(this);
                if (Build.VERSION.SDK_INT >= 24) {
                    this.state = new RequestManagerV24(diskCacheProvider, callback);
                } else {
                    this.state = new RequestManagerLegacy(context, diskCacheProvider, callback);
                }
                return;
        }
    }

    public static LoadingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null) {
                    // The application context is kept so the singleton holds no Activity.
                    instance = new LoadingManager(context.getApplicationContext(), 0);
                }
            }
        }
        return instance;
    }

    /**
     * Type 4: tracked requests are held weakly; pending ones are held strongly.
     */
    public LoadingManager() {
        this.type = 4;
        this.state = Collections.newSetFromMap(new WeakHashMap());
        this.message = new HashSet();
    }

    public boolean clearRequest(PendingRequest pendingRequest) {
        if (pendingRequest == null) {
            return true;
        }
        // Both removals run before combining, so the request leaves both sets. clear() is called
        // only if it was in one of them. A null request counts as cleared.
        boolean remove = ((Set) this.state).remove(pendingRequest);
        boolean removedPending = ((HashSet) this.message).remove(pendingRequest);
        boolean removed = removedPending || remove;
        if (removed) {
            pendingRequest.clear();
        }
        return removed;
    }

    public Dialog showLoadingDialog() {
        // Only valid on a type 2 instance, where state is the Context and message the text.
        Dialog dialog = new Dialog((Context) this.state, R.style.AppDialogTheme);
        View inflatedView = LayoutInflater.from((Context) this.state).inflate(R.layout.dialog_app_loading, null, false);
        TextView loadingMessageView = (TextView) inflatedView.findViewById(R.id.app_loading_message);
        Checks.setText(loadingMessageView, (String) this.message);
        View loadingPanel = inflatedView.findViewById(R.id.app_loading_panel);
        inflatedView.setOnClickListener(new DispatchClickListener(this, dialog, 2));
        // Giving the panel its own listener keeps taps on it from reaching the outer view's
        // listener.
        loadingPanel.setOnClickListener(new ConsumeClickListener());
        dialog.setContentView(inflatedView);
        // paused doubles as the cancelable flag.
        dialog.setCancelable(this.paused);
        dialog.setCanceledOnTouchOutside(this.paused);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, full-screen (-1 is MATCH_PARENT), undimmed and centered (17 is
            // Gravity.CENTER).
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
            window.setDimAmount(0.0f);
            window.setGravity(17);
        }
        dialog.show();
        return dialog;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 4:
                // Only type 4 reports request counts.
                return super.toString() + "{numRequests=" + ((Set) this.state).size() + ", isPaused=" + this.paused + "}";
            default:
                return super.toString();
        }
    }
}
