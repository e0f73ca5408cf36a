/*
 * Timer task that, on each run, syncs a heartbeat through a fresh HeartbeatUtil using the SDK's
 * current context.
 */
package im.yixin.sdk.base.utils;

import im.yixin.sdk.YxSdk;

import java.util.TimerTask;

/**
 * 上传心跳的定时器
 */

public class HeartbeatTask extends TimerTask {
    @Override
    public void run() {
        new HeartbeatUtil().syncHeartbeatUtil(YxSdk.getInstance().getContext());
    }
}
