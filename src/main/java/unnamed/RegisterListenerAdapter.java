/*
 * Adapts the SMS page's event callback to RegisterListener.
 */
package unnamed;

import java.util.Map;

import cn.smssdk.EventHandler;

/**
 * The SMS verification page's callback: a completed verification (result -1) carries a map holding
 * the verified "phone"; anything else is a failure and reports null.
 */
public final class RegisterListenerAdapter extends EventHandler {
    public final RegisterListener listener;

    public RegisterListenerAdapter(RegisterListener listener) {
        this.listener = listener;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        // Any other result, a non-Map data or a map without "phone" yields null, so the listener
        // always gets exactly one call.
        Object phone = result == -1 && data instanceof Map ? ((Map) data).get("phone") : null;
        listener.onResult(phone == null ? null : phone.toString());
    }
}
