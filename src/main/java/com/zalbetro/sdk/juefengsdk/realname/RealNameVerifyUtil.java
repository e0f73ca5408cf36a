/*
 * A lazily created singleton. Each forceVerify call builds and shows its own RealNameDialog on the
 * given activity, with an optional verify listener.
 */
package com.zalbetro.sdk.juefengsdk.realname;

import android.app.Activity;

/**
 * 强制实名：在给定 Activity 上显示 RealNameDialog.
 */
public class RealNameVerifyUtil {

    private static RealNameVerifyUtil instance;

    private RealNameVerifyUtil() {
    }

    public static RealNameVerifyUtil getInstance() {
        // Created on first use. The check is not synchronized.
        if (instance == null) {
            instance = new RealNameVerifyUtil();
        }
        return instance;
    }

    public void forceVerify(Activity activity) {
        // The one-argument form shows the dialog with a null listener.
        forceVerify(activity, null);
    }

    public void forceVerify(Activity activity, RealNameDialog.VerifyListener listener) {
        // A new dialog is made on every call, so two calls show two dialogs.
        RealNameDialog dialog = new RealNameDialog(activity);
        dialog.setListener(listener);
        dialog.show();
    }
}
