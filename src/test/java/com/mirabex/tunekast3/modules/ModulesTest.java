/*
 * Robolectric tests of how start-up turns config properties into modules. A module is registered
 * under its name only when it is switched on and its settings are valid, and its SDK is started
 * with values taken from the config. Tests set properties, re-run onCreate and read the result
 * from the module factory or from each SDK's recorded start arguments.
 */
package com.mirabex.tunekast3.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.adobe.mobile.Config;
import com.comscore.Analytics;
import com.gigya.android.sdk.Gigya;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.inject.Injector;
import com.mirabex.tunekast3.Application;
import com.nielsen.app.sdk.AppSdk;
import com.onesignal.OneSignal;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private final Injector injector = RoboGuice.getBaseApplicationInjector(app);
    private final com.mirabex.tunekast3.utils.Config config = injector.getInstance(com.mirabex.tunekast3.utils.Config.class);
    private final ApplicationModuleFactory factory = injector.getInstance(ApplicationModuleFactory.class);
    /**
     * Names under which the factory registers modules; none is registered before the config
     * switches it on.
     */
    private final List<String> names =
            Arrays.asList("ComScore", "Omniture", "Nielsen", "AdIdProvider", "OneSignal", "Gigya", "Testing", "OneTrust");

    /**
     * Takes property names and values in pairs; an odd count reads past the end of the array and
     * throws.
     */
    private void set(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            config.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    @Test
    public void switchedOnModulesStartTheirSdks() {
        for (String name : names) {
            assertNull(name, factory.getModule(name));
        }
        set("supportComScore", "true", "comScoreCustomerC2", "c2", "comScoreAppName", "Radio",
                "supportOmniture", "true", "omnitureRsid", "rsid", "omnitureServer", "metrics",
                "supportNielsen", "true", "nielsenAppId", "nid", "nielsenStationType", "fm", "nielsenDebug", "true",
                "supportAdIdProvider", "true", "store", "google",
                "supportOneSignal", "true", "oneSignalAppId", "os",
                "supportGigya", "true", "gigyaApiKey", "key", "gigyaSiteID", "site",
                "supportTesting", "true", "testingProperties", "a=1", "testerClass", "java.util.ArrayList",
                "fakeLatitude", "42.5", "fakeLongitude", "-71", "uploader", "S3",
                "oneTrustEnabled", "true", "oneTrustDomainURL", "cdn", "oneTrustDomainID", "id", "oneTrustLanguageCode", "en");
        // Each onCreate re-reads the config, so later runs pick up new values.
        app.onCreate();
        // OneSignal waits until the media notification has been shown.
        assertNull(factory.getModule("OneSignal"));
        // commit writes synchronously, so the next onCreate already sees the flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTIFICATION_SHOWED", true).commit();
        app.onCreate();
        for (String name : names) {
            assertNotNull(name, factory.getModule(name));
        }
        // Each SDK got the configured values in order; for example ComScore got the app, customer
        // id "c2" and app name "Radio".
        assertArrayEquals(new Object[]{app, "c2", "Radio"}, Analytics.startedWith);
        assertArrayEquals(new Object[]{app, "rsid", "metrics"}, Config.startedWith);
        // nielsenDebug "true" arrives as the boolean true.
        assertArrayEquals(new Object[]{"nid", "fm", true}, AppSdk.startedWith);
        assertArrayEquals(new Object[]{"google"}, AdvertisingIdClient.startedWith);
        assertArrayEquals(new Object[]{app, "os"}, OneSignal.startedWith);
        assertArrayEquals(new Object[]{app, "key", "", "", "", "site", true}, Gigya.startedWith);
        assertArrayEquals(new Object[]{app, "cdn", "id", "en"}, OTPublishersHeadlessSDK.startedWith);
        TestingHelper testingHelper = TestingHelper.getInstance(app);
        assertEquals("a=1", testingHelper.testingProperties);
        assertTrue(testingHelper.tester instanceof java.util.ArrayList);
        // "-71" parses to -71.0, and the delta of 0 demands exact values.
        assertArrayEquals(new double[]{42.5, -71}, TestingHelper.fakeLocation, 0);
        // The uploader name "S3" is stored lower-cased.
        assertEquals("s3", ReflectionHelpers.getField(injector.getInstance(FileUploader.class), "uploaderType"));
    }

    @Test
    public void aModuleThatFailsIsRemovedAndStartUpGoesOn() {
        set("supportComScore", "true", "supportTesting", "true", "testerClass", "no.such.Tester", "fakeLatitude", "north",
                "oneTrustEnabled", "true", "oneTrustDomainURL", "cdn", "oneTrustDomainID", "id");
        // One failing module is dropped without stopping the rest. Testing fails on an unknown
        // tester class and a non-numeric latitude, and ComScore is switched on without its ids.
        // Both end up absent while OneTrust still starts.
        app.onCreate();
        assertNull(factory.getModule("ComScore"));
        assertNull(factory.getModule("Testing"));
        // A failed Testing module leaves no fake location behind.
        assertNull(TestingHelper.fakeLocation);
        assertNotNull(factory.getModule("OneTrust"));
    }

    @Test
    public void googleAnalyticsGetsTheConfiguredIdsAndSettings() {
        com.google.android.gms.analytics.GoogleAnalytics analytics =
                com.google.android.gms.analytics.GoogleAnalytics.getInstance(app);
        // The tracker list and GA_TRACKING_IDS are static state that outlives a single test, so
        // both are cleared first and again at the end.
        analytics.trackers.clear();
        GoogleAnalytics.GA_TRACKING_IDS.clear();
        AnalyticsEvent event = new AnalyticsEvent("tap");
        // With no tracking ids, events are not supported.
        assertFalse(event.supported());

        set("GoogleAnalyticsId", "UA-1", "GoogleAnalyticsId0", " UA-2 ", "GoogleAnalyticsId5", "UA-3", "GAUpdatePeriod", "30s");
        // GoogleAnalyticsId and its numbered variants are read with gaps allowed (0, then 5), and
        // values are trimmed, so " UA-2 " becomes "UA-2".
        app.onCreate();
        assertEquals(Arrays.asList("UA-1", "UA-2", "UA-3"), analytics.trackers);
        // "30s" gives a dispatch period of 1800, while a plain "30" below gives 30.
        assertEquals(1800, analytics.localDispatchPeriod);
        assertTrue(event.supported());
        assertFalse(new AnalyticsEvent("").supported());

        GoogleAnalytics.GA_TRACKING_IDS.clear();
        set("GAUpdatePeriod", "30");
        app.onCreate();
        assertEquals(30, analytics.localDispatchPeriod);
        set("sendGAHitsImmediately", "true");
        // sendGAHitsImmediately forces a period of 0 even though GAUpdatePeriod is still "30".
        app.onCreate();
        assertEquals(0, analytics.localDispatchPeriod);
        GoogleAnalytics.GA_TRACKING_IDS.clear();
    }
}
