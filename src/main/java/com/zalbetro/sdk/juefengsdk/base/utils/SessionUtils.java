/*
 * Static accessors for session data, split across two stores. Session, user id, real-name flag,
 * age and channel id are forwarded to the lower-layer SessionUtils. The token, the thirdUserId,
 * the server fields and the role fields go straight to PreferUtils under fixed string keys. The
 * getters backed by preferences return "" when nothing was stored. Server id and role id have
 * setters only.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;

/**
 * 提供当前session保存的方法。session、realFlag、age、userId、channelId 交给
 * im.yixin.sdk.base.utils.SessionUtils，两层读写同一份.
 */
public class SessionUtils {

    private SessionUtils() {
    }

    public static void putSession(String session) {
        im.yixin.sdk.base.utils.SessionUtils.putSession(session);
    }

    public static String getSession() {
        return im.yixin.sdk.base.utils.SessionUtils.getSession();
    }

    /**
     * The key string is the only link between this setter and getJFToken; if one side's key
     * changes, tokens already stored are no longer found.
     */
    public static void putJFToken(String jfToken) {
        PreferUtils.put("jfToken", jfToken);
    }

    public static String getJFToken() {
        return PreferUtils.getString("jfToken", "");
    }

    /**
     * Stored under its own key, separate from the userId kept by the lower layer.
     */
    public static void putThirdUserId(String thirdUserId) {
        PreferUtils.put("thirdUserId", thirdUserId);
    }

    public static String getThirdUserId() {
        return PreferUtils.getString("thirdUserId", "");
    }

    public static void putUserId(String userId) {
        im.yixin.sdk.base.utils.SessionUtils.putUserId(userId);
    }

    public static String getUserId() {
        return im.yixin.sdk.base.utils.SessionUtils.getUserId();
    }

    /**
     * 是否实名（Yx 层实名成功后存 "1"）
     */
    public static boolean isRealFlag() {
        return im.yixin.sdk.base.utils.SessionUtils.isRealFlag();
    }

    public static int getAge() {
        return im.yixin.sdk.base.utils.SessionUtils.getAge();
    }

    /**
     * 获取渠道号，不存在时返回由YIXIN_APPID拼成的默认渠道号
     */
    public static String getChannelId(Context context) {
        return im.yixin.sdk.base.utils.SessionUtils.getChannelId(context);
    }

    /**
     * Name and id are stored under separate keys; only the name can be read back here.
     */
    public static void putServiceName(String serviceName) {
        PreferUtils.put("serviceName", serviceName);
    }

    public static String getServiceName() {
        return PreferUtils.getString("serviceName", "");
    }

    public static void putServiceId(String serviceId) {
        PreferUtils.put("serviceId", serviceId);
    }

    public static void putRoleId(String roleId) {
        PreferUtils.put("roleId", roleId);
    }

    public static void putRoleName(String roleName) {
        PreferUtils.put("roleName", roleName);
    }

    public static String getRoleName() {
        return PreferUtils.getString("roleName", "");
    }

    public static void putLevel(String level) {
        PreferUtils.put("level", level);
    }

    public static String getLevel() {
        return PreferUtils.getString("level", "");
    }
}
