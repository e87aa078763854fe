// Stand-in for the Twitter sign-in SDK: its logger setting.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
