// Stand-in for the pillowcase tools library's ILoggerOperation: the log/warn/error contract its loggers and the SDK's classes share.
package com.pillowcase.normal.tools.logger.impl;

public interface ILoggerOperation {
    void log(String method, Object msg);

    void warn(String method, String msg);

    void error(Throwable throwable, String method);
}
