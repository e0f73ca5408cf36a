/*
 * Shows a toast through the lower-layer ToastUtils. The one-argument form takes its context from
 * the JFSDK singleton's context field, so that field must be set first.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;

import com.zalbetro.sdk.juefengsdk.JFSDK;

/**
 * 提示工具.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * 用 JFSDK.init 传入的游戏 Activity 提示，SDK 自己的界面尚未出现时也可用.
     */
    public static void show(String msg) {
        show(msg, JFSDK.getInstance().context);
    }

    public static void show(String msg, Context context) {
        im.yixin.sdk.base.utils.ToastUtils.show(msg, context);
    }
}
