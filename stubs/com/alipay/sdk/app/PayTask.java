package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. No payment is made: every order answers resultStatus
 * 4000 (payment failed).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored and no pay page opens; Alipay's payV2 runs the payment and blocks until
     * it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
