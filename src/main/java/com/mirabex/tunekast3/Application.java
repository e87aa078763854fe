/*
 * Starts the app process and wires up its shared services. onCreate sets up logging first, then
 * connects billing, starts a timer, registers broadcast receivers and builds the injected objects
 * ahead of use. It then copies old stored data into file storage, installs a crash handler, and
 * reads Config flags to switch on each optional module. Order matters: later steps log through
 * LogFactory, the storage copy needs StorageDAO, and the crash handler needs LogCollector. The
 * timer thread calls periodicActions on its own, apart from the main thread. State shared with
 * other code includes the static instance, DEBUG_LOG, WRITE_HPROF and static settings on
 * MediaPlayerService.
 */
package com.mirabex.tunekast3;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.mirabex.media.MediaPlayerService;
import com.mirabex.media.MediaServiceFacade;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.activities.YoutubeChannelActivity;
import com.mirabex.tunekast3.auto.AndroidAutoConnectedReceiver;
import com.mirabex.tunekast3.auto.AutoHelper;
import com.mirabex.tunekast3.auto.MediaMenuItem;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.controllers.EpisodeHistoryController;
import com.mirabex.tunekast3.controllers.ObjectManager;
import com.mirabex.tunekast3.controllers.ObjectManagerHelper;
import com.mirabex.tunekast3.location.LocationProvider;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.models.TrafficMaster;
import com.mirabex.tunekast3.modules.ApplicationModuleFactory;
import com.mirabex.tunekast3.modules.FileUploader;
import com.mirabex.tunekast3.modules.GoogleAnalytics;
import com.mirabex.tunekast3.modules.TestingHelper;
import com.mirabex.tunekast3.parsers.ParserFactory;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.utils.AfterNotificationReceiver;
import com.mirabex.tunekast3.utils.MirabexAppUtils;
import com.mirabex.tunekast3.utils.MirabexHttpUtils;
import com.mirabex.tunekast3.utils.Config;
import com.mirabex.tunekast3.utils.LogCollector;
import com.mirabex.tunekast3.utils.StorageDAO;
import com.mirabex.tunekast3.utils.ads.AdBannerRequestController;
import com.mirabex.tunekast3.utils.ads.AdSyncController;
import com.mirabex.tunekast3.utils.ads.InterstitialController;
import com.mirabex.tunekast3.utils.calculations.UiCalculations;
import com.amazon.device.ads.AdRegistration;
import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.axhive.cache.atlas.AtlasCache;
import com.axhive.logging.ContextGetter;
import com.axhive.logging.Log;
import com.axhive.logging.LogFactory;
import com.axhive.logging.SaveLastLogger;
import com.axhive.utils.CustomToast;
import com.axhive.utils.StringUtils;
import com.axhive.utils.TesterServiceAccessor;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.RoboGuice;

/**
 * Serves as the process-wide Application and, through ContextGetter, hands LogFactory the
 * application context; the static instance lets code without a Context reach it once onCreate has
 * run.
 */
public class Application extends MultiDexApplication implements ContextGetter{
	/**
	 * Interval between periodic checks in milliseconds: 120000 ms is two minutes.
	 */
	public static final long PERIODIC_ACTION_TIMEOUT = 120000;
	/**
	 * Delay before the first periodic check in milliseconds, so the first run comes after ten
	 * seconds rather than after a full two-minute cycle.
	 */
	public static final long FIRST_START_PERIODIC_ACTIONS_TIMEOUT = 10000;

	public static final String packageName = "com.mirabex.WNOBFM";
	
	static{
		// A static block runs when the class loads, before onCreate, so MediaPlayerService has its
		// package-based values before any service code can use them.
		MediaPlayerService.initializeStaticValues(packageName);
	}
	
	/**
	 * Set only when DEBUG_LOG is true; the crash handler uses it only under that same flag.
	 */
	private LogCollector logCollector;

	private BillingClient billingClient;

	/**
	 * The default handler that was in place before ours; the crash handler forwards to it so the
	 * earlier crash handling still runs after our own logging.
	 */
	private UncaughtExceptionHandler previousHandler;
	private UncaughtExceptionHandler ourHandler;
	
	/**
	 * Created with the instance, registered in onCreate and unregistered in onTerminate, so the
	 * same object is used for both calls.
	 */
	private AndroidAutoConnectedReceiver androidAutoConnectedReceiver = new AndroidAutoConnectedReceiver();


	/**
	 * Null until onCreate assigns it.
	 */
	public static Application instance;
	/**
	 * Read at startup to decide on log collection and the SHARED_IS_DEBUG preference, and read
	 * again inside the crash handler.
	 */
	public static boolean DEBUG_LOG = true;
	/**
	 * Passed to logCollector.saveLog when a crash is handled with DEBUG_LOG on.
	 */
	public static boolean WRITE_HPROF = false;

	/**
	 * Runs periodicActions on its own background thread named AppPeriodicActions.
	 */
	private Timer periodicActionsTimer;
	
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first so any code reached from the steps below can already use getInstance.
		Application.instance = this;

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// The context getter has to be set before configure so the loggers can reach a context;
		// every LogFactory.get call below depends on this order.
		LogFactory.setContextGetter(this);

		LogFactory.configure();
		
		LogFactory.get().i(Application.class, "----------------------------");
		LogFactory.get().i(Application.class, "\t\t\tStart application");
		LogFactory.get().i(Application.class, "----------------------------");

		// Setup the billing client
		final PurchasesUpdatedListener purchaseUpdateListener = (result, purchases) -> {
			// Purchase updates are only logged: OK with a non-null list logs each order id, a
			// cancel logs an info line, and every other code, including OK with a null list, is
			// logged as an error.
			int responseCode = result.getResponseCode();
			if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
				for (Purchase purchase : purchases) {
					LogFactory.get().i(Application.class, "Purchase updated: " + purchase.getOrderId());
				}
			} else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
				LogFactory.get().i(Application.class, "Purchase canceled");
			} else {
				LogFactory.get().e(Application.class, "Purchase error: " + responseCode);
			}
		};

		// Enable one-time products in PendingPurchasesParams
		PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
				.enableOneTimeProducts()
				.build();

		// startConnection below is asynchronous; onCreate does not wait for it, and the outcome
		// only shows up in the callback.
		billingClient = BillingClient.newBuilder(getApplicationContext())
				.setListener(purchaseUpdateListener)
				.enablePendingPurchases(pendingPurchasesParams)
				.build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Setup results and disconnects are only logged here; no other state changes.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					LogFactory.get().i(Application.class, "Billing client connected successfully");
				} else {
					LogFactory.get().e(Application.class, "Billing client setup error: " + billingResult.getResponseCode());
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				LogFactory.get().i(Application.class, "Billing service disconnected");
			}
		});

		// The context is set before start so the accessor has it when the service starts.
		TesterServiceAccessor.get().setAppContext(this);
		TesterServiceAccessor.get().start();
		
		
		// Cancels any earlier timer so that only one schedule of periodic actions is active.
		if(periodicActionsTimer != null){
			periodicActionsTimer.cancel();
		}
		
		periodicActionsTimer = new Timer("AppPeriodicActions");
		// First run after 10000 ms, then every 120000 ms; Timer.schedule with a period uses fixed
		// delay, so a slow run pushes the following runs back.
		periodicActionsTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				periodicActions();
			}
		}, FIRST_START_PERIODIC_ACTIONS_TIMEOUT, PERIODIC_ACTION_TIMEOUT);
		
		// Listens for the car media status broadcast.
		MirabexAppUtils.registerReceiver(this, androidAutoConnectedReceiver, new IntentFilter("com.google.android.gms.car.media.STATUS"));
		
		// These static notification defaults are set before any playback notification can be
		// built.
		MediaPlayerService.ICON_FOR_NOTIFICATION_RES = R.drawable.icon_notifications;
		MediaPlayerService.DEFAULT_NOTIFICATION_TITLE = getString(R.string.notification_message);
		
		// Listens for the action that MediaPlayerService broadcasts after a notification.
		MirabexAppUtils.registerReceiver(this, new AfterNotificationReceiver(), new IntentFilter(MediaPlayerService.AFTER_NOTIFICATION_ACTION));
		
		CustomToast.carModeInformationProvider = AutoHelper.getCarModeInformationProvider();

		// Runs before upgradeStorageFromPreviousVersion and the Config lookups, so StorageDAO and
		// Config are already built when those steps ask for them.
		preloadSingletonObjects();

		upgradeStorageFromPreviousVersion();
		
		// commit writes synchronously, so the SHARED_IS_DEBUG value is stored before onCreate goes
		// on.
		if (DEBUG_LOG) {
			logCollector = RoboGuice.getBaseApplicationInjector(this).getInstance(LogCollector.class);
			sharedPreferences.edit().putBoolean("SHARED_IS_DEBUG", true).commit();
		} else {
			sharedPreferences.edit().putBoolean("SHARED_IS_DEBUG", false).commit();
		}
		
		
		// Has to follow the LogCollector lookup, since the handler calls logCollector.saveLog
		// under DEBUG_LOG; it records the current default as previousHandler before the next line
		// replaces it.
		CreateHandlerForUncaughtedExceptions();
		
		Thread.setDefaultUncaughtExceptionHandler(ourHandler);
		
		Config config = RoboGuice.getBaseApplicationInjector(this).getInstance(Config.class);
		ApplicationModuleFactory moduleFactory =
				RoboGuice.getBaseApplicationInjector(this).getInstance(ApplicationModuleFactory.class);
		
		String youtubeDeveloperKey = config.getProperty("youtubeDeveloperKey");
		YoutubeChannelActivity.storeYoutubeDeveloperKey(this, youtubeDeveloperKey);
		// UiManager comes from getInjector rather than the base injector used elsewhere in this
		// method.
		boolean tvMode = config.isEnabled("tvMode");
		RoboGuice.getInjector(this).getInstance(UiManager.class).setTvMode(tvMode);
		
		String youtubeTestChannelId = config.getProperty("youtubeTestChannel");
		YoutubeChannelActivity.storeYoutubeTestChannel(this, youtubeTestChannelId);

		String supportComScore;
		String comScoreCustomerC2;
		String comScorePublisherSecret;
		String comScoreAppName;
		boolean useComScore;
		// Each optional feature follows one pattern: an empty flag means off; otherwise
		// Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" leave it
		// off. Credentials are read only when the flag is on, and are empty strings otherwise.
		supportComScore = config.getProperty("supportComScore");
		if (StringUtils.isNotEmpty(supportComScore)) {
			useComScore = Boolean.valueOf(supportComScore);
			comScoreCustomerC2 = "";
			comScorePublisherSecret = "";
			comScoreAppName = "";
			if (useComScore) {
				comScoreCustomerC2 = config.getProperty("comScoreCustomerC2");
				comScorePublisherSecret = config.getProperty("comScorePublisherSecret");
				comScoreAppName = config.getProperty("comScoreAppName");
			}
		} else {
			useComScore = false;
			comScoreCustomerC2 = "";
			comScorePublisherSecret = "";
			comScoreAppName = "";
		}


		String supportOmniture;
		String omnitureRsid;
		String omnitureServer;
		boolean useOmniture;

		supportOmniture = config.getProperty("supportOmniture");
		if (StringUtils.isNotEmpty(supportOmniture)) {
			useOmniture = Boolean.valueOf(supportOmniture);
			omnitureRsid = "";
			omnitureServer = "";
			if (useOmniture) {
				omnitureRsid = config.getProperty("omnitureRsid");
				omnitureServer = config.getProperty("omnitureServer");
			}
		} else {
			useOmniture = false;
			omnitureRsid = "";
			omnitureServer = "";
		}


		String supportNielsen;
		String nielsenAppId;
		String nielsenStationType;
		boolean useNielsen;
		// Stays false unless the module is on and nielsenDebug holds text; "TRUE" turns it on, any
		// other text leaves it false.
		Boolean isNielsenDebug = false;

		supportNielsen = config.getProperty("supportNielsen");
		if (StringUtils.isNotEmpty(supportNielsen)) {
			useNielsen = Boolean.valueOf(supportNielsen);
			nielsenAppId = "";
			nielsenStationType = "";
			if (useNielsen) {
				nielsenAppId = config.getProperty("nielsenAppId");
				nielsenStationType = config.getProperty("nielsenStationType");
				String nielsenDebugString = config.getProperty("nielsenDebug");
				if (!TextUtils.isEmpty(nielsenDebugString)) {
					isNielsenDebug = Boolean.valueOf(nielsenDebugString);
				}
			}
		} else {
			useNielsen = false;
			nielsenAppId = "";
			nielsenStationType = "";
		}
		

		boolean useAdIdProvider;
		String useAdIdProviderString = config.getProperty("supportAdIdProvider");
		if (StringUtils.isNotEmpty(useAdIdProviderString)) {
			useAdIdProvider = Boolean.valueOf(useAdIdProviderString);
		} else {
			useAdIdProvider = false;
		}

		boolean useOneSignal;
		String oneSignalAppId;
		// Unlike the blocks above, the app id is read whenever the flag has text, even when the
		// flag is "false".
		String useOneSignalString =  config.getProperty("supportOneSignal");
		if (!TextUtils.isEmpty(useOneSignalString)){
			useOneSignal = Boolean.valueOf(useOneSignalString);
			oneSignalAppId = config.getProperty("oneSignalAppId");
		} else{
			useOneSignal = false;
			oneSignalAppId = "";
		}

		String supportTestingString =  config.getProperty("supportTesting");
		// Read whatever the flag says, but used only after the Testing module initializes.
		String testerClassName = config.getProperty("testerClass");
		String testingProperties = null;
		boolean useTesting;
		if (StringUtils.isNotEmpty(supportTestingString)) {
			useTesting = Boolean.valueOf(supportTestingString);
			if (useTesting) {
				testingProperties = config.getProperty("testingProperties");
				String fakeLatitude = config.getProperty("fakeLatitude");
				String fakeLongitude = config.getProperty("fakeLongitude");
				// The fake location is set here, before the Testing module is initialized further
				// down.
				TestingHelper.setFakeLocation(fakeLatitude, fakeLongitude);
			}
		} else {
			useTesting = false;
		}

		boolean useAmazonS3;
		String supportAmazonS3String =  config.getProperty("supportAmazonS3");
		// Falls back to the built-in default name when unset, and is lowercased before
		// FileUploader gets it.
		String uploader =  config.getProperty("uploader", "Mirabex").toLowerCase();
		if (!TextUtils.isEmpty(supportAmazonS3String)){
			useAmazonS3 = Boolean.valueOf(supportAmazonS3String);
		} else{
			useAmazonS3 = false;
		}

		String useGigyaString;
		String gigyaApiKey;
		String gigyaScreenSetLogin;
		String gigyaScreenSetUpdateProfile;
		String gigyaRegSource;
		String gigyaSiteID;
		boolean gigyaCloseAppWhenBackPressed;
		boolean useGigya;
		useGigyaString = config.getProperty("supportGigya");
		if (!TextUtils.isEmpty(useGigyaString)){
			useGigya = Boolean.valueOf(useGigyaString);
			gigyaApiKey = "";
			gigyaScreenSetLogin = "";
			gigyaScreenSetUpdateProfile = "";
			gigyaRegSource = "";
			gigyaSiteID = "";
			gigyaCloseAppWhenBackPressed = false;
			if(useGigya) {
				gigyaApiKey = config.getProperty("gigyaApiKey");
				gigyaScreenSetLogin = config.getProperty("gigyaScreenSetLogin");
				gigyaScreenSetUpdateProfile = config.getProperty("gigyaScreenSetUpdateProfile");
				gigyaRegSource = config.getProperty("gigyaRegSource");
				gigyaSiteID = config.getProperty("gigyaSiteID");
				try {
					// When the module is on, an empty or failing value gives true; when the module
					// is off, the value stays false.
					String gigyaCloseAppWhenBackPressedValue = config.getProperty("gigyaCloseAppWhenBackPressed");
					if(!StringUtils.isEmpty(gigyaCloseAppWhenBackPressedValue)){
						gigyaCloseAppWhenBackPressed = Boolean.parseBoolean(gigyaCloseAppWhenBackPressedValue);
					}else{
						LogFactory.get().w(Application.class, "Value is not set: closeAppWhenBackPressed - use default value = true ");
						gigyaCloseAppWhenBackPressed = true;
					}
				} catch (Exception e) {
					gigyaCloseAppWhenBackPressed = true;
					LogFactory.get().e(Application.class, "Fail to parse closeAppWhenBackPressed - use default value = true", e);
				}
			}
		} else{
			useGigya = false;
			gigyaApiKey = "";
			gigyaScreenSetLogin = "";
			gigyaScreenSetUpdateProfile = "";
			gigyaRegSource = "";
			gigyaSiteID = "";
			gigyaCloseAppWhenBackPressed = false;
		}


		//Google Analytics
		String googleAnalyticsId = config.getProperty("GoogleAnalyticsId");
		// The unsuffixed id is added as read, while the numbered ids below are trimmed first.
		if (!TextUtils.isEmpty(googleAnalyticsId)){
			GoogleAnalytics.GA_TRACKING_IDS.add(googleAnalyticsId);
		}

		// Checks the keys GoogleAnalyticsId0 through GoogleAnalyticsId9; with the unsuffixed key,
		// up to 11 ids can be added.
		for (int i = 0; i < 10; i++) {
			String googleAnalyticsIdKey = "GoogleAnalyticsId" + i;
			String trackingId = config.getProperty(googleAnalyticsIdKey);

			if (!TextUtils.isEmpty(trackingId)){
				GoogleAnalytics.GA_TRACKING_IDS.add(trackingId.trim());
			}
		}

		String sendHitsImmediatelyString = config.getProperty("sendGAHitsImmediately");
		String updatePeriodString = config.getProperty("GAUpdatePeriod");

		// Both stay null when their property is empty; the period also stays null when it is not
		// an integer, so "30" gives 30 while "30s" leaves null.
		Boolean sendHitsImmediately = null;
		Integer updatePeriod = null;
		if (!TextUtils.isEmpty(sendHitsImmediatelyString)) {
			try {
				sendHitsImmediately = Boolean.parseBoolean(sendHitsImmediatelyString);
			} catch (Exception ignored) {

			}
		}

		if (!TextUtils.isEmpty(updatePeriodString)) {
			try {
				updatePeriod = Integer.parseInt(updatePeriodString);
			} catch (Exception ignore) {

			}
		}


		// Catches Throwable so that an analytics failure does not stop the rest of onCreate.
		try {
			log(Application.class, "initialize Google analytics");
			GoogleAnalytics.initialize(this, sendHitsImmediately, updatePeriod);
		} catch (Throwable t) {
			log(Application.class, "Can`t initialize Google analytics, reson:" +
					String.valueOf(t));
		}


		// Each module block calls addModule and then getModule(...).initialize; any Throwable
		// removes the module again, so the factory keeps only modules whose setup finished.
		if(useComScore){
			try {
				log(Application.class, "initialize module: ComScore");
				moduleFactory.addModule("ComScore");
				moduleFactory.getModule("ComScore").initialize(
						getApplicationContext(),
						comScoreCustomerC2,
						comScoreAppName);
			} catch (Throwable t) {
				log(Application.class, "Can`t initialize or get module: ComScore reson:" +
						String.valueOf(t));
				moduleFactory.removeModule("ComScore");
			}
		} else{
			log(Application.class, "module not used: ComScore");
		}
		
		
		if(useOmniture){
			try {
				log(Application.class, "initialize module: Omniture");
				moduleFactory.addModule("Omniture");
				moduleFactory.getModule("Omniture").initialize(
						getApplicationContext(),
						omnitureRsid,
						omnitureServer);
			} catch (Throwable t) {
				log(Application.class, "Can`t initialize or get module: Omniture reson:" +
						String.valueOf(t));
				moduleFactory.removeModule("Omniture");
			}
		} else{
			log(Application.class, "module not used: Omniture");
		}
		
		
		if(useNielsen){
			try {
				log(Application.class, "initialize module: Nielsen");
				moduleFactory.addModule("Nielsen");
				moduleFactory.getModule("Nielsen").initialize(
						nielsenAppId,
						nielsenStationType,
						isNielsenDebug);
			} catch (Throwable t) {
				log(Application.class, "Can`t initialize or get module: Nielsen reson:" +
						String.valueOf(t));
				moduleFactory.removeModule("Nielsen");
			}
		} else{
			log(Application.class, "module not used: Nielsen");
		}

		if(useAdIdProvider){
			try {
				// The store property is read only here, just for this module.
				String store = config.getProperty("store");
				log(Application.class, "initialize module: AdIdProvider");
				moduleFactory.addModule("AdIdProvider");
				moduleFactory.getModule("AdIdProvider").initialize(
						store);
			} catch (Throwable t) {
				log(Application.class, "Can`t initialize or get module: AdIdProvider reson:" +
						String.valueOf(t));
				moduleFactory.removeModule("AdIdProvider");
			}
		} else{
			log(Application.class, "module not used: AdIdProvider");
		}

		// Needs both the flag and a stored NOTIFICATION_SHOWED of true, so the module stays off
		// until that preference has been written.
		boolean isNotificationShowHasBeenShowed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NOTIFICATION_SHOWED", false);
		if (useOneSignal && isNotificationShowHasBeenShowed){
			try {
				log(Application.class, "initialize module: OneSignal");
				moduleFactory.addModule("OneSignal");
				moduleFactory.getModule("OneSignal").initialize(
						getApplicationContext(), oneSignalAppId);
			} catch (Throwable t) {
				log(Application.class, "Can`t initialize or get module: OneSignal reson:" +
						String.valueOf(t));
				moduleFactory.removeModule("OneSignal");
			}
		} else{
			log(Application.class, "module not used: One Signal");
		}

		if (useGigya){
			try {
				log(Application.class, "initialize module: Gigya");
				moduleFactory.addModule("Gigya");
				moduleFactory.getModule("Gigya").initialize(
						getApplicationContext(),
						gigyaApiKey,
						gigyaScreenSetLogin,
						gigyaScreenSetUpdateProfile,
						gigyaRegSource,
						gigyaSiteID,
						gigyaCloseAppWhenBackPressed);
			} catch (Throwable t) {
				log(Application.class, "Can`t initialize or get module: Gigya reson:" +
						String.valueOf(t));
				moduleFactory.removeModule("Gigya");
			}
		} else{
			log(Application.class, "module not used: Gigya");
		}
		
		// The uploader type is set from the uploader property on every start, whatever the S3 flag
		// says.
		RoboGuice.getInjector(this).getInstance(FileUploader.class).setUploaderType(uploader);

		// Errors are caught inside initializeTwitter, so startup carries on.
		initializeTwitter(config);
		
		if(useTesting){
			try {
				log(Application.class, "initialize module: Testing");
				moduleFactory.addModule("Testing");
				moduleFactory.getModule("Testing").initialize(
						getApplicationContext(),
						testingProperties);
				
				// The tester is created only after the module initialized; a failure while
				// creating it also removes the Testing module.
				if (!TextUtils.isEmpty(testerClassName)){
					TestingHelper.getInstance(this).createAndSetTesterForName(this, testerClassName);
				}
			} catch (Throwable t) {
				log(Application.class, "Can`t initialize or get module: Testing reson:" +
						String.valueOf(t));
				moduleFactory.removeModule("Testing");
			}
		} else{
			log(Application.class, "module not used: Testing");
		}


		// Plugins are added before configure; an AmplifyException is only logged and startup goes
		// on.
		try {
			Amplify.addPlugin(new AWSCognitoAuthPlugin());
			Amplify.addPlugin(new AWSS3StoragePlugin());
			Amplify.configure(getApplicationContext());
			log(Application.class, "Initialized Amplify");
		} catch (AmplifyException error) {
			log(Application.class, "Could not initialize Amplify");
			log(Application.class, "Amplify error: " + error);
		}

		String apsEnabled = config.getProperty("apsEnabled");
		// True only when the property has text and is "true"; registration also needs a non-empty
		// apsAppId.
		boolean isAPSEnabled = (!TextUtils.isEmpty(apsEnabled)) && Boolean.valueOf(apsEnabled);
		if (isAPSEnabled) {
			String appId = config.getProperty("apsAppId");
			if (appId != null && !appId.isEmpty()) {
				log(Application.class, "Initialized APS");
				AdRegistration.getInstance(appId, this);
				AdRegistration.enableTesting(false); // Set this to true when testing
			}
		}

		String enabledOneTrust = config.getProperty("oneTrustEnabled");
		// A missing oneTrustEnabled and a value other than "true" end in the same "not used" log.
		boolean isOneTrust = !TextUtils.isEmpty(enabledOneTrust);
		if (isOneTrust){
			boolean isOneTrustSupport = Boolean.valueOf(enabledOneTrust);
			if (isOneTrustSupport){
				try {
					String domainURL = config.getProperty("oneTrustDomainURL");
					String domainID = config.getProperty("oneTrustDomainID");
					String languageCode = config.getProperty("oneTrustLanguageCode");
					log(Application.class, "initialize module: OneTrust");
					moduleFactory.addModule("OneTrust");
					moduleFactory.getModule("OneTrust").initialize(
							getApplicationContext(),
							domainURL,
							domainID,
							languageCode);
				} catch (Throwable t) {
					log(Application.class, "Can`t initialize or get module: OneTrust reson:" +
							String.valueOf(t));
					moduleFactory.removeModule("OneTrust");
				}
			}else{
				log(Application.class, "module not used: One Trust");
			}
		}else{
			log(Application.class, "module not used: One Trust");
		}
	}

	/**
	 * Copies three kinds of data from temp storage into file storage: the traffic editor data,
	 * each station profile key, and the auto menu. A key is copied only when file storage lacks
	 * it, so a file copy is never overwritten. The temp copy is left in place, so later starts
	 * repeat the checks but copy nothing once the file exists.
	 */
	private void upgradeStorageFromPreviousVersion() {
		StorageDAO storageDAO = RoboGuice.getBaseApplicationInjector(this).getInstance(StorageDAO.class);
		String TRAFFIC_MASTER_EDITOR_STORAGE = "TrafficEditorData";

		log(Application.class, "upgradeStorageFromPreviousVersion");

		if (!storageDAO.hasInFiles(TRAFFIC_MASTER_EDITOR_STORAGE)){
			log(Application.class, TRAFFIC_MASTER_EDITOR_STORAGE + " not found in files");
			if (storageDAO.hasInTemp(TRAFFIC_MASTER_EDITOR_STORAGE)){
				log(Application.class, TRAFFIC_MASTER_EDITOR_STORAGE + " found in temp");
				// A null read is still passed to backupDataToFiles; the log then shows "<null>".
				TrafficMaster trafficMaster = storageDAO.restoreDataFromTemp(TrafficMaster.class, TRAFFIC_MASTER_EDITOR_STORAGE);
				log(Application.class, TRAFFIC_MASTER_EDITOR_STORAGE + " read from temp"+(trafficMaster == null ? "<null>" : trafficMaster));
				storageDAO.backupDataToFiles(TRAFFIC_MASTER_EDITOR_STORAGE, trafficMaster);
				log(Application.class, TRAFFIC_MASTER_EDITOR_STORAGE + " saved to files");
			}
		}

		// Walks every key the DAO returns for this pattern and checks each one against file
		// storage on its own.
		for (String stationKey : storageDAO.getKeysInTemp("StationProfile.*", 0)) {
			log(Application.class, "found stationProfile key in temp: "  + stationKey);
			if (!storageDAO.hasInFiles(stationKey)){
				log(Application.class, stationKey + " not found in files");
				if (storageDAO.hasInTemp(stationKey)){
					log(Application.class, stationKey + " found in temp");
					// Uses the parameterized restore, passing false as given, unlike the plain
					// restore used for the traffic data.
					StationProfile stationProfile = storageDAO.restoreDataFromTempWithParam(StationProfile.class,
							stationKey, false);
					log(Application.class, stationKey + " read from temp"+(stationProfile == null ? "<null>" : stationProfile));
					storageDAO.backupDataToFiles(stationKey, stationProfile);
					log(Application.class, stationKey + " saved to files");
				}
			}
		}

		final String AUTO_MENU_STORAGE = "AUTO_MENU_STORAGE";
		if (!storageDAO.hasInFiles(AUTO_MENU_STORAGE)){
			log(Application.class, AUTO_MENU_STORAGE + " not found in files");
			if (storageDAO.hasInTemp(AUTO_MENU_STORAGE)){
				log(Application.class, AUTO_MENU_STORAGE + " found in temp");
				// The menu goes through the Serializable restore and backup methods rather than
				// the typed ones, with a cast to MediaMenuItem.
				MediaMenuItem autoMenu = (MediaMenuItem) storageDAO.restoreSerialazableFromTemp(AUTO_MENU_STORAGE);
				log(Application.class, AUTO_MENU_STORAGE + " read from temp"+(autoMenu == null ? "<null>" : autoMenu));
				storageDAO.backupSerializableToFiles(AUTO_MENU_STORAGE, autoMenu);
				log(Application.class, AUTO_MENU_STORAGE + " saved to files");
			}
		}
	}

	/**
	 * Runs on the timer thread each cycle: first asks the tester service to check and start, then
	 * checks the logger setup.
	 */
	private void periodicActions() {
		TesterServiceAccessor.get().checkAndStartService();
		checkLoggerAndTesting();
	}

	/**
	 * Reads sharingLogs on every run; parseBoolean is true only for "true" in any letter case, and
	 * false for null. Once the save-to-file logger is enabled and saved, later runs find it
	 * enabled and skip the restart.
	 */
	private void checkLoggerAndTesting() {
		Config config = RoboGuice.getBaseApplicationInjector(this).getInstance(Config.class);
		final String sharingLogsValue = config.getProperty("sharingLogs");
		boolean isSendLogsInServer = Boolean.parseBoolean(sharingLogsValue);
		if (isSendLogsInServer) {
			LogFactory.ConfigurationHelper configurationHelper = new LogFactory.ConfigurationHelper();
			boolean isSaveToFileLoggerEnabled = configurationHelper.isLoggerEnabled(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT);
			if (!isSaveToFileLoggerEnabled) {
				LogFactory.get().i(Application.class, "-------- Stop loggers, enable save to file and restart --------");
				configurationHelper.enableLogger(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT);
				configurationHelper.saveConfig();
				// Closing and then configuring again makes LogFactory reload its loggers from the
				// config saved just above.
				LogFactory.get().close();
				LogFactory.configure();
			}
		}
	}
	
	/**
	 * Writes each message both to LogFactory and to logcat, tagged with the simple class name or
	 * "(no class)" when cls is null.
	 */
	private void log(Class cls, String message){
		LogFactory.get().i(cls, message);
		if(cls != null){
			String tag = cls.getSimpleName();
			android.util.Log.d(tag, message);
		} else{
			android.util.Log.d("(no class)", message);
		}
	}
	
	/**
	 * If another component has replaced the default handler since, that handler becomes
	 * previousHandler and ours is put back. If ours is already the default, nothing changes, which
	 * keeps previousHandler from pointing at ourHandler and forwarding to itself.
	 */
	public void setOurUncaughtedExceptionsHandlerBeforeCurrent(){
		UncaughtExceptionHandler currentHadler = Thread.getDefaultUncaughtExceptionHandler();
		if (currentHadler != ourHandler){
			previousHandler = currentHadler;
			Thread.setDefaultUncaughtExceptionHandler(ourHandler);
		}
	}
	
	/**
	 * Records the current default as previousHandler, then builds ourHandler; it does not install
	 * it, which the caller does.
	 */
	private void CreateHandlerForUncaughtedExceptions(){
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		ourHandler = new UncaughtExceptionHandler() {
            @Override
			public void uncaughtException(Thread thread, Throwable ex) {
            	android.util.Log.e(getPackageName(), "Unhandled exception", ex);
            	// Clears the running markers so that later code does not treat this crashed
            	// instance as still running.
            	MirabexAppUtils.setRunningInstance(getApplicationContext(), false);
            	MainActivity.mainActivityRunning = false;
            	// With DEBUG_LOG on, the collected logs are saved, with WRITE_HPROF passed on as
            	// given.
            	if (DEBUG_LOG) {
					android.util.Log.e(getPackageName(), "Unhandled exception", ex);
					logCollector.saveLog(WRITE_HPROF);
				} 
            	
            	NotificationManager nm =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (null != nm) {
                    // Cancels only the notification posted with the id R.layout.main_screen.
                    nm.cancel(R.layout.main_screen);
                }

				LogFactory.get().e(Application.class, "---------------");
				LogFactory.get().e(Application.class, "    !CRASH!");
				LogFactory.get().e(Application.class, "Uncaught Exception", ex);
				// LogFactory is closed here, before the rebuild below reads the SAVE_LAST logger
				// through getBy.
				LogFactory.get().close();

                // With no previous handler, nothing is forwarded and the handler just returns.
                if (previousHandler != null) {
                	
                	// Rebuild the exception with the last saved logs appended to its message
                	Throwable exception = null;
					try {
						// The rebuild happens only when the SAVE_LAST logger is a SaveLastLogger;
						// otherwise exception stays null.
						Log log = LogFactory.getBy(LogFactory.LogNames.SAVE_LAST);
						if (log != null && log instanceof SaveLastLogger){

							String logsFromSaveLastLogger = ((SaveLastLogger) log).getLastLogs();

							Class<? extends Throwable> exceptionClass = ex.getClass();

							Constructor<? extends Throwable> constructorWithThrowable = null;
							Constructor<? extends Throwable> constructorWithString = null;
							try {
								// getConstructor finds public constructors only. Tries (String,
								// Throwable) first, then (String), then falls back to a plain
								// Throwable that wraps ex. For example, an IllegalStateException
								// with message "boom" stays an IllegalStateException with message
								// "boom\nlogs:\n" plus the logs, and ex as its cause. A null
								// message shows as the text "null".
								constructorWithThrowable = exceptionClass.getConstructor(String.class, Throwable.class);
							} catch (Throwable ignore) {
							}
							Throwable newException;
							if (constructorWithThrowable == null) {
								try {
									constructorWithString = exceptionClass.getConstructor(String.class);
								} catch (Throwable ignore) {
								}
								if (constructorWithString == null) {
									newException = new Throwable(ex.getMessage() + "\nlogs:\n" + logsFromSaveLastLogger, ex);
								} else {
									newException = constructorWithString.newInstance(ex.getMessage() + "\nlogs:\n" + logsFromSaveLastLogger);
								}
							} else {
								newException = constructorWithThrowable.newInstance(ex.getMessage() + "\nlogs:\n" + logsFromSaveLastLogger, ex);
							}

							// Copies the original stack trace so the forwarded crash points at the
							// same frames as ex.
							newException.setStackTrace(ex.getStackTrace());
							exception = newException;
						}
					} catch (Throwable crashOnCrash) {
						// fall back to the original exception
					}
                	
                    // Any failure in the rebuild leaves exception null, so the original ex is
                    // forwarded instead.
                    if (exception != null) {
                    	previousHandler.uncaughtException(thread, exception);
    				} else {
    					previousHandler.uncaughtException(thread, ex);
    				}
                }
            }
        };
	}

	/**
	 * Each lookup makes the base injector build the object now, during startup, rather than on
	 * first use; for bindings scoped as singletons, later lookups return these same objects. The
	 * four caches are looked up by named keys.
	 */
	private void preloadSingletonObjects() {


		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(ApplicationModuleFactory.class);
		
		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(ObjectManager.class);
		
		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(ObjectManagerHelper.class);
		
		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(ParserFactory.class);
		
		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(MediaServiceFacade.class);
		
		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(AudioServiceController.class);
		
		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(LocationProvider.class);

		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(InterstitialController.class);

		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(AdSyncController.class);

		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(MirabexHttpUtils.class);

		RoboGuice.getBaseApplicationInjector(this).getInstance(
				Key.get(AtlasCache.class,
						Names.named("podcasts_playlist")));

		RoboGuice.getBaseApplicationInjector(this).getInstance(
				Key.get(AtlasCache.class,
						Names.named("current_master")));

		RoboGuice.getBaseApplicationInjector(this).getInstance(
				Key.get(AtlasCache.class,
						Names.named("titles")));

		RoboGuice.getBaseApplicationInjector(this).getInstance(
				Key.get(AtlasCache.class,
						Names.named("head_titles")));

		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(Config.class);

		RoboGuice.getBaseApplicationInjector(this).getInstance(
				LogCollector.class);
		
		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(StorageDAO.class);

		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(UiCalculations.class);

		RoboGuice.getBaseApplicationInjector(this)
				.getInstance(EpisodeHistoryController.class);

		RoboGuice.getBaseApplicationInjector(this)
		.getInstance(AdBannerRequestController.class);


		// AutoHelper is built only on API level 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			RoboGuice.getBaseApplicationInjector(this)
					.getInstance(AutoHelper.class);
		}



	}

	/**
	 * Called by LogFactory through ContextGetter; returns the application context rather than this
	 * object.
	 */
	@Override
	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		unregisterReceiver(androidAutoConnectedReceiver);
		MirabexAppUtils.setRunningInstance(getApplicationContext(), false);
    	MainActivity.mainActivityRunning = false;
		LogFactory.get().close();

		if (periodicActionsTimer != null){
			periodicActionsTimer.cancel();
			// Set to null after cancel so that a later onCreate check finds no timer to cancel.
			periodicActionsTimer = null;
		}

		TesterServiceAccessor.get().stop();
	}

	/**
	 * Builds the Twitter config with the twitterAppId and twitterAppSecret properties, an
	 * INFO-level logger and debug turned on. Any Exception is logged so that startup continues.
	 */
	private void initializeTwitter(Config config) {
		try {
			TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
					.logger(new DefaultLogger(android.util.Log.INFO))
					.twitterAuthConfig(new TwitterAuthConfig(
							config.getProperty("twitterAppId"),
							config.getProperty("twitterAppSecret"))
					)
					.debug(true)
					.build();
			Twitter.initialize(twitterConfig);
		} catch (Exception e) {
			LogFactory.get().e(Application.class, "Initialize twitter error", e);
		}
	}
}
