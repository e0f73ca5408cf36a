/*
 * Reads device identifiers. Each system lookup is wrapped so that a null or any Exception becomes
 * "". The device UUID is created once and then persisted through PreferUtils. The IMEI is taken
 * from the lower-layer SystemUtils. getIdCard builds an id-number-shaped string from a birthday.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：系统给不出的值返回 "".
 */
public class YileUtil {

    private YileUtil() {
    }

    /**
     * 设备 UUID，首次生成后保存在偏好中.
     */
    public static String getJfUuid() {
        String uuid = PreferUtils.getString("jfuuid", "");
        // On the first call, or once the key has been cleared, a random UUID is generated and
        // stored, so later calls return that same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferUtils.put("jfuuid", uuid);
        }
        return uuid;
    }

    public static String getAndroidId(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or connection info throws a NullPointerException, which the
            // catch turns into "".
            return orEmpty(wifiManager.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        try {
            // Build.getSerial throws a SecurityException when the app lacks the phone-state
            // permission, and that also becomes "".
            return orEmpty(Build.getSerial());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return im.yixin.sdk.base.utils.SystemUtils.getImei(context);
    }

    public static String getIccid(Context context) {
        try {
            return orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 由生日（yyyyMMdd）拼成的 18 位证件号形式，生日位于第 7~14 位；生日为空时返回 "".
     */
    public static String getIdCard(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        // Birthday 20000101 gives 000000200001010000, which is 18 characters; the length of the
        // birthday is not checked, so other lengths give other lengths.
        return String.format("000000%s0000", birthday);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
