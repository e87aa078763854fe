// Stand-in for the axhive tester service: keeps its context and whether it runs.
package com.axhive.utils;

import android.content.Context;

public class TesterServiceAccessor {
    private static final TesterServiceAccessor instance = new TesterServiceAccessor();
    public Context appContext;
    public boolean running;

    public static TesterServiceAccessor get() {
        return instance;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void start() {
        running = true;
    }

    public void checkAndStartService() {
        if (!running) {
            start();
        }
    }

    public void stop() {
        running = false;
    }
}
