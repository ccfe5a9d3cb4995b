/*
 * Converts dp and sp sizes to whole pixels using the context's display metrics.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算：dp、sp 转为像素。
 */
public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dp(Context context, float dp) {
        // The cast truncates: 10dp at density 1.5 gives 15, but 1dp at density 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * sp 转 px
     */
    public static int sp(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
