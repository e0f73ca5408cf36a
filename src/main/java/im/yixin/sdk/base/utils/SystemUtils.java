/*
 * Reads device and app facts: manifest meta-data, device model and id, network type, and money as
 * two-decimal text. saveChannelId builds a channel string from the YIXIN_APPID meta-data and
 * stores it through SessionUtils, and getNetWorkStates backs NetWorkUtils.checkNetState. The
 * meta-data and device-id lookups log failures and return "" instead of throwing.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 系统、设备信息
 */
public class SystemUtils {

    private static final String TAG = "SystemUtils";

    private SystemUtils() {
    }

    /**
     * 保存渠道号：YIXIN_APPID_1_1
     */
    public static void saveChannelId(Context context) {
        // With YIXIN_APPID set to 123 the stored id is "123_1_1". Without it, the id is "_1_1".
        SessionUtils.putChannleId(String.format("%s_%s_%s", getMetaData("YIXIN_APPID", context), "1", "1"));
    }

    /**
     * 读取 AndroidManifest.xml 中 application 的 meta-data，没有时返回 ""
     */
    public static String getMetaData(String name, Context context) {
        try {
            // The GET_META_DATA flag is needed, because without it metaData comes back null.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // toString also covers numeric meta-data, which the manifest can deliver as an Integer
            // rather than a String.
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "" + e.getMessage());
            return "";
        }
    }

    /**
     * 设备型号和系统版本
     */
    public static String getDeviceInfo() {
        return Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 设备号，系统不提供时返回 ""
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This call can throw a SecurityException when the phone-state permission is missing,
            // or return null. Both cases end as "".
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return "";
        }
    }

    /**
     * 金额保留两位小数
     */
    public static String getDouble(double money) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds HALF_UP to
        // "2.68" and 3 becomes "3.00". toPlainString avoids scientific notation.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 网络状态：-1 无网络，0 移动网络，1 wifi
     */
    public static int getNetWorkStates(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, for example in airplane
        // mode.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Every connected type other than wifi, such as Ethernet or Bluetooth, is reported as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
