/*
 * Wraps the YxSdk third-party SDK for a game. It forwards lifecycle and account calls to YxSdk and
 * turns YxSdk's login, pay, init and exit events into calls on the game's SDKEventListener. init
 * loads game_info.properties from assets into fields and starts InitdataActivity, and initData
 * then registers this singleton as YxSdk's listener. After a third-party login, the user id and
 * token go into SessionUtils and are posted to the server with device identifiers. A second server
 * check then decides whether a real-name dialog must finish before the game hears of the login.
 * Calls share state through the singleton's fields, including the activity, the config values, the
 * last login and order, and the pay details.
 */
package com.zalbetro.sdk.juefengsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.google.gson.Gson;
import com.zalbetro.sdk.juefengsdk.base.utils.PreferUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SecurityUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SessionUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SystemUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.YileUtil;
import com.zalbetro.sdk.juefengsdk.base.utils.heartBeat.FcmPayUtil;
import com.zalbetro.sdk.juefengsdk.base.utils.heartBeat.HeartbeatTask;
import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.interf.VerifiedListener;
import com.zalbetro.sdk.juefengsdk.realname.RealNameDialog;
import com.zalbetro.sdk.juefengsdk.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.juefengsdk.services.bean.FusionBean;
import com.zalbetro.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.JfRoleInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.UserInfo;
import com.zalbetro.sdk.juefengsdk.services.myhttp.AsyncHttpClient;
import com.zalbetro.sdk.juefengsdk.services.myhttp.AsyncHttpResponseHandler;
import com.zalbetro.sdk.juefengsdk.services.myhttp.RequestParams;
import com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity;
import com.zalbetro.sdk.juefengsdk.widget.ExitLoginDialog;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.interf.YxSdkEventListener;
import im.yixin.sdk.services.bean.CreatOrderInfo;
import im.yixin.sdk.services.bean.YxLoginErrorMsg;
import im.yixin.sdk.services.bean.YxLogincallBack;
import im.yixin.sdk.services.bean.YxOrderInfo;
import im.yixin.sdk.services.bean.YxPayFaildInfo;
import im.yixin.sdk.services.bean.YxPaySuccessInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK的核心类，封装了登陆，支付等功能.
 */
public class JFSDK implements YxSdkEventListener {

    /**
     * Base for every endpoint; paths such as "api/mix/userInfoV2" are appended with no separator,
     * so the value must end with a slash.
     */
    public static String URL = "https://api.game-sdk.example/";

    private String TAG = "JFSDK";

    /**
     * Parses each server reply into FusionBean and turns YxSdk result objects into JSON for the
     * log.
     */
    private Gson mGson = new Gson();

    /**
     * One client shared by every POST in this class; each result comes back through the handler
     * passed with the request.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    private static int loginState = 0;

    /** 实例对象,保证该类在系统中是个单例 */
    private static JFSDK instance;


    /**
     * The fields from here through from are filled by init from game_info.properties. A key
     * missing from the file leaves its field null, and all of them stay unset until init runs.
     */
    private String gameName;
    private String jfGameId;
    private String thirdGameId;
    private String thirdKey;
    private String thirdType;
    private boolean isAutoLogin;
    /**
     * Every forwarded event dereferences this listener, so init or setSdkEventListener must run
     * before YxSdk can report anything.
     */
    private SDKEventListener mSdkEventListener;

    /**
     * Last login result from YxSdk. getLoginParam reads it, so saveToken and secondRealName only
     * work after onLoginSuccess has stored it.
     */
    private YxLogincallBack yxLogincallBack;
    /**
     * Built by showPay and sent by pay(); it stays null until the first showPay.
     */
    private YxOrderInfo orderInfo;
    private VerifiedListener realNamelistener;
    /**
     * Server order id, set by saveOrderInfo or setOrderID and handed to the game in
     * onPaySuccessCallback.
     */
    private String mOrderID;
    private String from;


    /*
     * 防沉迷游戏时长
     */
    private Timer timer = null;
    /**
     * Both timer and timerTask are null whenever no heartbeat is scheduled, and outTimeout checks
     * both before cancelling.
     */
    private TimerTask timerTask;
    /**
     * gameArea, gameRole and cpOrderNo are set only by the string overload of showPay and read
     * back in onPaySuccessCallback. If the JfOrderInfo overload is called directly, they keep
     * whatever the last string call stored.
     */
    private String gameArea;
    private String gameRole;
    /**
     * Activity stored by init. It is used for device identifiers, toasts, runOnUiThread and the
     * real-name dialog.
     */
    public Activity context;
    /**
     * The pay-success callback reports this as cpOrderNo + "_" + jfGameId, the same form showPay
     * builds for YxSdk; for example "A100" with game "7" gives "A100_7".
     */
    private String cpOrderNo;


    /**
     * Runs HeartbeatTask right away (delay 0), then every 5 * 60 * 1000 = 300000 ms. Each call
     * makes a new Timer, so callers run outTimeout first to keep only one heartbeat alive, as the
     * forceVerify callback does.
     */
    public void scheduleTimeout() {
        timer = new Timer();
        timerTask = new HeartbeatTask(context, thirdType);
        // 每五分钟计算一次时长
        timer.schedule(timerTask, 0, 5 * 60 * 1000);
    }

    /**
     * Timer.cancel stops future runs, and purge drops the cancelled tasks from its queue. Both
     * fields are then nulled so the next scheduleTimeout starts fresh. The method does nothing
     * when either field is already null.
     */
    public void outTimeout() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * sdk 事件处理
     *
     * @return
     */
    public SDKEventListener getSdkEventListener() {
        return mSdkEventListener;
    }

    /**
     * Replaces the listener that every forwarded YxSdk event is delivered to.
     */
    public void setSdkEventListener(SDKEventListener sdkEventListener) {
        mSdkEventListener = sdkEventListener;
    }

    /**
     * 保存 JF 订单号，支付成功时交给游戏.
     */
    public void setOrderID(String orderID) {
        mOrderID = orderID;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private JFSDK() {

    }

    /**
     * 获取SDK实例.
     *
     * @return JFSDK实例
     */
    public static JFSDK getInstance() {
        // Created on the first call and reused afterwards; there is no locking around the check.
        if (instance == null) {
            instance = new JFSDK();
        }
        return instance;
    }


    /**
     * 初始化 SDK，默认自动登录.
     *
     * @param context 游戏的主 Activity。
     */

    public void init(Activity context, SDKEventListener listener) {
        // Same as the three-argument init with auto-login turned on.
        this.init(context, listener, true);
    }

    /**
     * 初始化 SDK，读取 assets 中的 game_info.properties 配置.
     *
     * @param context          游戏的主 Activity。
     * @param sdkEventListener
     * @param isAutoLogin      是否自动登录
     */
    public void init(Activity context, SDKEventListener sdkEventListener, boolean isAutoLogin) {
        Log.d(TAG, "init() called with: context = [" + context + "], sdkEventListener = [" + sdkEventListener + "], isAutoLogin = [" + isAutoLogin + "]");
        this.isAutoLogin = isAutoLogin;
        this.context = context;
        PreferUtils.openFile(context);
        this.mSdkEventListener = sdkEventListener;
        // The resource form of try closes the asset stream. Reading through a UTF-8 reader keeps
        // non-ASCII values such as gameName intact, where Properties.load(InputStream) would
        // decode them as ISO-8859-1.
        try (InputStream inputStream = context.getApplicationContext().getAssets().open("game_info.properties")) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(inputStream,"utf-8"));
            gameName = properties.getProperty("gameName");
            jfGameId = properties.getProperty("jfGameId");
            thirdGameId = properties.getProperty("thirdGameId");
            thirdKey = properties.getProperty("thirdKey");
            thirdType = properties.getProperty("thirdType");
            from = properties.getProperty("from");
        } catch (Exception e) {
            ToastUtils.show("assets:game_info.properties配置文件出错");
            return;
        }
        // Only starts the activity. YxSdk itself is initialized separately through initData.
        Intent intent = new Intent(context, InitdataActivity.class);
        context.startActivity(intent);

    }

    public void initData() {
        // Passes this object as YxSdk's listener, so every override below receives YxSdk's events.
        // It uses the context and isAutoLogin stored by init, so init must come first.
        YxSdk.getInstance().init(context, this, isAutoLogin);

    }

    /**
     * 登录.
     *
     * @param context
     */
    public void doLogin(Activity context) {
        Log.d(TAG, "doLogin() called with: context = [" + context + "]");
        YxSdk.getInstance().doLogin(context);
    }

    /**
     * Only stores the listener. The context and isCompulsory values are just logged.
     */
    public void verified(Activity context, boolean isCompulsory, VerifiedListener listener) {
        Log.d(TAG, "verified() called with: context = [" + context + "], isCompulsory = [" + isCompulsory + "], listener = [" + listener + "]");
        realNamelistener = listener;
    }

    /**
     * 获取实名认证相关数据.
     *
     * @return 实名认证相关数据.
     */
    public UserInfo getVerifiedInfo() {
        // Always returns a UserInfo, never null. If a SessionUtils read throws, fields filled
        // before the exception keep their values, the rest stay at their defaults, and the error
        // is only printed.
        Log.d(TAG, "getVerifiedInfo() called");
        UserInfo userInfo = new UserInfo();
        try {
            userInfo.age = SessionUtils.getAge();
            // The real-name flag is shown to the game as the text "是" or "否", not as a boolean.
            userInfo.realName = SessionUtils.isRealFlag() ? "是" : "否";
            userInfo.uid = SessionUtils.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    /**
     * Asks the server whether real-name verification is still needed for the current login. It
     * relies on logincallBack, built by saveToken, and on yxLogincallBack through getLoginParam,
     * so it only runs after both are set.
     */
    private void secondRealName() {
        Log.d(TAG, "secondRealName CALL");
        Map<String, String> map = getLoginParam();
        mClient.post(String.format("%sapi/mix/jfSecondRealName", URL), new RequestParams(map), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d(TAG, String.format("secondRealName CALL result = %s", s));
                FusionBean fusionBean = mGson.fromJson(s, FusionBean.class);
                // Code "1" means verification is required. The game is told of the login only
                // after the dialog's onFinish, which also restarts the heartbeat. Any other code
                // reports success at once and starts no heartbeat.
                if ("1".equals(fusionBean.getCode())) {//需要实名
                    RealNameVerifyUtil.getInstance().forceVerify(context, new RealNameDialog.VerifyListener() {
                        @Override
                        public void onFinish() {
                            mSdkEventListener.onLoginSuccess(logincallBack);
                            // outTimeout comes before scheduleTimeout so that a second verified
                            // login does not leave an older Timer still running.
                            outTimeout();
                            scheduleTimeout();
                        }
                    });
                } else {
                    //不需要
                    mSdkEventListener.onLoginSuccess(logincallBack);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A network failure here counts as a failed login with code -1, even though
                // saveToken had already succeeded.
                mSdkEventListener.onLoginFailed(new LoginErrorMsg(-1, "登录失败，请重新登录"));
            }
        });
    }


    /**
     * Code "1" stores the user id and token in the session before building the callback, which
     * reads SessionUtils for the real-name flag and age. Any other code only shows the server
     * message, and the game listener is not called. The type argument is only logged.
     */
    public void saveToken(final String url, final Map<String, String> map, final int type) {
        Log.d(TAG, "saveToken() called with: url = [" + url + "], type = [" + type + "]");
        mClient.post(url, new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                FusionBean fusionBean = mGson.fromJson(s, FusionBean.class);
                Log.d(TAG, "onSuccess() called with: code = [" + fusionBean.getCode() + "]");
                if ("1".equals(fusionBean.getCode())) {
                    SessionUtils.putUserId(fusionBean.getData());
                    SessionUtils.putJFToken(fusionBean.getToken());
                    // The token given to the game is prefixed with thirdType; for thirdType "T"
                    // and token "abc" it becomes "T_abc". The real-name flag and age are read from
                    // SessionUtils after the user id has been stored above.
                    logincallBack = new LogincallBack(fusionBean.getData(), map.get("userName"), String.format("%s_%s", thirdType, map.get("token")), SessionUtils.isRealFlag(), SessionUtils.getAge());
                    // Moves secondRealName onto the UI thread, where its dialog is shown and the
                    // game's listener is called.
                    context.runOnUiThread(runnable);
                } else {
                    ToastUtils.show(fusionBean.getMsg(), context);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A transport failure goes straight to the game with code -1 and the response text
                // as the message.
                mSdkEventListener.onLoginFailed(new LoginErrorMsg(-1, s));
            }
        });
    }

    /**
     * One shared Runnable, reused for every login that saveToken accepts.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            secondRealName();
        }
    };
    /**
     * Login result handed to the game. It is cleared on logout and on a game-side account switch.
     */
    private LogincallBack logincallBack = null;

    public void autoLogin(Activity context) {
        Log.d(TAG, "autoLogin() called with: context = [" + context + "]");
        YxSdk.getInstance().autoLogin(context);
    }

    /**
     * 同步sdk模型数据,建议在每次成功同步完成数据后，都调用一次该接口
     *
     * @param map 包含所有需要同步的数据
     */
    public void syncInfo(Map<String, String> map, int type) {
        // Adds config values and Base64-encoded device identifiers to the caller's map, so the map
        // must be mutable; Map.of or Collections.unmodifiableMap would throw
        // UnsupportedOperationException here.
        Log.d(TAG, "syncInfo() called with: map = [" + map + "], type = [" + type + "]");
        map.put("jfGameId", jfGameId);
        map.put("thirdType", thirdType);
        map.put("thirdMemId", SessionUtils.getThirdUserId());
        map.put("jfuuid", SecurityUtils.encodeBase64String(YileUtil.getJfUuid()));
        map.put("androidId", SecurityUtils.encodeBase64String(YileUtil.getAndroidId(context)));
        map.put("macAddress", SecurityUtils.encodeBase64String(YileUtil.getMacAddress(context)));
        map.put("device", SecurityUtils.encodeBase64String(SystemUtils.getDeviceInfo()));
        map.put("serialNumber", SecurityUtils.encodeBase64String(YileUtil.getSerialNumber()));
        map.put("imei", SecurityUtils.encodeBase64String(YileUtil.getDeviceId(context)));
        map.put("iccid_code", SecurityUtils.encodeBase64String(YileUtil.getIccid(context)));
        // Role fields are cached in SessionUtils because the string overload of showPay reads the
        // server name, role name and level from there. syncInfo should therefore run before that
        // kind of payment.
        SessionUtils.putServiceName(map.get("serverName"));
        SessionUtils.putServiceId(map.get("serverId"));
        SessionUtils.putRoleId(map.get("roleId"));
        SessionUtils.putRoleName(map.get("roleName"));
        SessionUtils.putLevel(map.get("level"));
        saveRoleInfo(URL + "api/mix/memRoleInfo", map, 2);
    }

    /**
     * Copies the role bean into a fresh map. Any exception is only logged and nothing is sent; for
     * example, a type of "abc" or null makes Integer.parseInt throw before the post.
     */
    public void syncInfo(JfRoleInfo jfRoleInfo) {
        Log.d(TAG, "syncInfo() called with: info = [" + jfRoleInfo + "]");
        try {
            Map<String, String> roleMap = new HashMap<>();
            roleMap.put("roleId", jfRoleInfo.getRoleId());
            roleMap.put("roleName", jfRoleInfo.getRoleName());
            roleMap.put("serverId", jfRoleInfo.getServerId());
            roleMap.put("serverName", jfRoleInfo.getServerName());
            roleMap.put("level", jfRoleInfo.getGameRoleLevel());
            roleMap.put("attach", jfRoleInfo.getAttach());
            syncInfo(roleMap, Integer.parseInt(jfRoleInfo.getType()));
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * A reply other than the exact text "0" forwards seven role fields to YxSdk, with null or
     * empty values replaced by "0". A map from syncInfo(JfRoleInfo) has no experience key, so
     * YxSdk receives "0" for it. Network failures are ignored.
     */
    public void saveRoleInfo(final String url, final Map<String, String> map, final int type) {
        mClient.post(url, new RequestParams(map), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!"0".equals(s)) {
                    Map<String, String> yxMap = new HashMap<String, String>();
                    yxMap.put("level", isEmpty(map.get("level")) ? "0" : map.get("level"));
                    yxMap.put("roleName", isEmpty(map.get("roleName")) ? "0" : map.get("roleName"));
                    yxMap.put("roleId", isEmpty(map.get("roleId")) ? "0" : map.get("roleId"));
                    yxMap.put("experience", isEmpty(map.get("experience")) ? "0" : map.get("experience"));
                    yxMap.put("attach", isEmpty(map.get("attach")) ? "0" : map.get("attach"));
                    yxMap.put("serverName", isEmpty(map.get("serverName")) ? "0" : map.get("serverName"));
                    yxMap.put("serverId", isEmpty(map.get("serverId")) ? "0" : map.get("serverId"));
                    YxSdk.getInstance().syncInfo(yxMap, type);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        });
    }

    /**
     * Only null and "" count as empty; a value such as " " passes through unchanged.
     */
    public boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 充值.
     *
     * @param context   游戏的主 Activity.
     * @param jfOrderInfo
     */
    public void showPay(Activity context, JfOrderInfo jfOrderInfo) {
        // Converts the game order into the YxOrderInfo kept for pay(). The cp order id gets
        // jfGameId appended, so "A100" with game "7" becomes "A100_7", and that same id replaces
        // the game's remark. goodsId is always "0". orderInfo is assigned before checkFcm runs, so
        // a later pay() sends this order.
        orderInfo = new YxOrderInfo();
        orderInfo.setCpOrderId(String.format("%s_%s", jfOrderInfo.getCpOrderId(), jfGameId));
        orderInfo.setGoodsDes(jfOrderInfo.getGoodsDes());
        orderInfo.setGoodsName(jfOrderInfo.getGoodsName());
        orderInfo.setGoodsId("0");
        orderInfo.setLevel(jfOrderInfo.getLevel());
        orderInfo.setPrice(jfOrderInfo.getPrice());
        orderInfo.setRemark(orderInfo.getCpOrderId());
        orderInfo.setRoleId(jfOrderInfo.getRoleId());
        orderInfo.setRoleName(jfOrderInfo.getRoleName());
        orderInfo.setServerId(jfOrderInfo.getServerId());
        orderInfo.setServerName(jfOrderInfo.getServerName());
        orderInfo.setVip(jfOrderInfo.getVip());
        new FcmPayUtil(context, jfOrderInfo, thirdType, jfGameId, thirdGameId).checkFcm();
    }

    /**
     * 充值.
     *
     * @param context     游戏的主 Activity.
     * @param productName 道具名称.
     * @param productDesc 道具描述.
     * @param money       道具金额.
     * @param gameArea    区.
     * @param gameRole    角色.
     * @param remark      备注.
     * @param cpOrderNo cp支付订单号
     */
    public void showPay(Activity context, String productName, String productDesc, String money, String gameArea, String gameRole, String remark,String cpOrderNo) {
        // Stores area, role and cp order number for the pay-success callback. Server name, role
        // name and level come from the SessionUtils values cached by syncInfo, and vip is fixed at
        // "0".
        Log.d(TAG, "showPay() called with: context = [" + context + "], productName = [" + productName + "], productDesc = [" + productDesc + "], money = [" + money + "], gameArea = [" + gameArea + "], gameRole = [" + gameRole + "], remark = [" + remark + "], cpOrderNo = [" + cpOrderNo + "]");
        this.gameArea = gameArea;
        this.gameRole = gameRole;
        this.cpOrderNo = cpOrderNo;
        JfOrderInfo orderInfo = new JfOrderInfo();
        orderInfo.setCpOrderId(cpOrderNo);
        orderInfo.setGoodsName(productName);
        orderInfo.setGoodsDes(productDesc);
        orderInfo.setPrice(money);
        orderInfo.setServerId(gameArea);
        orderInfo.setServerName(SessionUtils.getServiceName());
        orderInfo.setRoleId(gameRole);
        orderInfo.setRoleName(SessionUtils.getRoleName());
        orderInfo.setLevel(SessionUtils.getLevel());
        orderInfo.setRemark(remark);
        orderInfo.setVip("0");
        showPay(context, orderInfo);
    }

    public void pay(Activity context) {
        // Sends whatever orderInfo the last showPay built; it is null if showPay never ran.
        YxSdk.getInstance().showPay(context, orderInfo);
    }

    /**
     * On code "1", the returned data becomes mOrderID, which the pay-success callback passes to
     * the game. Any other code shows the message and reports failure "102". A network failure
     * reports failure "-1".
     */
    public void saveOrderInfo(final String url, final Map<String, String> map, final Activity context, final YxOrderInfo orderInfo) {
        mClient.post(url, new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d(TAG, "onSuccess() called with: s = [" + s + "]");
                FusionBean fusionBean = mGson.fromJson(s, FusionBean.class);
                if ("1".equals(fusionBean.getCode())) {
                    mOrderID = fusionBean.getData();
                    // mOrderID is assigned before YxSdk.showPay, so the id is already in place
                    // when the pay-success callback reads it.
                    YxSdk.getInstance().showPay(context, orderInfo);
                } else {
                    ToastUtils.show(fusionBean.getMsg(), context);
                    mSdkEventListener.onPayFaildCallback(new PayFaildInfo("102", "暂停充值"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Log.d(TAG, "onFailure() called with: throwable = [" + throwable + "], s = [" + s + "]");
                mSdkEventListener.onPayFaildCallback(new PayFaildInfo("-1", s));
            }
        });
    }


    /**
     * 在 Activity 的 onCreate 方法中，调用改方法.
     *
     * @param context 游戏的主 Activity.
     */
    public void onCreate(Activity context) {
        Log.d(TAG, "onCreate() called with: context = [" + context + "]");
        // Forwards to YxSdk. The Activity hooks from onResume to onWindowFocusChanged follow the
        // same log-and-forward pattern with the same arguments.
        YxSdk.getInstance().onCreate(context);
    }


    /**
     * 显示悬浮窗.
     *
     * @param context
     */
    public void showFloatView(Activity context) {
        Log.d(TAG, "showFloatView() called with: context = [" + context + "]");
        YxSdk.getInstance().showFloatView(context);
    }

    public void removeFloatView() {
        YxSdk.getInstance().removeFloatView();
    }

    public void exitLogin(Activity context) {
        Log.d(TAG, "exitLogin() called with: context = [" + context + "]");
        // Shows ExitLoginDialog instead of calling YxSdk directly.
        new ExitLoginDialog(context).show();
    }

    public void switchAccount(Activity context) {
        Log.d(TAG, "switchAccount() called with: context = [" + context + "]");
        YxSdk.getInstance().switchAccount(context);
    }


    /**
     * 在 Activity 的 onResume 方法中，调用该方法.
     *
     * @param context 游戏的主 Activity.
     */

    public void onResume(Activity context) {
        Log.d(TAG, "onResume() called with: context = [" + context + "]");
        YxSdk.getInstance().onResume(context);
    }

    public void onPause(Activity context) {
        Log.d(TAG, "onPause() called with: context = [" + context + "]");
        YxSdk.getInstance().onPause(context);
    }

    public void onStart(Activity context) {
        Log.d(TAG, "onStart() called with: context = [" + context + "]");
        YxSdk.getInstance().onStart(context);
    }

    public void onRestart(Activity context) {
        Log.d(TAG, "onRestart() called with: context = [" + context + "]");
        YxSdk.getInstance().onRestart(context);
    }

    public void onStop(Activity context) {
        Log.d(TAG, "onStop() called with: context = [" + context + "]");
        YxSdk.getInstance().onStop(context);
    }

    public void onDestroy(Activity context) {
        Log.d(TAG, "onDestroy() called with: context = [" + context + "]");
        YxSdk.getInstance().onDestroy(context);
    }

    public void onNewIntent(Activity context, Intent intent) {
        Log.d(TAG, "onNewIntent() called with: context = [" + context + "], intent = [" + intent + "]");
        YxSdk.getInstance().onNewIntent(context, intent);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: context = [" + context + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        YxSdk.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity context) {
        Log.d(TAG, "onBackPressed() called with: context = [" + context + "]");
        YxSdk.getInstance().onBackPressed(context);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
        YxSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * application中调用
     *
     * @param application
     * @param context
     */
    public void appOnCreate(Application application, Context context) {
        // Only logs. appAttachBaseContext and onConfigurationChanged below also forward nothing to
        // YxSdk.
        Log.d(TAG, "appOnCreate() called with: application = [" + application + "], context = [" + context + "]");
    }


    public void appAttachBaseContext(Context context) {
        Log.d(TAG, "appAttachBaseContext() called with: context = [" + context + "]");
    }


    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged() called with: application = [" + application + "], configuration = [" + newConfig + "]");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are logged through Java's default toString, so the log shows array
        // references, not the permissions or results themselves.
        Log.d(TAG, "onRequestPermissionsResult() called with: activity = [" + activity + "], requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        YxSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    @Override
    public void onLoginSuccess(YxLogincallBack result) {
        // The result must be stored before saveToken, because getLoginParam reads it. Appending ""
        // turns the user id into a string, so a null id is stored as "null". The type 1 passed to
        // saveToken is only logged.
        yxLogincallBack = result;
        Log.d(TAG, String.format("onLoginSuccess userId = %s", result.getUserId()));

        SessionUtils.putThirdUserId(result.getUserId() + "");
        SessionUtils.putSession(result.getToken());
        saveToken(URL + "api/mix/userInfoV2", getLoginParam(), 1);
    }

    /**
     * 获取登录接口参数
     * @return
     */
    private Map<String, String> getLoginParam() {
        // Builds the parameters shared by userInfoV2 and jfSecondRealName. Device identifiers are
        // sent Base64-encoded, and deviceInfo repeats the device string unencoded. An
        // unauthenticated user is sent age "0" and an empty userCardId.
        Map<String, String> map = new HashMap<>();
        map.put("token", yxLogincallBack.getToken());//YxlogincallBack对象获取
        map.put("userName", yxLogincallBack.getUserName());//YxlogincallBack对象获取
        map.put("thirdType", thirdType);//配置文件获取
        map.put("jfGameId", jfGameId);//配置文件获取
        map.put("gameId", thirdGameId);//第三方游戏id，配置文件获取
        map.put("jfuuid", SecurityUtils.encodeBase64String(YileUtil.getJfUuid()));
        map.put("androidId", SecurityUtils.encodeBase64String(YileUtil.getAndroidId(context)));
        map.put("macAddress", SecurityUtils.encodeBase64String(YileUtil.getMacAddress(context)));
        map.put("device", SecurityUtils.encodeBase64String(SystemUtils.getDeviceInfo()));
        map.put("serialNumber", SecurityUtils.encodeBase64String(YileUtil.getSerialNumber()));
        map.put("imei", SecurityUtils.encodeBase64String(YileUtil.getDeviceId(context)));
        map.put("iccid_code", SecurityUtils.encodeBase64String(YileUtil.getIccid(context)));
        map.put("deviceInfo", SystemUtils.getDeviceInfo());//同设备信息，未编码

        map.put("userId", yxLogincallBack.getUserId());//YxlogincallBack对象获取
        map.put("proveStatus", yxLogincallBack.isAuthenticated ? "1" : "0");//YxlogincallBack对象获取
        if (yxLogincallBack.isAuthenticated) {//YxlogincallBack对象获取
            map.put("age", String.valueOf(yxLogincallBack.age));//YxlogincallBack对象获取
            map.put("userCardId", YileUtil.getIdCard(yxLogincallBack.birthday));//YxlogincallBack对象birthday获取
        } else {
            map.put("age", "0");
            map.put("userCardId", "");
        }
        return map;
    }

    @Override
    public void onLoginFailed(YxLoginErrorMsg loginErrorMsg) {
        Log.d(TAG, String.format("loginfail result = %s", mGson.toJson(loginErrorMsg)));
        // Copies YxSdk's code and message into the game-facing error type without changing them.
        LoginErrorMsg msg = new LoginErrorMsg(loginErrorMsg.getCode(), loginErrorMsg.getErrorMsg());
        mSdkEventListener.onLoginFailed(msg);
    }

    @Override
    public void onInitSuccess(String result) {
        Log.d(TAG, "onInitSuccess");
        // The second argument is always false on this path.
        mSdkEventListener.onInitSuccess(result, false);
    }

    @Override
    public void onInitFaild(String result) {
        Log.d(TAG, "onInitFaild");
        mSdkEventListener.onInitFaild(result);
    }

    @Override
    public void onPaySuccessCallback(YxPaySuccessInfo paySuccessInfo) {
        // YxSdk's pay details are only logged. The game gets the server order id plus the role,
        // area and cp order number stored by the string showPay, with two empty strings in
        // between.
        Log.d(TAG, String.format("onPaySuccessCallback result = %s", mGson.toJson(paySuccessInfo)));
        mSdkEventListener.onPaySuccessCallback(new PaySuccessInfo(mOrderID
                , gameRole
                , gameArea
                , ""
                , ""
                , cpOrderNo+"_"+jfGameId));
    }

    @Override
    public void onPayFaildCallback(YxPayFaildInfo result) {
        Log.d(TAG, String.format("onPayFaildCallback result = %s", mGson.toJson(result)));
        // Passes YxSdk's failure code and message through unchanged.
        mSdkEventListener.onPayFaildCallback(new PayFaildInfo(result.getCode(), result.getMsg()));
    }

    @Override
    public void onCreatedOrder(CreatOrderInfo creatOrderInfo) {

    }

    @Override
    public void onExit(String result) {
        Log.d(TAG, String.format("onExit s = %s", result));
        mSdkEventListener.onExit(result);
    }

    @Override
    public void onCancleExit(String result) {
        Log.d(TAG, String.format("onCancleExit s = %s", result));
        mSdkEventListener.onCancleExit(result);
    }

    @Override
    public void onLogoutLogin() {
        // Stops the heartbeat and drops the login result before the game is told, so nothing from
        // the old session is still running when it reacts.
        Log.d(TAG, "onLogoutLogin");
        outTimeout();
        logincallBack = null;
        mSdkEventListener.onLogoutLogin();
    }

    @Override
    public void onSwitchAccountSuccess(YxLogincallBack logincallBack) {
        // Only reports a logout to the game. The new login passed in is not processed, and the
        // heartbeat and logincallBack are left as they are.
        mSdkEventListener.onLogoutLogin();
    }

    @Override
    public void onGameSwitchAccount() {
        // Handled the same way as onLogoutLogin: the heartbeat stops and the login is cleared
        // before the game is notified.
        outTimeout();
        logincallBack = null;
        mSdkEventListener.onLogoutLogin();
    }

    /**
     * 调用第三方sdk的注销登陆，并注销后台账号系统的session
     *
     * @param context
     */
    public void logoutLogin(Activity context) {
        // Logs out of YxSdk first, then ends the server-side session through logoutRequest.
        YxSdk.getInstance().logoutLogin();
        logoutRequest();
    }

    /**
     * 注销登陆后台账号系统的session
     */
    private void logoutRequest() {
        // decodedMap is only written to the log. The posted map holds the same fields
        // Base64-encoded, plus the token and device identifiers. Each map reads
        // System.currentTimeMillis separately, so the logged and sent times can differ by a few
        // milliseconds.
        final String url = URL + "api/member/loginOut";
        Map<String, String> decodedMap = new HashMap<>();
        decodedMap.put("from", from);
        decodedMap.put("time", String.valueOf(System.currentTimeMillis()));
        decodedMap.put("thirdUserId", SessionUtils.getThirdUserId());
        decodedMap.put("thirdType", thirdType);
        decodedMap.put("jfGameId", jfGameId);
        decodedMap.put("gameId", thirdGameId);//第三方提供

        Map<String, String> map = new HashMap<>();
        map.put("token", SecurityUtils.encodeBase64String(SessionUtils.getJFToken()));
        map.put("from", SecurityUtils.encodeBase64String(from));
        map.put("time", SecurityUtils.encodeBase64String(String.valueOf(System.currentTimeMillis())));
        map.put("thirdUserId", SecurityUtils.encodeBase64String(SessionUtils.getThirdUserId()));
        map.put("thirdType", SecurityUtils.encodeBase64String(thirdType));
        map.put("jfGameId", SecurityUtils.encodeBase64String(jfGameId));
        map.put("gameId", SecurityUtils.encodeBase64String(thirdGameId));//第三方提供
        map.put("jfuuid", SecurityUtils.encodeBase64String(YileUtil.getJfUuid()));
        map.put("androidId", SecurityUtils.encodeBase64String(YileUtil.getAndroidId(context)));
        map.put("macAddress", SecurityUtils.encodeBase64String(YileUtil.getMacAddress(context)));
        map.put("device", SecurityUtils.encodeBase64String(SystemUtils.getDeviceInfo()));
        map.put("serialNumber", SecurityUtils.encodeBase64String(YileUtil.getSerialNumber()));
        map.put("imei", SecurityUtils.encodeBase64String(YileUtil.getDeviceId(context)));
        map.put("iccid_code", SecurityUtils.encodeBase64String(YileUtil.getIccid(context)));
        Log.d(TAG, String.format("logoutRequest() called with param decode = %s", mGson.toJson(decodedMap)));
        // 日志中不输出 token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d(TAG, String.format("logoutRequest() called with param = %s", mGson.toJson(logMap)));
        // The server's reply is ignored either way, so a failed server logout is never reported to
        // the game.
        mClient.post(url, new RequestParams(map), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);

            }
        });
    }

}
