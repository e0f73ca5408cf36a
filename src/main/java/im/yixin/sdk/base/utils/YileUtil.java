/*
 * Checks runtime permissions through the support library's ContextCompat. checkPemissions narrows
 * the check to write access on external storage.
 */
package im.yixin.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class YileUtil {

    private YileUtil() {
    }

    /**
     * 是否已授予该权限
     */
    public static boolean checkPemission(Activity activity, String permission) {
        // On systems without runtime permissions, a permission declared in the manifest is
        // reported as granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否已授予下载所需的存储权限
     */
    public static boolean checkPemissions(Activity activity) {
        return checkPemission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
