// Stand-in for the Alipay payment SDK (a pay service): no payment is made; every order answers
// resultStatus 4000, "order payment failed".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={Alipay is not available};result={}";
    }
}
