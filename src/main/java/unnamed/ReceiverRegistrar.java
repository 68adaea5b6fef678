/*
 * Base class whose two fields change roles with the constructor. Built from a Context, receiver
 * holds that Context and host lazily becomes a map caching one menu-item wrapper per item. Built
 * from a ReceiverHost, host is that ReceiverHost and receiver holds the ReceiverProxy used for
 * broadcast registration. Subclasses supply the filter, flags and receive handling, and register
 * always unregisters first.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;

public abstract class ReceiverRegistrar {
    public Object host;
    public Object receiver;

    public ReceiverRegistrar(Context context) {
        this.receiver = context;
    }

    public MenuItem wrapMenuItem(MenuItem menuItem) {
        // Items that are not SupportMenuItem are returned unchanged and never cached.
        if (!(menuItem instanceof SupportMenuItem)) {
            return menuItem;
        }
        SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
        SimpleArrayMap arrayMap = (SimpleArrayMap) this.host;
        if (arrayMap == null) {
            arrayMap = new SimpleArrayMap(0);
            this.host = arrayMap;
        }
        // Repeated calls for the same item return the same cached wrapper.
        MenuItem menuItem2 = (MenuItem) arrayMap.get(supportMenuItem);
        if (menuItem2 == null) {
            menuItem2 = new MenuItemWrapperICS((Context) this.receiver, supportMenuItem);
            ((SimpleArrayMap) this.host).put(supportMenuItem, menuItem2);
        }
        return menuItem2;
    }

    public ReceiverRegistrar(ReceiverHost host) {
        this.host = host;
    }

    public abstract IntentFilter createIntentFilter();

    public abstract int getFlags();

    public abstract void onReceive();

    public void register() {
        // Unregistering first leaves at most one registration, and leaves receiver null, so a new
        // proxy is created for every registration.
        unregister();
        IntentFilter createIntentFilter = createIntentFilter();
        // A filter with no actions registers nothing, though the earlier registration has already
        // been removed.
        if (createIntentFilter.countActions() == 0) {
            return;
        }
        ReceiverProxy receiverProxy = (ReceiverProxy) this.receiver;
        if (receiverProxy == null) {
            receiverProxy = new ReceiverProxy(0, this);
            this.receiver = receiverProxy;
        }
        ((ReceiverHost) this.host).context.registerReceiver(receiverProxy, createIntentFilter);
    }

    public void unregister() {
        ReceiverProxy receiverProxy = (ReceiverProxy) this.receiver;
        if (receiverProxy == null) {
            return;
        }
        // The IllegalArgumentException thrown for a receiver that is not registered is ignored.
        try {
            ((ReceiverHost) this.host).context.unregisterReceiver(receiverProxy);
        } catch (IllegalArgumentException unused) {
        }
        // Cleared even when unregistering failed.
        this.receiver = null;
    }
}
