/*
 * Wraps one private SharedPreferences file, "yixin_sdk", kept in a static field shared by every
 * caller. openFile must run before put or any getter, because they all use that field and it is
 * null until then. put chooses the typed setter from the runtime class of the value, and the
 * getters return the default when a key is absent.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 存取
 */
public class PreferUtils {

    private static final String FILE_NAME = "yixin_sdk";

    private static SharedPreferences sp;

    private PreferUtils() {
    }

    /**
     * 打开配置文件，其他方法使用前须先调用
     */
    public static void openFile(Context context) {
        // Taking the application context keeps the static field from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存 String、boolean、int 类型的值
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any value that is neither Boolean nor Integer goes through this String branch.
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background, but the in-memory value is visible to the
        // getters right away.
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
