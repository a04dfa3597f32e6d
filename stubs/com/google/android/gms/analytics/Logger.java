// Stand-in for Google Analytics' logger.
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int logLevel);
}
