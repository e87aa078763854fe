// Stand-in for the axhive logging library: builds the loggers that the saved configuration enables.
package com.axhive.logging;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LogFactory {
    public enum LogNames { SAVE_LAST, SAVE_TO_FILE_NO_ENCRYPT }

    private static ContextGetter contextGetter;
    private static final Map<LogNames, Log> loggers = Collections.synchronizedMap(new EnumMap<>(LogNames.class));

    // Every line goes to android.util.Log and to each configured logger.
    private static final Log all = new Log() {
        @Override
        protected void write(int priority, Class<?> cls, String message) {
            android.util.Log.println(priority, tag(cls), message);
            synchronized (loggers) {
                for (Log log : loggers.values()) {
                    log.write(priority, cls, message);
                }
            }
        }

        @Override
        public void close() {
            synchronized (loggers) {
                for (Log log : loggers.values()) {
                    log.close();
                }
            }
        }
    };

    public static void setContextGetter(ContextGetter getter) {
        contextGetter = getter;
    }

    public static void configure() {
        ConfigurationHelper helper = new ConfigurationHelper();
        synchronized (loggers) {
            loggers.clear();
            if (helper.isLoggerEnabled(LogNames.SAVE_LAST)) {
                loggers.put(LogNames.SAVE_LAST, new SaveLastLogger());
            }
            if (helper.isLoggerEnabled(LogNames.SAVE_TO_FILE_NO_ENCRYPT)) {
                try {
                    loggers.put(LogNames.SAVE_TO_FILE_NO_ENCRYPT,
                            new FileLogger(new File(contextGetter.getContext().getFilesDir(), "log.txt")));
                } catch (IOException e) {
                    android.util.Log.e("LogFactory", "Can't open the log file", e);
                }
            }
        }
    }

    public static Log get() {
        return all;
    }

    public static Log getBy(LogNames name) {
        return loggers.get(name);
    }

    // Appends lines to a file.
    static class FileLogger extends Log {
        private final PrintWriter out;

        FileLogger(File file) throws IOException {
            out = new PrintWriter(new FileWriter(file, true), true);
        }

        @Override
        protected void write(int priority, Class<?> cls, String message) {
            out.println(tag(cls) + ": " + message);
        }

        @Override
        public void close() {
            out.close();
        }
    }

    // The enabled loggers, saved in SharedPreferences. SAVE_LAST is on by default.
    public static class ConfigurationHelper {
        private final SharedPreferences preferences =
                contextGetter.getContext().getSharedPreferences("log_configuration", 0);
        private final Set<String> enabled =
                new HashSet<>(preferences.getStringSet("enabled", Set.of(LogNames.SAVE_LAST.name())));

        public boolean isLoggerEnabled(LogNames name) {
            return enabled.contains(name.name());
        }

        public void enableLogger(LogNames name) {
            enabled.add(name.name());
        }

        public void saveConfig() {
            preferences.edit().putStringSet("enabled", enabled).commit();
        }
    }
}
