/*
 * Converts between second-based timestamps and yyyy-MM-dd HH:mm:ss text in the device's default
 * time zone; formatTime gives the same result as format.
 */
package util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：登录时间为秒级时间戳
 */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 秒级时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String format(long seconds) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // seconds times 1000 gives the milliseconds that Date expects.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * 供日志显示的登录时间
     */
    public static String formatTime(long seconds) {
        return format(seconds);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为 Date，无法解析时返回 null
     */
    public static Date toDate(String text) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text, new ParsePosition(0));
    }
}
