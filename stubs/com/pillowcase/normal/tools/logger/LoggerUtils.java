// Stand-in for the pillowcase tools library's LoggerUtils: a tagged logcat logger; log/warn only print in debug mode, errors always print.
package com.pillowcase.normal.tools.logger;

import android.util.Log;

import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

public class LoggerUtils implements ILoggerOperation {
    private final boolean debug;
    private final String tag;

    public LoggerUtils(boolean debug, String tag) {
        this.debug = debug;
        this.tag = tag;
    }

    @Override
    public void log(String method, Object msg) {
        if (debug) {
            Log.d(tag, method + " : " + msg);
        }
    }

    @Override
    public void warn(String method, String msg) {
        if (debug) {
            Log.w(tag, method + " : " + msg);
        }
    }

    @Override
    public void error(Throwable throwable, String method) {
        Log.e(tag, method, throwable);
    }
}
