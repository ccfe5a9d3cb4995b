/*
 * Converts dp values to pixels with the system display metrics, captured once when the class
 * loads.
 */
package com.lanmera.hlsdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum PixValue
{
    /*dip*/

    dip
    {
        @Override
        public int valueOf(float value)
        {
            // E.g. density 2.75 × 10 dp = 27.5, rounded to 28.
            return Math.round(m.density * value);
        }
    };


    /*值转换*/
    public abstract int valueOf(float value);

    public static DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
}
