/*
 * Starts an Alipay payment off the main thread. The raw result string goes back to the caller's
 * Handler in a message with what = 1, and PayResult can then split it into fields.
 */
package im.yixin.sdk.services.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调起支付宝支付，结果以 what = 1 的消息交给 handler。
 */
public class AlipayService {

    private static final int SDK_PAY_FLAG = 1;

    private Activity mActivity;
    private String mOrderInfo;
    private Handler mHandler;

    public AlipayService(Activity activity, String orderInfo, Handler handler) {
        this.mActivity = activity;
        this.mOrderInfo = orderInfo;
        this.mHandler = handler;
    }

    /**
     * 支付宝 SDK 的 pay 会阻塞，须在子线程调用
     */
    public void pay() {
        // Each call starts a new thread, so calling pay twice starts two payments.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true argument asks the Alipay SDK to show its loading indicator while
                // paying.
                String result = new PayTask(mActivity).pay(mOrderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The handler's looper decides which thread handles the result. A Handler on the
                // main looper lets the result update the UI.
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
