/*
 * A service whose onBind returns null, so clients cannot bind to it; it does no work of its own.
 */
package com.zalbetro.sdk.juefengsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SDK 的后台服务，退出对话框会停止它；目前不承担任何工作.
 */
public class JFSDKService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
