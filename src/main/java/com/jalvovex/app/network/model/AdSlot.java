package com.jalvovex.app.network.model;

import java.io.Serializable;

/**
 * One ad slot of the initialize response (welcomeAd, detailNativeAd, ...). Ads are not rebuilt:
 * nothing reads a slot's contents, so it holds none.
 */
public class AdSlot implements Serializable {
}
