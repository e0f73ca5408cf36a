/*
 * Shows short toasts. init stores the application context in a static field that the one-argument
 * show uses, so init must run before it. The two-argument form takes its own context.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtils {

    private static Context mContext;

    private ToastUtils() {
    }

    public static void init(Context context) {
        // The application context keeps the static field from holding an Activity.
        mContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        show(msg, mContext);
    }

    public static void show(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
