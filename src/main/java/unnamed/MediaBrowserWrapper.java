/*
 * Picks the browser implementation by platform level, using the API 26 variant from SDK 26 on, and
 * reads once, when the class loads, whether debug logging is on for the MediaBrowserCompat tag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;

public final class MediaBrowserWrapper {
	public static final boolean DEBUG_LOG;
	public final BrowserImpl impl;

	static {
		// 3 is Log.DEBUG.
		DEBUG_LOG = Log.isLoggable("MediaBrowserCompat", 3);
	}

	public MediaBrowserWrapper(Context context, ComponentName componentName, MediaBrowserCompat.ConnectionCallback callback) {
		if (Build.VERSION.SDK_INT >= 26) {
			this.impl = new BrowserImplApi26(context, componentName, callback);
		} else {
			this.impl = new BrowserImpl(context, componentName, callback);
		}
	}
}
