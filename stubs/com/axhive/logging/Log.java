// Stand-in for the axhive logging library: one logger.
package com.axhive.logging;

public abstract class Log {
    protected abstract void write(int priority, Class<?> cls, String message);

    static String tag(Class<?> cls) {
        return cls == null ? "(no class)" : cls.getSimpleName();
    }

    public void i(Class<?> cls, String message) {
        write(android.util.Log.INFO, cls, message);
    }

    public void w(Class<?> cls, String message) {
        write(android.util.Log.WARN, cls, message);
    }

    public void e(Class<?> cls, String message) {
        write(android.util.Log.ERROR, cls, message);
    }

    public void e(Class<?> cls, String message, Throwable t) {
        e(cls, message + "\n" + android.util.Log.getStackTraceString(t));
    }

    public void close() {
    }
}
