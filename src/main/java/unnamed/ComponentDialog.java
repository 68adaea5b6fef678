/*
 * Extends the platform Dialog so that it can act as a lifecycle owner, a saved-state owner and a
 * back-press dispatcher owner. Before any content is attached, it tags its window's decor view
 * with itself under the three view-tree owner ids, so views inside the dialog can look these
 * owners up. The lifecycle registry is created lazily. onCreate dispatches ON_CREATE, onStart
 * dispatches ON_RESUME, and onStop dispatches ON_DESTROY and then drops the registry, so a dialog
 * shown again gets a fresh one. Back presses go through the OnBackPressedDispatcher instead of
 * straight to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.runtime.R;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public class ComponentDialog extends Dialog implements LifecycleOwner, OnBackPressedDispatcherOwner, SavedStateRegistryOwner {
    /**
     * Null until first needed and reset to null in onStop; every reader checks and recreates it
     * rather than assuming it exists.
     */
    public androidx.lifecycle.LifecycleRegistry lifecycleRegistry;
    /**
     * Bound to this dialog; the restore and save calls in onCreate and onSaveInstanceState drive
     * it.
     */
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController(this);
    /**
     * The runnable passed to the dispatcher is what runs when a back press reaches the dispatcher
     * and no enabled callback consumes it.
     */
    public final androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher = new androidx.activity.OnBackPressedDispatcher(new DispatchRunnable(4, this));

    public ComponentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // Runs the default Dialog back handling.
    public static final void dispatchSuperBackPressed(ComponentDialog dialog) {
        dialog.superOnBackPressed();
    }

    /**
     * Tags the decor view with this dialog as lifecycle owner, saved-state registry owner and
     * back-dispatcher owner; views find these owners by walking up to a view that carries the tag.
     */
    public final void initViewTreeOwners() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setTag(R.id.view_tree_lifecycle_owner, this);
        Window window2 = getWindow();
        View decorView2 = window2.getDecorView();
        decorView2.setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, this);
        Window window3 = getWindow();
        View decorView3 = window3.getDecorView();
        decorView3.setTag(androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner, this);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Tagging happens before the content is attached, so views that look up their owners as
        // they attach already find them.
        initViewTreeOwners();
        super.addContentView(view, params);
    }

    @Override
    public final androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.onBackPressedDispatcher;
    }

    @Override
    public final Lifecycle getLifecycle() {
        // Creates the registry on first request, so observers can register before onCreate has
        // run.
        androidx.lifecycle.LifecycleRegistry lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry != null) {
            return lifecycleRegistry;
        }
        androidx.lifecycle.LifecycleRegistry lifecycleRegistry2 = new androidx.lifecycle.LifecycleRegistry(this);
        this.lifecycleRegistry = lifecycleRegistry2;
        return lifecycleRegistry2;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistryController.savedStateRegistry;
    }

    /**
     * Final, so subclasses add back behaviour through dispatcher callbacks rather than by
     * overriding this method.
     */
    public final void onBackPressed() {
        this.onBackPressedDispatcher.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 33 the platform's OnBackInvokedDispatcher is handed to the androidx dispatcher,
        // and the callback is registered or removed to match whether any enabled callbacks exist.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedDispatcher onBackInvokedDispatcher = getOnBackInvokedDispatcher();
            androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher = this.onBackPressedDispatcher;
            onBackPressedDispatcher.invokedDispatcher = onBackInvokedDispatcher;
            onBackPressedDispatcher.updateBackInvokedCallbackState(onBackPressedDispatcher.hasEnabledCallbacks);
        }
        // Saved state is restored before ON_CREATE is dispatched, so the registry's contents are
        // in place when CREATED observers run.
        this.savedStateRegistryController.performRestore(savedInstanceState);
        androidx.lifecycle.LifecycleRegistry lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
            this.lifecycleRegistry = lifecycleRegistry;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public final Bundle onSaveInstanceState() {
        // performSave adds the registry's state to the bundle the platform Dialog produced, so
        // both kinds of state travel together.
        Bundle outState = super.onSaveInstanceState();
        this.savedStateRegistryController.performSave(outState);
        return outState;
    }

    public void onStart() {
        super.onStart();
        androidx.lifecycle.LifecycleRegistry lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
            this.lifecycleRegistry = lifecycleRegistry;
        }
        // ON_RESUME moves the registry straight to RESUMED, passing through STARTED on the way, so
        // observers see start and resume together.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onStop() {
        androidx.lifecycle.LifecycleRegistry lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
            this.lifecycleRegistry = lifecycleRegistry;
        }
        // ON_DESTROY is dispatched on stop and the registry is then discarded, because a destroyed
        // registry cannot move again; the next onStart or getLifecycle creates a new one.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }

    public void setContentView(View view) {
        initViewTreeOwners();
        super.setContentView(view);
    }

    public void setContentView(int layoutResId) {
        initViewTreeOwners();
        super.setContentView(layoutResId);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initViewTreeOwners();
        super.setContentView(view, params);
    }

    /**
     * Private bridge to Dialog's own back handling, which the final onBackPressed override above
     * no longer reaches; the static dispatchSuperBackPressed calls it.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
