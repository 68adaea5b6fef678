package com.alipay.sdk.m.y;

/**
 * Stand-in for an internal of the Alipay SDK that com.alipay.sdk.m.y.c calls to turn its key
 * material into bytes. The SDK's key material is not available: every call fails.
 */
public final class a {
    public static byte[] a(String text) {
        throw new UnsupportedOperationException("Alipay SDK key material is not available");
    }
}
