/*
 * Runs a purchase through a server-side anti-addiction check before payment starts. checkFcm posts
 * a signed request with the session, user and order amount, and the server's code decides what
 * happens next: a limit dialog, forced real-name verification, a payment failure, or the order
 * step. On the order step, pay builds the order fields and saveOrderInfo stores the order on the
 * server, then hands the returned order id to JFSDK before JFSDK.pay is called. The activity,
 * order and game ids are fixed at construction and read by every step.
 */
package com.zalbetro.sdk.juefengsdk.base.utils.heartBeat;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.base.utils.SecurityUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SessionUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SignUtil;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.juefengsdk.services.bean.FusionBean;
import com.zalbetro.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.myhttp.AsyncHttpClient;
import com.zalbetro.sdk.juefengsdk.services.myhttp.AsyncHttpResponseHandler;
import com.zalbetro.sdk.juefengsdk.services.myhttp.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class FcmPayUtil {

    private String thirdType;
    /**
     * jfGameId is sent on its own and is also appended to the CP order id in pay; thirdGameId is
     * sent only as the third-party app id.
     */
    private String jfGameId;
    private String thirdGameId;

    private static final String TAG = "JFSDK";
    private Activity activity;

    private JfOrderInfo orderInfo;

    /**
     * One client sends both the anti-addiction check and the order request.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    private Gson mGson;

    public FcmPayUtil(Activity activity, JfOrderInfo jfOrderInfo, String thirdType, String jfGameId, String thirdGameId) {
        this.activity = activity;
        orderInfo = jfOrderInfo;
        this.thirdType = thirdType;
        this.jfGameId = jfGameId;
        this.thirdGameId = thirdGameId;
        mGson = new Gson();
    }

    /**
     * 检查防沉迷
     */
    public void checkFcm() {
        Map<String, String> map = new HashMap<>();

        // Every value is Base64-encoded before signing, so the signature covers the encoded
        // strings rather than the raw values.
        map.put("token", SecurityUtils.encodeBase64String(SessionUtils.getSession()));
        map.put("appInfo", SecurityUtils.encodeBase64String(SessionUtils.getChannelId(activity)));
        map.put("timestamp", SecurityUtils.encodeBase64String(System.currentTimeMillis() + ""));
        map.put("thirdUserId", SecurityUtils.encodeBase64String(SessionUtils.getThirdUserId()));
        map.put("thirdType", SecurityUtils.encodeBase64String(thirdType));
        map.put("money", SecurityUtils.encodeBase64String(orderInfo.getPrice()));
        map.put("remark", SecurityUtils.encodeBase64String(orderInfo.getRemark()));
        // The sign is put last so SignUtil sees all seven other entries; a field put after this
        // line would not be part of the signature.
        map.put("sign", SignUtil.buildMysign(map));

        // the session token is kept out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d(TAG, String.format("FcmPay checkFcm called with: s = %s", mGson.toJson(logMap)));

        mClient.post("https://api.sdkhost.example/api/finance/antiAddition/pay", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d(TAG, String.format("FcmPay checkFcm result = %s", s));
                FusionBean fusionBean = new Gson().fromJson(s, FusionBean.class);
                // getCode is joined with an empty string, so a null code becomes "null" and lands
                // in the default branch, which reports a payment failure with the server message.
                switch (fusionBean.getCode() + "") {
                    case "904":
                    case "905":
                    case "906":
                    case "907":
                        // These four codes stop the purchase here: the dialog is shown and pay is
                        // never reached.
                        new HealthTipDialog(activity, fusionBean.getCode(), fusionBean.getMsg()).show();
                        break;
                    case "900": //可以进行消费
                        pay();
                        break;
                    case "908": //实名验证未通过
                        // Starts forced real-name verification instead of paying; no payment
                        // failure is reported on this path.
                        RealNameVerifyUtil.getInstance().forceVerify(activity, null);
                        break;
                    default:
                        JFSDK.getInstance().getSdkEventListener().onPayFaildCallback(new PayFaildInfo("-1", fusionBean.getMsg()));
                        break;
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A network or HTTP failure ends the purchase with code -1 and the handler's
                // message.
                JFSDK.getInstance().getSdkEventListener().onPayFaildCallback(new PayFaildInfo("-1", s));
            }
        });
    }


    private void pay() {
        Map<String, String> map = new HashMap<>();
        // The CP order id and jfGameId are joined with an underscore before encoding, for example
        // A100 and 77 give A100_77.
        map.put("cpOrderNo", SecurityUtils.encodeBase64String(String.format("%s_%s", orderInfo.getCpOrderId(), jfGameId)));
        map.put("remarkInfo", SecurityUtils.encodeBase64String(orderInfo.getRemark()));
        // All spaces are removed from the name and description, so "Gold Pack" is sent as
        // GoldPack.
        map.put("productName", SecurityUtils.encodeBase64String(orderInfo.getGoodsName().replaceAll(" ", "")));
        map.put("productDesc", SecurityUtils.encodeBase64String(orderInfo.getGoodsDes().replaceAll(" ", "")));
        map.put("gameServerInfo", SecurityUtils.encodeBase64String(orderInfo.getServerId()));
        map.put("roleName", SecurityUtils.encodeBase64String(orderInfo.getRoleName()));
        map.put("jfGameId", SecurityUtils.encodeBase64String(jfGameId));
        map.put("thirdType", SecurityUtils.encodeBase64String(thirdType));
        map.put("tradeMoney", SecurityUtils.encodeBase64String(orderInfo.getPrice()));
        map.put("thirdAppId", SecurityUtils.encodeBase64String(thirdGameId));
        map.put("memId", SecurityUtils.encodeBase64String(SessionUtils.getThirdUserId()));
        Log.d(TAG, String.format("FcmPay saveOrderInfo call map = %s", mGson.toJson(map)));
        saveOrderInfo("https://api.sdkhost.example/api/mix/orderInfoV2", map, activity);
    }

    /**
     * Posts the given order map; only a reply code of "1" stores the returned data as the order id
     * and starts payment, and every other code reports a failure and shows the server message as a
     * toast.
     */
    public void saveOrderInfo(String url, Map<String, String> revicedMap, final Activity context) {
        mClient.post(url, new RequestParams(revicedMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d(TAG, String.format("FcmPay saveOrderInfo result = %s", s));
                FusionBean bean = new Gson().fromJson(s, FusionBean.class);
                // Comparing from the literal means a null code takes the failure branch instead of
                // throwing.
                if ("1".equals(bean.getCode())) {
                    // setOrderID runs before downjoyPayment, so the id from this response is
                    // already on JFSDK when pay is called.
                    JFSDK.getInstance().setOrderID(bean.getData());
                    downjoyPayment(context);
                } else {
                    JFSDK.getInstance().getSdkEventListener().onPayFaildCallback(new PayFaildInfo("-1", bean.getMsg()));
                    ToastUtils.show(bean.getMsg(), context);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                JFSDK.getInstance().getSdkEventListener().onPayFaildCallback(new PayFaildInfo("-1", s));
            }
        });
    }

    /**
     * 订单保存成功后拉起 SDK 支付
     */
    private void downjoyPayment(Activity context) {
        JFSDK.getInstance().pay(context);
    }


}
