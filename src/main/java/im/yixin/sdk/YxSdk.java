/*
 * Central singleton through which a game drives the SDK. init stores the host Activity and event
 * listener and launches InitdataActivity; initSuccess reports back to the game and may open the
 * login dialog. showPay lets a payment go ahead only after network, session and order checks pass.
 * A five-minute heartbeat timer is started by scheduleTimeout and stopped by outTimeout, which
 * switchAccount and logoutLogin call before notifying the game. The floating view is shown from
 * onResume and removed in onStop, and appears only when both the local loginState flag and
 * SessionUtils report a login.
 */
package im.yixin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import im.yixin.sdk.base.utils.FcmPayUtil;
import im.yixin.sdk.base.utils.HeartbeatTask;
import im.yixin.sdk.base.utils.IntentUtils;
import im.yixin.sdk.base.utils.NetWorkUtils;
import im.yixin.sdk.base.utils.OrderCheckUtils;
import im.yixin.sdk.base.utils.PreferUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.base.utils.SyncGameData;
import im.yixin.sdk.base.utils.SystemUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.interf.YxSdkEventListener;
import im.yixin.sdk.services.bean.YxOrderInfo;
import im.yixin.sdk.ui.activity.InitdataActivity;
import im.yixin.sdk.ui.widget.ExitLoginDialog;
import im.yixin.sdk.ui.widget.FloatViewImpl;
import im.yixin.sdk.ui.widget.LoginRegisterDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class YxSdk {

    private static YxSdk instance;
    private String TAG = "YxSdk";
    /**
     * Host Activity saved by init and null until then; syncInfo and the auto-login in initSuccess
     * use it rather than an Activity passed to them.
     */
    public Activity context;

    /**
     * Built on the first doLogin and reused afterwards; setting it to null through
     * setLoginRegisterDialog makes the next doLogin build a fresh dialog.
     */
    private LoginRegisterDialog mLoginRegisterDialog;

    /**
     * Local flag changed only through setLoginState; showFloatView needs it together with
     * SessionUtils.isLogin().
     */
    private boolean loginState = false;//登录状态

    /**
     * Copied from init and read only by initSuccess.
     */
    private boolean isAutoLogin;//初始化成功后是否自动登录


    /**
     * Timer and task are both non-null only between scheduleTimeout and outTimeout.
     */
    private Timer timer = null;//计时器
    private TimerTask timerTask;

    //接口回调
    private YxSdkEventListener sdkEventListener;
    /**
     * Fetched from FloatViewImpl.getInstance on demand and reset to null by removeFloatView.
     */
    private FloatViewImpl mIFloatView;

    private YxSdk() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static YxSdk getInstance() {
        if (instance == null) {
            instance = new YxSdk();
        }
        return instance;
    }

    //接口回调
    public YxSdkEventListener getSdkEventListener() {
        return sdkEventListener;
    }


    public LoginRegisterDialog getLoginRegisterDialog() {
        return mLoginRegisterDialog;
    }

    public void setLoginRegisterDialog(LoginRegisterDialog loginRegisterDialog) {
        this.mLoginRegisterDialog = loginRegisterDialog;
    }

    /**
     * Runs HeartbeatTask at once and then every 300000 ms (1000 * 60 * 5, five minutes) on the
     * Timer's background thread. Each call builds a new Timer, so calls are meant to alternate
     * with outTimeout.
     */
    public void scheduleTimeout() {
        timer = new Timer();
        timerTask = new HeartbeatTask();
        timer.schedule(timerTask, 0, 1000 * 60 * 5);
    }

    /**
     * Cancelling the Timer stops further runs and purge drops cancelled tasks; nulling both fields
     * turns a repeated call into a no-op and lets scheduleTimeout start fresh.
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
     * 自动登录
     */
    public void autoLogin(Activity context) {
        Log.d(TAG, "autoLogin() called with: context = [" + context + "]");
        // Forwards to doLogin, so the same network check and single-dialog reuse apply.
        doLogin(context);
    }


    /**
     * 上传游戏角色信息
     *
     * @param map 参数
     * @param type 类型
     */
    public void syncInfo(Map<String, String> map, int type) {
        Log.d(TAG, "syncInfo() called with: map = [" + map + "], type = [" + type + "]");

        try {
            // Uses the Activity stored by init, not a parameter; any failure is logged and
            // swallowed, so the game is not interrupted.
            new SyncGameData(map).syncGameData(context);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    public void init(final Activity context, YxSdkEventListener sdkEventListener) {
        init(context, sdkEventListener, false);
    }

    /**
     * SDK 初始化
     *
     * @param context
     * @param sdkEventListener
     * @param isAutoLogin 是否自动登录（false：否 true：是）
     */
    public void init(final Activity context, YxSdkEventListener sdkEventListener, boolean isAutoLogin) {

        Log.d(TAG, "init() called with: context = [" + context + "], sdkEventListener = [" + sdkEventListener + "]");
        // Preferences, toasts, channel id, listener and auto-login flag are all set up before
        // InitdataActivity starts, so they are in place for initSuccess and later calls.
        this.context = context;
        PreferUtils.openFile(context);
        ToastUtils.init(context);
        SystemUtils.saveChannelId(context);
        this.sdkEventListener = sdkEventListener;
        this.isAutoLogin = isAutoLogin;

        IntentUtils.startAty(context, InitdataActivity.class);

    }


    /**
     * 初始化成功：通知游戏，isAutoLogin 时随即打开登录框
     */
    public void initSuccess(String result) {
        // Throws NullPointerException if init has not supplied a listener. With isAutoLogin true,
        // the login dialog opens on the Activity stored by init.
        sdkEventListener.onInitSuccess(result);
        if (isAutoLogin) {
            autoLogin(context);
        }
    }

    /**
     * 登录
     *
     * @param context
     */
    public void doLogin(final Activity context) {
        Log.d(TAG, "doLogin() called with: context = [" + context + "]");
        // Without a connection, only a short toast is shown and no dialog is created.
        if (!NetWorkUtils.checkNetState(context)) {
            Toast.makeText(context, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is built once with the first Activity passed here, and later calls reuse
            // it even with a different Activity; the isShowing check keeps it from being shown
            // twice.
            if (mLoginRegisterDialog == null) {
                mLoginRegisterDialog = new LoginRegisterDialog(context);
            }
            if (!mLoginRegisterDialog.isShowing()) {
                mLoginRegisterDialog.show();
            }
        }
    }

    /**
     * 支付
     *
     * @param context
     * @param orderInfo 支付信息
     */
    public void showPay(Activity context, YxOrderInfo orderInfo) {
        Log.d(TAG, "showPay() called with: context = [" + context + "], orderInfo = [" + orderInfo + "]");


        // Checks run in the order network, session, order; the first failure shows a toast and
        // returns, so no payment step runs.
        if (!NetWorkUtils.checkNetState(context)) {
            Toast.makeText(context, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!SessionUtils.isLogin()) {
            ToastUtils.show("请先登录", context);
            return;
        }
        // checkOrder returns the string "true" when the order passes; any other string is the
        // message, so it is evaluated a second time to get the text for the toast.
        if (!"true".equals(OrderCheckUtils.checkOrder(orderInfo))) {
            ToastUtils.show(OrderCheckUtils.checkOrder(orderInfo), context);
            return;
        }

        try {

            // FcmPayUtil takes over the payment flow; exceptions it throws are logged and not
            // reported to the game.
            new FcmPayUtil(context, orderInfo).checkFcm();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    public Activity getContext() {
        return this.context;
    }

    /**
     * 显示悬浮窗（登录状态下）
     *
     * @param context
     */
    public void showFloatView(Activity context) {
        Log.d(TAG, "showFloatView() called with: context = [" + context + "]");
        try {
            // Both branches of this check take the same steps. On API 18 (JELLY_BEAN_MR2) or later
            // the view is fetched once and shown only when loginState and SessionUtils.isLogin()
            // are both true; below API 18 nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (mIFloatView == null) {
                        mIFloatView = FloatViewImpl.getInstance(context);
                    }
                    if (loginState && SessionUtils.isLogin()) {
                        mIFloatView.showFloat();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (mIFloatView == null) {
                        mIFloatView = FloatViewImpl.getInstance(context);
                    }
                    if (loginState && SessionUtils.isLogin()) {
                        mIFloatView.showFloat();
                    }

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * 切换账号
     *
     * @param context
     */
    public void switchAccount(Activity context) {
        // The heartbeat stops before the game is told to switch accounts; there is no listener
        // null check here, so init must have run.
        outTimeout();
        sdkEventListener.onGameSwitchAccount();
        Log.d(TAG, "switchAccount() called with: context = [" + context + "]");
    }

    /**
     * 移除悬浮窗
     */
    public void removeFloatView() {
        try {
            // Nulling the field makes the next showFloatView fetch the view again from
            // FloatViewImpl.getInstance.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && mIFloatView != null) {
                mIFloatView.removeFloat();
                mIFloatView = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }

    }

    /**
     * 显示退出登录对话框
     *
     * @param context
     */
    public void exitLogin(Activity context) {
        try {
            // A new dialog is created on each call; errors from building or showing it are logged.
            new ExitLoginDialog(context).show();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * 通知游戏注销登录
     */
    public void logoutLogin() {
        // If init never set a listener, this returns without stopping the heartbeat or notifying
        // anyone.
        if (sdkEventListener == null) {
            return;
        }
        outTimeout();
        sdkEventListener.onLogoutLogin();


    }

    //Activity 生命周期start

    /**
     * 按照生命周期，调用相应方法
     *
     * @param context
     */
    public void onCreate(Activity context) {
        // Apart from onResume and onStop, the Activity hooks only log their arguments.
        Log.d(TAG, "onCreate() called with: context = [" + context + "]");


    }

    /**
     * 按照生命周期，调用相应方法
     *
     * 说明：
     * 悬浮窗（根据用户状态显示）
     *
     * @param context
     */
    public void onResume(Activity context) {
        // Paired with removeFloatView in onStop, so the float view comes back each time the game's
        // Activity resumes and goes away when it stops.
        showFloatView(context);
        Log.d(TAG, "onResume() called with: context = [" + context + "]");
    }

    /**
     * 按照生命周期，调用相应方法
     *
     * @param context
     */
    public void onPause(Activity context) {
        Log.d(TAG, "onPause() called with: context = [" + context + "]");
    }

    /**
     * 按照生命周期，调用相应方法
     *
     * @param context
     */
    public void onStart(Activity context) {
        Log.d(TAG, "onStart() called with: context = [" + context + "]");
    }

    /**
     * 按照生命周期，调用相应方法
     *
     * @param context
     */
    public void onRestart(Activity context) {
        Log.d(TAG, "onRestart() called with: context = [" + context + "]");
    }

    /**
     * 按照生命周期，调用相应方法
     *
     * @param context
     */
    public void onStop(Activity context) {
        Log.d(TAG, "onStop() called with: context = [" + context + "]");
        removeFloatView();
    }

    /**
     * 按照生命周期，调用相应方法
     *
     * @param context
     */
    public void onDestroy(Activity context) {
        Log.d(TAG, "onDestroy() called with: context = [" + context + "]");
    }

    /**
     * 按照生命周期，调用相应方法
     *
     * @param context
     * @param intent
     */
    public void onNewIntent(Activity context, Intent intent) {
        Log.d(TAG, "onNewIntent() called with: context = [" + context + "], intent = [" + intent + "]");
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: context = [" + context + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    /**
     * Receives permission results but takes no action, not even logging.
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed(Activity context) {
        Log.d(TAG, "onBackPressed() called with: context = [" + context + "]");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }

    //生命周期 end

    //application 生命周期 start

    /**
     * 按照生命周期，调用相应方法
     *
     * @param application
     * @param base
     */
    public void appOnCreate(Application application, Context base) {
        // The Application hooks only log; xUtils3 setup happens in YxApplication.onCreate.
        Log.d(TAG, "appOnCreate() called with: application = [" + application + "], context = [" + base + "]");
    }

    /**
     * 按照生命周期，调用相应方法
     *
     * @param base
     */
    public void appAttachBaseContext(Context base) {
        Log.d(TAG, "appAttachBaseContext() called with: context = [" + base + "]");
    }

    /**
     * 按照生命周期，调用相应方法
     *
     * @param application
     * @param newConfig
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {

        Log.d(TAG, "onConfigurationChanged() called with: application = [" + application + "], configuration = [" + newConfig + "]");

    }


    /**
     * 登录状态
     *
     * @return
     */
    public boolean isLoginState() {
        // Returns only the local flag; SessionUtils.isLogin() is tracked separately.
        return loginState;
    }


    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }


}
