/*
 * Acts as the application singleton and the app-wide lookup point for services, repositories and
 * factories. On start it compares the installed version code with the one saved in preferences.
 * When the code changed or could not be read, it saves the new code, clears cached data and marks
 * media data for resync, and on API 21–22 also deletes the Fabric directory. It then starts
 * Crashlytics and Answers, the crash facade, the Retrofit builder, the Facebook service and
 * notification setup. Most getters build their object on first request and reuse it, so calling
 * one can also create the collaborators it needs.
 */
package br.com.bellalio.appstore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.appsclub.analytics.MetricsService;
import br.com.prinevo.appsclub.analytics.RobbenService;
import br.com.prinevo.appsclub.analytics.downloadMetrics.DownloadMetricsRepository;
import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.device.api.DeviceDataVO;
import br.com.prinevo.device.api.DeviceFileData;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.notification.Notifications;
import br.com.prinevo.utils.CacheUtil;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.authetication.service.AuthService;
import br.com.bellalio.appstore.authetication.service.impl.AuthServiceImpl;
import br.com.bellalio.appstore.facebook.service.FacebookService;
import br.com.bellalio.appstore.facebook.service.impl.FacebookServiceImpl;
import br.com.bellalio.appstore.factory.CharactersFactory;
import br.com.bellalio.appstore.factory.FrontendFactory;
import br.com.bellalio.appstore.firebase.FirebaseUtils;
import br.com.bellalio.appstore.highlights.factory.HighlightsFactory;
import br.com.bellalio.appstore.infrastructure.SchedulerFactory;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationService;
import br.com.bellalio.appstore.interfaces.countryInfo.CountryInfoRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.interfaces.frontendTexts.FrontendTextsRepository;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.mediadetails.di.MediaDetailsFactory;
import br.com.bellalio.appstore.mediadetails.imageloader.InfrastructureFactory;
import br.com.bellalio.appstore.mediadetails.repository.UserRepository;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.message.repository.impl.MessageRepositoryImpl;
import br.com.bellalio.appstore.model.FirebaseBean;
import br.com.bellalio.appstore.presenter.ErrorReporterPresenter;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;
import br.com.bellalio.appstore.presenter.impl.ErrorReporterPresenterImpl;
import br.com.bellalio.appstore.presenter.impl.HomeAnalyticsPresenterImpl;
import br.com.bellalio.appstore.repository.ConfigurationRepositoryImpl;
import br.com.bellalio.appstore.repository.FrontendGroupRepository;
import br.com.bellalio.appstore.repository.HomeRepositoryImpl;
import br.com.bellalio.appstore.repository.HostRepository;
import br.com.bellalio.appstore.repository.WizardRepository;
import br.com.bellalio.appstore.repository.impl.CharacterRepositoryImpl;
import br.com.bellalio.appstore.repository.impl.HostRepositoryImpl;
import br.com.bellalio.appstore.repository.impl.WizardRepositoryImpl;
import br.com.bellalio.appstore.service.ConfigurationServiceImpl;
import br.com.bellalio.appstore.service.ErrorReporterService;
import br.com.bellalio.appstore.service.MediaService;
import br.com.bellalio.appstore.service.PermissionService;
import br.com.bellalio.appstore.service.impl.ErrorReporterServiceImpl;
import br.com.bellalio.appstore.service.impl.MediaServiceImpl;
import br.com.bellalio.appstore.service.impl.PermissionServiceImpl;
import br.com.bellalio.appstore.service.retrofit.RetrofitBuilder;
import br.com.bellalio.appstore.service.webservice.WebServiceManagerImpl;
import br.com.bellalio.appstore.shortcut.ShortcutService;
import br.com.bellalio.appstore.util.CrashReportFacade;
import br.com.bellalio.appstore.util.CurrencyUtils;
import br.com.bellalio.appstore.widget.di.WidgetFactory;
import br.com.bellalio.appstore.widget.di.WidgetFactoryImpl;
import br.com.bellalio.appstore.wizard.service.WizardService;
import br.com.bellalio.appstore.wizard.service.impl.WizardServiceImpl;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.ref.WeakReference;

import retrofit2.Retrofit;

/**
 * Launcher Application Class
 */
public class AppStoreApplication extends MultiDexApplication {

	/**
	 * Assigned at the start of onCreate and read by getInstance and homeRepository; it stays null
	 * until the application object has been created.
	 */
	protected static AppStoreApplication sInstance;
	public static final String TAG = AppStoreApplication.class.getSimpleName();
	public static final String SPLASH_HAS_BEEN_VIEWED = "SPLASH_HAS_BEEN_VIEWED";
	/**
	 * Preference key for the last version code that onCreate handled; it is read with a default of
	 * 0.
	 */
	final String CACHE_VERSION_CODE = "CACHE_VERSION_CODE";
	private CurrencyUtils currencyUtils;
	//region Factories
	protected FrontendFactory frontendFactory;
	/**
	 * The factory fields below are filled lazily by their getters and kept for the life of the
	 * application object.
	 */
	protected MediaDetailsFactory mediaDetailsFactory;
	protected RestFactory restFactory;
	protected InfrastructureFactory infraFactory;
	protected HighlightsFactory highlightsFactory;
	protected CharactersFactory charactersFactory;
	protected ConfigurationRepository configurationRepository;
	protected WidgetFactory widgetFactory;
	protected SchedulerFactory schedulerFactory;
	protected MetricsFactory metricsFactory;
	//endregion

	//region Variables
	// TODO create factory instead of nullchecks
	private WizardRepository wizardRepository;
	private HomeRepository mHomeRepository;
	private HomeAnalyticsPresenter homeAnalyticsPresenter;
	private DownloadMetricsRepository downloadMetricsRepository;
	private MediaService mMediaService;
	private PermissionService permissionService;
	private UserRepository mUserRepository;
	private AuthService mAuthService;
	private ShortcutService mShortcutService;
	private ConfigurationService mConfigurationService;
	private ErrorReporterPresenter errorReporterPresenter;
	private ErrorReporterServiceImpl errorReporterService;
	private WizardService mWizardService;
	/**
	 * Besides lazy creation, injectHostRepository can overwrite this, which changes what every
	 * later provideHostRepository call returns.
	 */
	protected HostRepository mHostRepository;
	private RobbenService robbenService;
	protected CharacterRepositoryImpl characterRepository;
	/**
	 * Created in onCreate, and all three Retrofit accessors dereference it, so they must not be
	 * called before onCreate runs.
	 */
	private RetrofitBuilder retrofitBuilder;
	private MessageRepository messageRepository;
	/**
	 * Loaded once from DeviceFileData by provideDeviceDataVO and never refreshed afterward.
	 */
	private DeviceDataVO deviceDataVO;
	/**
	 * Boxed so that null can mean not computed yet; isPreloaded fills it on its first call.
	 */
	private Boolean preloaded;
	private FacebookService facebookService;
    //endregion

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any provider runs, so code reached from onCreate through getInstance already
		// sees this instance.
		sInstance = this;

		// This is 0 when the package lookup fails, and hasUpdatedVersion treats 0 as a changed
		// version.
		int versionCode = getCurrentVersionCode(getApplicationInfo().packageName);
		// For example, saved 519 and installed 520 gives true, and saved 520 and installed 520
		// gives false. A code of 0 always gives true.
		boolean hasUpdatedVersion = hasUpdatedVersion(versionCode);

		// java.io.File collapses the doubled slashes, so this resolves to
		// data/<package>/files/.Fabric under the data directory.
		File fabricDir = getFabricDirPath(Environment.getDataDirectory());

		// Deletion needs all three conditions: API 21 or 22, an existing directory, and a changed
		// version.
		if (isLollipop() && fabricDirExistsAt(fabricDir) && hasUpdatedVersion) {
			// Remove the Fabric directory on Lollipop after an app update
			fabricDir.delete();
		}

		// Saving the code makes the next start with the same build skip this block. A code of 0 is
		// never saved, so with an unreadable code the cache is cleared on every start.
		if (hasUpdatedVersion) {
			saveVersionCode(versionCode);
			CacheUtil.clearCacheData(this);
			// mark media data to be synced again
			getMediaDetailsFactory().providesMediaRepository().markToSyncData();
		}

		// The Crashlytics core is explicitly enabled, then Fabric is started with it and Answers,
		// after the version-change handling.
		final CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).
				build();
		Fabric.with(this, new Crashlytics.Builder().core(core).build(), new Answers());

		// Runs after Fabric.with so the facade starts once the crash reporting kits are
		// registered.
		CrashReportFacade.getInstance().initialize();

		logMaxMemory();
		// From here on, provideRetrofitInstance, provideCachedRetrofitInstance and the timeout
		// overload can be used.
		retrofitBuilder = new RetrofitBuilder();
		// Called only to create and cache the Facebook service early; the returned value is not
		// used here.
		provideFacebookService();

		Notifications.startUpConfig(this);
	}

	/**
	 * Returns true when the stored code differs from the current one or when the current code is
	 * zero or negative.
	 */
	private boolean hasUpdatedVersion(int versionCode){
		return getVersionCodeSaved() != versionCode || versionCode <= 0;
	}

	private int getVersionCodeSaved(){
		return PreferencesUtils.getIntPreference(this, CACHE_VERSION_CODE, 0);
	}

	/**
	 * A zero or negative code is not stored, so the preference keeps the last valid code.
	 */
	private void saveVersionCode(int versionCode){
		if(versionCode > 0) { // Protect for error in versionCode
			PreferencesUtils.savePreference(this, CACHE_VERSION_CODE, versionCode);
		}
	}

	/**
	 * Reads PackageInfo.versionCode. On NameNotFoundException it logs the error and returns 0.
	 */
	private int getCurrentVersionCode(String packageName){
		int versionCode = 0;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.error(TAG, "Erro ao procurar a chave!", e);
		}

		return versionCode;
	}

	private File getFabricDirPath(File baseDir) {
		return new File(baseDir, "//data//" + getApplicationInfo().packageName + "//files//.Fabric");
	}

	/**
	 * Null-safe existence check, so a null path just counts as absent.
	 */
	private boolean fabricDirExistsAt(File fabricDir) {
		return fabricDir != null && fabricDir.exists();
	}

	/**
	 * True only for API levels 21 and 22 exactly; later levels return false.
	 */
	private boolean isLollipop() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
				|| (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1);
	}

	/**
	 * Logs the maximum heap size in bytes at verbose level.
	 */
	private void logMaxMemory() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		Log.v(TAG + " - onCreate", "RuntimeMaxMemory:" + Long.toString(maxMemory));
	}

	/**
	 * Only forwards to the superclass, and no caches here are released on memory pressure.
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * @return the instance of the {@link AppStoreApplication}
	 */
	public static AppStoreApplication getInstance() {
		// Returns null if called before onCreate has run.
		return sInstance;
	}

	public AuthService provideAuthService(){
		// Uses a plain null check with no lock. Building it first creates or reuses the frontend
		// service, wizard service, device repository and message repository.
		if(mAuthService == null){
			mAuthService = new AuthServiceImpl(getFrontendFactory().provideFrontendService(), provideWizardService(),
					 getMediaDetailsFactory().providesDeviceRepository(), provideMessageRepository());
		}
		return mAuthService;
	}

	public HostRepository provideHostRepository() {
		if (mHostRepository == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// building an instance.
			synchronized (HostRepositoryImpl.class) {
				if (mHostRepository == null) {
					mHostRepository = new HostRepositoryImpl(this);
				}
			}
		}
		return mHostRepository;
	}

	public MessageRepository provideMessageRepository() {
		if(messageRepository == null){
			messageRepository = new MessageRepositoryImpl(this);
		}
		return messageRepository;
	}

	/**
	 * Replaces the cached host repository. Passing null makes the next provideHostRepository call
	 * build a new HostRepositoryImpl.
	 */
	public void injectHostRepository(HostRepository hostRepository) {
		mHostRepository = hostRepository;
	}

	public HomeRepository provideHomeRepository() {
		if (mHomeRepository == null) {
			synchronized (HomeRepositoryImpl.class) {
				if (mHomeRepository == null) {
					mHomeRepository = new HomeRepositoryImpl(this);
				}
			}
		}
		return mHomeRepository;
	}

	public HomeAnalyticsPresenter provideHomeAnalyticsPresenter() {
		if(homeAnalyticsPresenter == null){
			homeAnalyticsPresenter = new HomeAnalyticsPresenterImpl();
		}
		return homeAnalyticsPresenter;
	}

	public DownloadMetricsRepository provideDownloadMetricsRepository() {
		if(downloadMetricsRepository == null){
			downloadMetricsRepository = new DownloadMetricsRepository(this);
		}
		return downloadMetricsRepository;
	}

	public static HomeRepository homeRepository() {
		// Static shortcut that needs sInstance, so it only works after onCreate.
		return getInstance().provideHomeRepository();
	}

	public MediaService providesMediaService() {
		if (mMediaService == null) {
			synchronized (MediaServiceImpl.class) {
				if (mMediaService == null) {
					// Wraps the media repository from the media-details factory, the same
					// repository onCreate marks for resync after an update.
					mMediaService = new MediaServiceImpl(getMediaDetailsFactory().providesMediaRepository());
				}
			}
		}
		return mMediaService;
	}

	public PermissionService providesPermissionService() {
		if (permissionService == null) {
			synchronized (PermissionServiceImpl.class) {
				if (permissionService == null) {
					permissionService = new PermissionServiceImpl(getMediaDetailsFactory().providesDeviceRepository());
				}
			}
		}
		return permissionService;
	}

	public ShortcutService providesShortcutService() {
		if (mShortcutService == null) {
			synchronized (ShortcutService.class) {
				if (mShortcutService == null) {
					mShortcutService = new ShortcutService();
				}
			}
		}
		return mShortcutService;
	}

	public UserRepository providesUserRepository() {
		if (mUserRepository == null) {
			synchronized (UserRepository.class) {
				if (mUserRepository == null) {
					// Building the user repository also creates the home repository if it does not
					// exist yet.
					mUserRepository = new UserRepository(provideHomeRepository());
				}
			}
		}
		return mUserRepository;
	}

	/**
	 * @return {@link MediaDetailsFactory}
	 */
	public MediaDetailsFactory getMediaDetailsFactory() {
		// Created with this application as context. onCreate can trigger this on a version change,
		// before Fabric starts.
		if (mediaDetailsFactory == null) {
			mediaDetailsFactory = new MediaDetailsFactory(this);
		}

		return mediaDetailsFactory;
	}

	/**
	 * @return {@link FrontendFactory}
	 */
	public FrontendFactory getFrontendFactory() {
		if (frontendFactory == null) {
			frontendFactory = new FrontendFactory();
		}
		return frontendFactory;
	}

	/**
	 * @return {@link HighlightsFactory}
	 */
	public HighlightsFactory getHighlightsFactory() {
		if (highlightsFactory == null) {
			highlightsFactory = new HighlightsFactory();
		}

		return highlightsFactory;
	}

	/**
	 * @return {@link CharactersFactory}
	 */
	public CharactersFactory getCharactersFactory() {
		if (charactersFactory == null) {
			charactersFactory = new CharactersFactory();
		}
		return charactersFactory;
	}

	/**
	 * @return {@link RestFactory}
	 */
	public RestFactory getRestFactory() {
		if (restFactory == null) {
			restFactory = new RestFactory(this);
		}

		return restFactory;
	}

	public ConfigurationService provideConfigurationService() {
		if (mConfigurationService == null) {
			synchronized (ConfigurationServiceImpl.class) {
				if (mConfigurationService == null) {
					mConfigurationService = new ConfigurationServiceImpl();
				}
			}
		}
		return mConfigurationService;
	}

	public ErrorReporterPresenter provideErrorReporterPresenter() {
		if (errorReporterPresenter == null) {
			errorReporterPresenter = new ErrorReporterPresenterImpl();
		}
		return errorReporterPresenter;
	}

	public ErrorReporterService provideErrorReporterService() {
		if (errorReporterService == null) {
			errorReporterService = new ErrorReporterServiceImpl();
		}
		return errorReporterService;
	}

	/**
	 * @return {@link MetricsFactory}
	 */
	public MetricsFactory getMetricsFactory() {
		if (metricsFactory == null) {
			metricsFactory = new MetricsFactory();
		}

		return metricsFactory;
	}

	/**
	 * @return {@link WizardService}
	 */
	public WizardService provideWizardService() {
		if (mWizardService == null) {
			synchronized (WizardServiceImpl.class) {
				if (mWizardService == null) {
					// Creating the wizard service first obtains the wizard repository through
					// provideWizardRepository.
					mWizardService = new WizardServiceImpl(provideWizardRepository());
				}
			}
		}
		return mWizardService;
	}

	/**
	 * @return {@link WizardRepository}
	 */
	public WizardRepository provideWizardRepository() {
		if (wizardRepository == null) {
			// Locks on the same class as provideWizardService. That method calls this one while
			// holding the lock, and Java monitors are reentrant, so the same thread does not
			// block.
			synchronized (WizardServiceImpl.class) {
				if (wizardRepository == null) {
					wizardRepository = new WizardRepositoryImpl();
				}
			}
		}
		return wizardRepository;
	}

	/**
	 * @return {@link ConfigurationRepository}
	 */
	public ConfigurationRepository getConfigurationRepository() {
		if (configurationRepository == null) {
			configurationRepository = new ConfigurationRepositoryImpl();
		}
		return configurationRepository;
	}

	/**
	 * @return {@link InfrastructureFactory}
	 */
	public InfrastructureFactory getInfraFactory() {
		if (infraFactory == null) {
			infraFactory = new InfrastructureFactory(this);
		}

		return infraFactory;
	}

	/**
	 * @return {@link FrontendService}
	 */
	public FrontendService provideFrontendService() {
		// Each call goes to the frontend factory, which is created here if absent; this class
		// keeps no separate copy.
		return this.getFrontendFactory().provideFrontendService();
	}

	/**
	 * @return {@link FrontendRepository}
	 */
	public FrontendRepository provideFrontendRepository() {
		return this.getFrontendFactory().provideFrontendRepository();
	}

	/**
	 * @return {@link FrontendGroupRepository}
	 */
	public FrontendGroupRepository provideFrontendGroupRepository() {
		return this.getFrontendFactory().provideFrontendGroupRepository();
	}

	/**
	 * @return {@link CountryInfoRepository}
	 */
	public CountryInfoRepository provideCountryInfoRepository() {
		return this.getFrontendFactory().provideCountryInfoRepository();
	}

	public FrontendTextsRepository provideFrontendTextsRepository() {
		return getFrontendFactory().provideFrontendTextsRepository();
	}

	/**
	 * @return {@link WidgetFactory}
	 */
	public WidgetFactory provideWidgetFactory() {
		if (widgetFactory == null) {
			widgetFactory = new WidgetFactoryImpl();
		}
		return widgetFactory;
	}

	public SchedulerFactory provideSchedulerFactory() {
		if(schedulerFactory == null) {
			schedulerFactory = new SchedulerFactory(this);
		}
		return schedulerFactory;
	}

	public void registerFirebase() {
		// Building the bean creates or reuses the home repository, device data and frontend
		// service before registration.
		FirebaseUtils.registerFirebase(this,
				new FirebaseBean(this, provideHomeRepository(), provideDeviceDataVO(), provideFrontendService()));
	}

	public CurrencyUtils providesCurrencyUtils() {
		if (currencyUtils == null) {
			currencyUtils = new CurrencyUtils();
		}

		return currencyUtils;
	}

	public CharacterRepositoryImpl characterRepositoryImpl(){
		// Fast path that skips locking once the repository exists; the locked block repeats the
		// null check.
		if(characterRepository != null) return characterRepository;
		synchronized (CharacterRepositoryImpl.class){
			if(characterRepository == null){
				characterRepository = new CharacterRepositoryImpl();
			}
		}
		return characterRepository;
	}

	public RobbenService provideRobbenService() {
		if (robbenService == null) {
			robbenService = new RobbenService(this);
		}

		return robbenService;
	}

	public Retrofit provideRetrofitInstance() {
		// Depends on retrofitBuilder from onCreate; whether instances are shared is decided by the
		// builder.
		return retrofitBuilder.getInstance();
	}

	public Retrofit provideCachedRetrofitInstance() {
		// Passes this application as context to the builder's cached variant.
		return retrofitBuilder.getCachedInstance(this);
	}

	public Retrofit provideRetrofitInstance(int timeoutSeconds) {
		// The timeout is passed in seconds as given.
		return retrofitBuilder.getInstance(timeoutSeconds);
	}

	public DeviceDataVO provideDeviceDataVO() {
		if(deviceDataVO == null){
			deviceDataVO = DeviceFileData.getInstance().getDeviceDataVO(this);
		}
		return deviceDataVO;
	}

	public FacebookService provideFacebookService() {
		if (facebookService == null) {
			facebookService = new FacebookServiceImpl();
		}

		return facebookService;
	}

	public boolean isPreloaded() {
		if (preloaded == null) {
			try {
				// Computed once and cached. A SettingNotFoundException caches false, so the lookup
				// is not retried.
				preloaded = DeviceData.isPreloaded(this);
			} catch (Settings.SettingNotFoundException e) {
				preloaded = false;
			}
		}
		return preloaded;
	}

	/**
	 * Metrics factory
	 */
	public static class MetricsFactory {
		/**
		 * Created on the first providesMetricService call and reused afterward.
		 */
		protected IMetricsService metricsService;

		public IMetricsService providesMetricService() {
			if(metricsService == null) {
				metricsService = new MetricsService();
			}

			return metricsService;
		}
	}

	/**
	 * Holds its context through a WeakReference. The adapter reads it only when it is first
	 * created, and get() yields null if the context has been collected by then.
	 */
	public static class RestFactory {
		private JsonConverter converter;
		private WebServiceManager restAdapter;
		private WeakReference<Context> contextHolder;

		public RestFactory(Context context) {
			contextHolder = new WeakReference<Context>(context);
		}

		public WebServiceManager providesRestAdapter() {
			if(restAdapter == null) {
				restAdapter = new WebServiceManagerImpl(contextHolder.get());
			}

			return restAdapter;
		}

		/**
		 * Returns a raw JsonConverter backed by a single GsonConverter created on the first call.
		 */
		public JsonConverter provideJsonConverter() {
			if(converter == null) {
				converter = new GsonConverter();
			}

			return converter;
		}

		public static class GsonConverter implements JsonConverter<Object> {

			/**
			 * Default Gson settings, one instance per converter.
			 */
			private Gson gson = new GsonBuilder().create();

			@Override
			public Object fromJson(Class<Object> clazz, final String json) {
				return gson.fromJson(json, clazz);
			}

			@Override
			public String toJson(final Object object) {
				return gson.toJson(object);
			}
		}

		/**
		 * The interface methods declare Exception, but GsonConverter's overrides declare none, so
		 * callers holding a GsonConverter need not catch it.
		 */
		public interface JsonConverter<T> {
			T fromJson(Class<T> clazz, final String json) throws Exception;
			String toJson(T object) throws Exception;
		}

	}
}
