/*
 * Sends an anti-addiction heartbeat request from the UI thread and turns its status codes into
 * user prompts. syncHeartbeatUtil passes the channel id, the stored session and the current time
 * in milliseconds to the HTTP proxy, together with this instance. Status code "900" and unknown
 * codes show nothing. Codes "901" to "903" open the anti-addiction tip dialog on the SDK context.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.services.bean.LoginBean;

/**
 * 心跳校验器
 */
public class HeartbeatUtil {

    private final static String TAG = "HeartbeatUtil";


    Dialog dialog = null;
    /**
     * 在UI线程上发送一次心跳请求
     */
    public void syncHeartbeatUtil(final Activity activity){
        try {
            // The catch below only covers exceptions thrown while posting the Runnable. An
            // exception from heartbeat() inside run() happens later on the UI thread and is not
            // caught here.
            activity.runOnUiThread (new Runnable ()
            {
                @Override
                public void run ()
                {
                    // The timestamp is sent as a decimal string, for example "1700000000000", made
                    // by appending the long to "".
                    ProxyUtils.getHttpProxy ().heartbeat (HeartbeatUtil.this, "comment/antiAddtion/heartbeat", SessionUtils.getChannelId(activity), SessionUtils.getSession(), System.currentTimeMillis()+"");
                }
            });
        }catch (Exception e){
            Log.e("SyncGameDatasss",e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 错误信息的统一提示
     *
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // The Integer is turned into a string so it can share the string cases of
        // refreshHeartbeat. A null errorCode becomes "null" and falls to default.
        switch (errorCode + "") {
            case "900":
                break;
            case "901":
            case "902":
            case "903":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), errorCode + "", errorMessage);
                return;
            default:
                break;
        }
    }


    /**
     * 根据心跳结果的状态码提示防沉迷信息
     *
     * @param heartbeatBean
     */
    private void refreshHeartbeat(LoginBean heartbeatBean) {
        Log.d(TAG, "refreshHeartbeat() called with: bean = [" + heartbeatBean + "]");
        // A null code would make this string switch throw NullPointerException. Only 901, 902 and
        // 903 reach the dialog, which shows the bean's own code and message.
        switch (heartbeatBean.getCode()) {
            case "900":
                break;
            case "901":
            case "902":
            case "903":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), heartbeatBean.getCode(), heartbeatBean.getMsg());
                break;
            default:
                break;
        }
    }
}
