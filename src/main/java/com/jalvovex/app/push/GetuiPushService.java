/*
 * Declares the service class the push SDK runs in, adding nothing to PushService.
 */
package com.jalvovex.app.push;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {

}
