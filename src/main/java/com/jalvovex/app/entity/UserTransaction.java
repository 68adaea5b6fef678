/*
 * Pairs a created order's server result with an Alipay order string in an immutable holder. Both
 * are final and set once by the constructor, and either may be null.
 */
package com.jalvovex.app.entity;

import unnamed.PayOrderResult;

/**
 * A created VIP order: the server's result and, for Alipay, the signed order string for payV2.
 */
public class UserTransaction {
    private final PayOrderResult result;
    private final String aliPayOrderString;

    /**
     * Takes both values as given, with no checks.
     */
    public UserTransaction(PayOrderResult result, String aliPayOrderString) {
        this.result = result;
        this.aliPayOrderString = aliPayOrderString;
    }

    public PayOrderResult getResult() {
        return result;
    }

    public String getAliPayOrderString() {
        return aliPayOrderString;
    }
}
