/*
 * Robolectric tests of the Application class's start-up and shut-down. They cover what onCreate
 * sets up, how it moves stored files from the cache directory to the files directory, what its
 * periodic task does, how its crash handler passes crashes on, and how its broadcast receivers
 * react. Every test shares one application instance, its injector and its default preferences, so
 * tests that change state re-run onCreate or restore what they touched.
 */
package com.mirabex.tunekast3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.axhive.cache.atlas.AtlasCache;
import com.axhive.logging.Log;
import com.axhive.logging.LogFactory;
import com.axhive.logging.SaveLastLogger;
import com.axhive.utils.CustomToast;
import com.axhive.utils.TesterServiceAccessor;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.mirabex.media.MediaPlayerService;
import com.mirabex.media.MediaServiceFacade;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.auto.MediaMenuItem;
import com.mirabex.tunekast3.utils.Config;
import com.twitter.sdk.android.core.Twitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * The running application is the app's own subclass, so the cast gives access to its methods.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private final Injector injector = roboguice.RoboGuice.getBaseApplicationInjector(app);
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Reads what the SAVE_LAST logger has kept, which the tests search for start-up messages.
     */
    private static String lastLogs() {
        return ((SaveLastLogger) LogFactory.getBy(LogFactory.LogNames.SAVE_LAST)).getLastLogs();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void onCreateStartsTheApp() {
        assertSame(app, Application.getInstance());
        // Start-up of billing is checked through its log line, not through the billing client
        // itself.
        assertTrue(lastLogs().contains("Billing client connected successfully"));
        assertTrue(TesterServiceAccessor.get().running);
        assertEquals(R.drawable.icon_notifications, MediaPlayerService.ICON_FOR_NOTIFICATION_RES);
        assertEquals(app.getString(R.string.notification_message), MediaPlayerService.DEFAULT_NOTIFICATION_TITLE);
        assertTrue(preferences.getBoolean("SHARED_IS_DEBUG", false));
        assertEquals("", preferences.getString("youtubeDeveloperKey", null));
        assertNotNull(Twitter.config);
        // The same name resolves to one instance each time, while a different name gives another
        // cache.
        AtlasCache titles = injector.getInstance(Key.get(AtlasCache.class, Names.named("titles")));
        assertSame(titles, injector.getInstance(Key.get(AtlasCache.class, Names.named("titles"))));
        assertNotSame(titles, injector.getInstance(Key.get(AtlasCache.class, Names.named("head_titles"))));
    }

    @Test
    public void storageUpgradeCopiesTempToFilesWithoutOverwriting() throws Exception {
        // Files are staged in the cache directory before onCreate runs again; StationProfile.2
        // also exists in the files directory, so the upgrade must leave that copy alone.
        Files.write(new File(app.getCacheDir(), "TrafficEditorData").toPath(), "{}".getBytes());
        Files.write(new File(app.getCacheDir(), "StationProfile.1").toPath(), "{\"weatherUrl\":\"w1\"}".getBytes());
        Files.write(new File(app.getCacheDir(), "StationProfile.2").toPath(), "{\"weatherUrl\":\"new\"}".getBytes());
        Files.write(new File(app.getFilesDir(), "StationProfile.2").toPath(), "old".getBytes());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.getCacheDir(), "AUTO_MENU_STORAGE")))) {
            out.writeObject(new MediaMenuItem());
        }
        app.onCreate();
        assertEquals("{}", read(new File(app.getFilesDir(), "TrafficEditorData")));
        // Only the weatherUrl field is checked, not the whole content.
        assertTrue(read(new File(app.getFilesDir(), "StationProfile.1")).contains("\"weatherUrl\":\"w1\""));
        // The existing "old" copy wins over the newer file in the cache directory.
        assertEquals("old", read(new File(app.getFilesDir(), "StationProfile.2")));
        // The serialized MediaMenuItem is checked only for being present.
        assertTrue(new File(app.getFilesDir(), "AUTO_MENU_STORAGE").exists());
    }

    @Test
    public void periodicActionsRestartTheTesterAndShareLogsOnce() throws Exception {
        injector.getInstance(Config.class).setProperty("sharingLogs", "true");
        TesterServiceAccessor.get().stop();
        // periodicActions is private, so it is reached by reflection.
        Method periodicActions = Application.class.getDeclaredMethod("periodicActions");
        periodicActions.setAccessible(true);
        // The first run restarts the tester stopped just above.
        periodicActions.invoke(app);
        assertTrue(TesterServiceAccessor.get().running);
        Log fileLogger = LogFactory.getBy(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT);
        // A second run keeps the same file logger, so log sharing is set up once.
        periodicActions.invoke(app);
        assertSame(fileLogger, LogFactory.getBy(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT));
        LogFactory.get().i(ApplicationTest.class, "to the file");
        LogFactory.get().close();
        assertTrue(read(new File(app.getFilesDir(), "log.txt")).contains("ApplicationTest: to the file"));
    }

    @Test
    public void crashesReachThePreviousHandlerWithTheLastLogs() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        // The recorder must be the default handler before the app installs its own, since the
        // app's handler is placed in front of the current one and passes crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
        app.setOurUncaughtedExceptionsHandlerBeforeCurrent();
        MainActivity.mainActivityRunning = true;
        // Each crash reaches the recorder with its type kept and a message built from the original
        // text, then "\nlogs:\n", then the last logs, e.g. "boom\nlogs:\n...Start application...".
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // NumberFormatException has no (String, Throwable) constructor: its (String) one is used.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NumberFormatException("bad"));
        assertTrue(handed.get(0) instanceof IllegalStateException);
        assertTrue(handed.get(0).getMessage().startsWith("boom\nlogs:\n"));
        assertTrue(handed.get(0).getMessage().contains("Start application"));
        assertTrue(handed.get(1) instanceof NumberFormatException);
        assertTrue(handed.get(1).getMessage().startsWith("bad\nlogs:\n"));
        // Handling a crash also clears the running flag and the RUNNING_INSTANCE preference, and
        // leaves the logs in debug_log.txt.
        assertFalse(MainActivity.mainActivityRunning);
        assertFalse(preferences.getBoolean("RUNNING_INSTANCE", true));
        assertTrue(read(new File(app.getFilesDir(), "debug_log.txt")).contains("Start application"));
    }

    @Test
    public void onTerminateStopsTheTesterAndTheTimer() {
        // Set first, so the check below proves that onTerminate clears it.
        MainActivity.mainActivityRunning = true;
        app.onTerminate();
        assertFalse(TesterServiceAccessor.get().running);
        assertFalse(MainActivity.mainActivityRunning);
        assertFalse(preferences.getBoolean("RUNNING_INSTANCE", true));
        // The host calls onTerminate again after each test.
        app.onCreate();
    }

    @Test
    public void receiversFollowTheCarAndTheNotification() {
        // Broadcasts are delivered on the main looper, so it is idled before each check.
        app.sendBroadcast(new Intent("com.google.android.gms.car.media.STATUS").putExtra("media_connection_status", "media_connected"));
        shadowOf(Looper.getMainLooper()).idle();
        // A media_connected status turns car mode on and media_disconnected turns it off.
        assertTrue(CustomToast.carModeInformationProvider.isCarMode());
        app.sendBroadcast(new Intent("com.google.android.gms.car.media.STATUS").putExtra("media_connection_status", "media_disconnected"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CustomToast.carModeInformationProvider.isCarMode());

        // Starting the radio shows the media notification, which sets NOTIFICATION_SHOWED;
        // ModulesTest sets the same flag to let OneSignal start.
        injector.getInstance(MediaServiceFacade.class).playRadio();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.getBoolean("NOTIFICATION_SHOWED", false));
    }
}
