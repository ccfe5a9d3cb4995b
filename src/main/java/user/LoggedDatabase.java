/*
 * Makes sure the database field inherited from BaseLogger holds a UserDbHelper built from the
 * activity, creating one only if it is still null, and sends log, warn and error calls to the
 * SdkController singleton's logger.
 */
package user;

import android.app.Activity;

import base.BaseLogger;
import biu.core.SdkController;
import db.UserDbHelper;

public class LoggedDatabase extends BaseLogger {

    public LoggedDatabase(Activity activity) {
        super(activity);
        if (database == null) {
            database = new UserDbHelper(activity);
        }
    }

    @Override
    public void log(String tag, Object obj) {
        SdkController.getInstance().getLogger().log(tag, obj);
    }

    @Override
    public void warn(String tag, String message) {
        SdkController.getInstance().getLogger().warn(tag, message);
    }

    @Override
    public void error(Throwable e, String tag) {
        SdkController.getInstance().getLogger().error(e, tag);
    }
}
