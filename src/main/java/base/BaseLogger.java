/*
 * Abstract base that fixes the owning Activity at construction. The database helper is left as a
 * public field that stays null until a caller assigns it.
 */
package base;

import android.app.Activity;

import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

import db.UserDbHelper;

/**
 * 本地数据库访问的基类：持有 Activity 与数据库 helper，日志由子类转给 SdkController 的 logger
 */
public abstract class BaseLogger implements ILoggerOperation {
    public final Activity activity;
    public UserDbHelper database;

    public BaseLogger(Activity activity) {
        this.activity = activity;
    }
}
