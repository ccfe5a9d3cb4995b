// Stand-in for ByteDance's AppLog InitConfig (the Toutiao attribution SDK's init settings): a plain bean that keeps what it is told.
package com.bytedance.applog;

public class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public Logger logger;
    public boolean enablePlay;
    public boolean abEnable;
    public boolean autoStart;

    /** The SDK's log sink: gets each log line and its Throwable (may be null). */
    public interface Logger {
        void log(String message, Throwable throwable);
    }

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
