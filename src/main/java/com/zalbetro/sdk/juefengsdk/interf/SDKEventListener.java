/*
 * Callbacks the game implements to learn the outcomes of login, init, payment, exit and logout.
 * onInitSuccess carries a boolean flag alongside its result string. GameActivity's implementation
 * records every call.
 */
package com.zalbetro.sdk.juefengsdk.interf;

import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;

/**
 * SDK 事件回调，由游戏实现.
 */
public interface SDKEventListener {

    void onLoginSuccess(LogincallBack result);

    void onLoginFailed(LoginErrorMsg msg);

    void onInitSuccess(String result, boolean flag);

    void onInitFaild(String result);

    void onPaySuccessCallback(PaySuccessInfo info);

    void onPayFaildCallback(PayFaildInfo info);

    void onExit(String result);

    void onCancleExit(String result);

    void onLogoutLogin();
}
