package unnamed;

import java.io.IOException;

/** Thrown when downloads are set to Wi-Fi only and the active network is not Wi-Fi. */
public final class NoWifiException extends IOException {
}
