/*
 * Adapts the platform accessibility provider callbacks onto a compat provider. Node creation and
 * focus lookup ask the delegate for a compat node and return the platform node it wraps. Actions
 * pass straight through to the delegate. Text search is not delegated at all and answers null for
 * every query.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import java.util.List;

/**
 * Platform node provider that forwards node lookup, focus and actions to an AccessibilityNodeProviderCompat.
 */
public class AccessibilityNodeProviderAdapter extends AccessibilityNodeProvider {

    public final AccessibilityNodeProviderCompat delegate;

    public AccessibilityNodeProviderAdapter(AccessibilityNodeProviderCompat delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat node = this.delegate.getNode(virtualViewId);
        // A null compat node means the delegate has nothing for that id, so null is returned
        // instead of being unwrapped.
        if (node == null) {
            return null;
        }
        return node.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String searchText, int virtualViewId) {
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focusType) {
        AccessibilityNodeInfoCompat node = this.delegate.findFocusNode(focusType);
        if (node == null) {
            return null;
        }
        return node.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The delegate's boolean is returned unchanged as the platform's handled-or-not answer.
        return this.delegate.performNodeAction(virtualViewId, action, arguments);
    }
}
