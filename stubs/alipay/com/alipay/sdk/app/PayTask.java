// Stand-in for the Alipay SDK (a billing service not served here): every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of pay(); package-private, so only test code in com.alipay.sdk.app may set it paid. */
    static String answer = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }
}
