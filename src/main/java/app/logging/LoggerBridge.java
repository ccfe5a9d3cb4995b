/*
 * Routes each ILoggerOperation call to whatever logger SdkController.getInstance().getLogger()
 * returns at the moment of that call, behind a lazily created singleton.
 */
package app.logging;

import biu.core.SdkController;

import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

public class LoggerBridge implements ILoggerOperation{

    public static LoggerBridge instance;

    /**
     * Creates the instance on the first call; the null check and the assignment both run under the
     * class lock, so concurrent first calls get one object.
     */
    public static LoggerBridge getInstance() {
        synchronized (LoggerBridge.class) {
            if (instance == null) {
                instance = new LoggerBridge();
            }
        }

        return instance;
    }

    @Override
    public void error(Throwable throwable, String content) {
        SdkController.getInstance().getLogger().error(throwable, content);
    }

    @Override
    public void log(String method, Object msg) {
        SdkController.getInstance().getLogger().log(method, msg);
    }

    @Override
    public void warn(String method, String msg) {
        SdkController.getInstance().getLogger().warn(method, msg);
    }
}
