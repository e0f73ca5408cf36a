/*
 * Builds a signed request from the session, channel, current time, third user id and thirdType,
 * posts it, and acts on the code in the server's reply. Code 900 does nothing. Codes 901 to 903
 * open a HealthTipDialog on the UI thread, and 908 forces real-name verification. Any other code,
 * or a failed request, is only logged. Each call builds a fresh request; between calls the
 * instance keeps just the client and thirdType.
 */
package com.zalbetro.sdk.juefengsdk.base.utils.heartBeat;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zalbetro.sdk.juefengsdk.base.utils.SecurityUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SessionUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SignUtil;
import com.zalbetro.sdk.juefengsdk.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.juefengsdk.services.bean.FusionBean;
import com.zalbetro.sdk.juefengsdk.services.myhttp.AsyncHttpClient;
import com.zalbetro.sdk.juefengsdk.services.myhttp.AsyncHttpResponseHandler;
import com.zalbetro.sdk.juefengsdk.services.myhttp.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one anti-addiction heartbeat per call.
 */
public class HeartbeatUtil {
    private static final String TAG = "JFSDK";
    private AsyncHttpClient mClient = new AsyncHttpClient();
    private Gson mGson;

    private String thirdType;

    public HeartbeatUtil(String thirdType) {
        mGson = new Gson();
        this.thirdType = thirdType;
    }

    //上传心跳
    public void syncHeartbeatUtil(Activity activity) {
        Map<String, String> map = new HashMap<>();

        map.put("token", SecurityUtils.encodeBase64String(SessionUtils.getSession()));
        map.put("appInfo", SecurityUtils.encodeBase64String(SessionUtils.getChannelId(activity)));
        map.put("timestamp", SecurityUtils.encodeBase64String(System.currentTimeMillis() + ""));
        map.put("thirdUserId", SecurityUtils.encodeBase64String(SessionUtils.getThirdUserId()));
        map.put("thirdType", SecurityUtils.encodeBase64String(thirdType));
        // The sign is computed over the five encoded entries already in the map, so it has to stay
        // the last put.
        map.put("sign", SignUtil.buildMysign(map));

        // the session token is kept out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d(TAG, String.format("heartbeat called with: s = %s", mGson.toJson(logMap)));

        mClient.post("https://api.sdkhost.example/api/comment/antiAddtion/heartbeat", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d(TAG, "heartbeat onSuccess() called with: s = [" + s + "]");
                FusionBean fusionBean = new Gson().fromJson(s, FusionBean.class);
                // A null code becomes "null" and, like any unlisted code, matches no case, so the
                // reply is ignored.
                switch (fusionBean.getCode() + "") {
                    case "900":
                        break;
                    case "901":
                    case "902":
                    case "903":
                        // runOnUiThread makes the dialog show on the activity's UI thread,
                        // whatever thread delivers this callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new HealthTipDialog(activity, fusionBean.getCode(), fusionBean.getMsg()).show();
                            }
                        });
                        break;
                    case "908":
                        //实名验证未通过
                        RealNameVerifyUtil.getInstance().forceVerify(activity);
                        break;
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // A failed heartbeat is only logged; no listener is told and nothing here retries
                // it.
                Log.d(TAG, "heartbeat onFailure() called with: s = [" + s + "]");
                super.onFailure(throwable, s);

            }
        });
    }
}
