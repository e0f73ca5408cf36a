/*
 * Converts sp to pixels using the display metrics, which include the user's font scale.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static int sp2px(Context context, float spValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, so 14.6
        // becomes 15 and 14.4 becomes 14.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
