package com.alipay.sdk.m.z;

/**
 * Stand-in for an internal of the Alipay SDK that com.alipay.sdk.m.y.c calls to check a decrypted
 * text. Nothing can be decrypted without the SDK (see com.alipay.sdk.m.y.a): every call fails.
 */
public final class a {
    public static boolean c(String text) {
        throw new UnsupportedOperationException("Alipay SDK is not available");
    }
}
