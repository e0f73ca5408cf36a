/*
 * Callbacks that the embedding game implements to learn the outcome of SDK actions: init, login,
 * logout, account switches, order creation, payment and exit. Each outcome carries its own bean or
 * text. For example, login success carries a YxLogincallBack, login failure a YxLoginErrorMsg, and
 * payment failure a YxPayFaildInfo.
 */
package im.yixin.sdk.interf;

import im.yixin.sdk.services.bean.CreatOrderInfo;
import im.yixin.sdk.services.bean.YxLoginErrorMsg;
import im.yixin.sdk.services.bean.YxLogincallBack;
import im.yixin.sdk.services.bean.YxPayFaildInfo;
import im.yixin.sdk.services.bean.YxPaySuccessInfo;

/**
 * YxSdk 的事件回调，由接入方实现
 */
public interface YxSdkEventListener {

    void onLoginSuccess(YxLogincallBack result);

    void onLoginFailed(YxLoginErrorMsg loginErrorMsg);

    void onInitSuccess(String result);

    void onInitFaild(String result);

    void onPaySuccessCallback(YxPaySuccessInfo paySuccessInfo);

    void onPayFaildCallback(YxPayFaildInfo result);

    void onCreatedOrder(CreatOrderInfo creatOrderInfo);

    void onExit(String result);

    void onCancleExit(String result);

    void onLogoutLogin();

    void onSwitchAccountSuccess(YxLogincallBack logincallBack);

    void onGameSwitchAccount();
}
