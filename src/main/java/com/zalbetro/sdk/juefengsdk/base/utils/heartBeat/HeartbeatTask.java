/*
 * A TimerTask that, on each run by its Timer, builds a new HeartbeatUtil for the stored thirdType
 * and syncs one heartbeat using the stored activity.
 */
package com.zalbetro.sdk.juefengsdk.base.utils.heartBeat;

import android.app.Activity;

import java.util.TimerTask;

/**
 * 上传心跳的定时器：每次运行发送一次心跳.
 */
public class HeartbeatTask extends TimerTask {

    private Activity activity;
    private String thirdType;

    public HeartbeatTask(Activity activity, String thirdType) {
        this.activity = activity;
        this.thirdType = thirdType;
    }

    @Override
    public void run() {
        new HeartbeatUtil(thirdType).syncHeartbeatUtil(activity);
    }
}
