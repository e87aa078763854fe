/*
 * Writes the lines kept by the save-last logger into debug_log.txt in the files dir, replacing the
 * file each time. It can also dump the heap next to that file.
 */
package com.mirabex.tunekast3.utils;

import android.app.Application;
import android.os.Debug;

import com.axhive.logging.Log;
import com.axhive.logging.LogFactory;
import com.axhive.logging.SaveLastLogger;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Saves the last log lines to debug_log.txt in the files dir, and a heap dump beside it when asked.
 */
@Singleton
public class LogCollector {
    private final File dir;

    @Inject
    public LogCollector(Application application) {
        dir = application.getFilesDir();
    }

    public void saveLog(boolean writeHprof) {
        Log log = LogFactory.getBy(LogFactory.LogNames.SAVE_LAST);
        try (FileWriter out = new FileWriter(new File(dir, "debug_log.txt"))) {
            // If the save-last logger is some other kind of log, an empty file is still written.
            out.write(log instanceof SaveLastLogger ? ((SaveLastLogger) log).getLastLogs() : "");
            if (writeHprof) {
                // The dump runs while the text file is still open and shares its catch, so a
                // failed dump is logged as a failed save.
                Debug.dumpHprofData(new File(dir, "debug_log.hprof").getPath());
            }
        } catch (IOException e) {
            android.util.Log.e("LogCollector", "Can't save the log", e);
        }
    }
}
