/*
 * Sends a game character's data to the server and logs the reply. syncGameData reads fixed keys
 * from the map given to the constructor and calls the proxied HTTP service with this object, the
 * endpoint path, the session token and the channel id first. The two private methods log a reply
 * bean or an error code and message.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.util.Log;

import im.yixin.sdk.services.bean.SyncGameInfoBean;

import java.util.Map;

/**
 * 上传游戏角色信息
 */
public class SyncGameData {

    private static final String TAG = "SyncGameData";

    private Map<String, String> map;

    public SyncGameData(Map<String, String> map) {
        this.map = map;
    }

    /**
     * 以当前登录的 token 和渠道号发送角色信息
     */
    public void syncGameData(Activity activity) {
        // A missing map key is sent as null. The map is read at call time, so changes made to it
        // after construction are sent. The last argument is the current time in milliseconds, as
        // text.
        ProxyUtils.getHttpProxy().syncGameData(this, "game/syncGameData", SessionUtils.getSession(),
                map.get("level"), SessionUtils.getChannelId(activity), map.get("roleId"), map.get("roleName"),
                map.get("serverId"), map.get("serverName"), map.get("experience"), map.get("attach"),
                System.currentTimeMillis() + "");
    }

    private void refreshSyncGameData(SyncGameInfoBean bean) {
        Log.d(TAG, "refreshSyncGameData() called with: code = [" + bean.getCode() + "], msg = [" + bean.getMsg() + "]");
    }

    private void showErrorMessage(Integer errorCode, String errorMessage) {
        Log.e(TAG, "syncGameData failed: code = [" + errorCode + "], msg = [" + errorMessage + "]");
    }
}
