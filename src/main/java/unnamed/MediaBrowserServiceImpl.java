/*
 * Media browser implementation that, when created, builds a platform MediaBrowserService stub tied
 * to the compat service and to this object. It stores the stub in the inherited platformService
 * field and forwards onCreate to it.
 */
package unnamed;

import android.service.media.MediaBrowserService;

import androidx.media.MediaBrowserServiceCompat;

public class MediaBrowserServiceImpl extends MediaBrowserServiceImplBase {

    public final MediaBrowserServiceCompat compatService;

    public MediaBrowserServiceImpl(MediaBrowserServiceCompat service) {
        super(service);
        this.compatService = service;
    }

    @Override
    public final void onCreate() {
        int serviceFlags = ServiceConstants.FLAGS;

        MediaBrowserServiceCompat compatService2 = this.compatService;

        MediaBrowserService platformService = new MediaBrowserServiceStub(compatService2, this);
        this.platformService = platformService;
        platformService.onCreate();
    }
}
