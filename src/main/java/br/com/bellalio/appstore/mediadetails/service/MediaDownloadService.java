/*
 * Coordinates media downloads, web and video playback and APK housekeeping, and reports every
 * outcome as an event on an Otto Bus. Repositories come through the constructor, but the
 * downloader and activity come through inject calls, which must happen before the methods that use
 * them. A download runs in two steps: getAuthorizationDownloadUrl loads the attribution values and
 * builds a URL, and the server's reply supplies the real file URL that Medescope enqueues.
 * Transfer status then returns through the DownloadStatusCallback methods, which are registered by
 * subscribeDownload and reposted as bus events. Most remaining public methods are thin queries
 * over the repositories and settings.
 */
package br.com.bellalio.appstore.mediadetails.service;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import br.com.prinevo.appsclub.analytics.downloadMetrics.DownloadMetricsRepository;
import br.com.prinevo.medescope.Medescope;
import br.com.prinevo.medescope.callback.DownloadStatusCallback;
import br.com.prinevo.medescope.constant.DownloadInfoReasonConstants;
import br.com.prinevo.medescope.exception.DirectoryNotMountedException;
import br.com.prinevo.medescope.exception.DownloadBaseException;
import br.com.prinevo.medescope.exception.PathNotFoundException;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MyGamesActivity;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.exception.EmptyApkException;
import br.com.bellalio.appstore.mediadetails.events.ApkRemoveEvent;
import br.com.bellalio.appstore.mediadetails.events.download.CancelEvent;
import br.com.bellalio.appstore.mediadetails.events.download.DownloadStartEvent;
import br.com.bellalio.appstore.mediadetails.events.download.FinishEvent;
import br.com.bellalio.appstore.mediadetails.events.download.NotEnqueuedEvent;
import br.com.bellalio.appstore.mediadetails.events.download.PauseEvent;
import br.com.bellalio.appstore.mediadetails.events.download.ResumeEvent;
import br.com.bellalio.appstore.mediadetails.events.playWeb.PlayWebStartEvent;
import br.com.bellalio.appstore.mediadetails.events.video.PlayVideoStartEvent;
import br.com.bellalio.appstore.mediadetails.repository.DeviceRepository;
import br.com.bellalio.appstore.mediadetails.repository.DownloadRepository;
import br.com.bellalio.appstore.mediadetails.repository.SettingsRepository;
import br.com.bellalio.appstore.mediadetails.repository.UserRepository;
import br.com.bellalio.appstore.model.DownloadBean;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.NotificationBean;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.download.DownloadAsyncRetrofitFacade;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.validator.AbstractValidator;
import br.com.bellalio.appstore.util.validator.FileCapacityValidator;
import br.com.bellalio.appstore.util.validator.UnzippedFileCapacityValidator;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class MediaDownloadService implements DownloadStatusCallback, DownloadService {
	private static final String TAG = "MediaDownloadService";
	/**
	 * These are the result codes of ensureThatIsThereUnzippedFileCapacity: 43 means there is space
	 * for the unpacked file, 44 means there is not, and 42 marks an empty APK that has already
	 * been deleted.
	 */
	public static final int THERE_IS_UNZIPPED_CAPACITY = 43;
	public static final int EMPTY_APK = 42;
	public static final int THERE_IS_NO_UNZIPPED_CAPACITY = 44;
	private UserRepository userRepository;
	private DownloadRepository downloadRepository;
	private SettingsRepository settingsRepository;
	private DeviceRepository deviceRepository;
	/**
	 * Both validators are created by inject(Activity). inject(AbstractValidator) replaces only
	 * this one, and a later inject(Activity) overwrites that replacement, so call order decides
	 * which validator is used.
	 */
	private AbstractValidator fileCapacityValidator;
	private AbstractValidator unzippedFileCapacityValidator;
	private MediaRepository mediaRepository;
	/**
	 * The weak reference does not keep the activity alive, and get() may return null. The field
	 * itself stays null until inject(Activity) runs.
	 */
	private WeakReference<Activity> activityWrapper;
	private Medescope downloader;
	private Bus bus;
	/**
	 * These attribution values are attached to every FinishEvent and to the download URL. source,
	 * content and promotion are refreshed only by loadUrlParameters, so events posted before any
	 * download URL is built carry null.
	 */
	private String source;
	private String campaign;
	private String content;
	private String promotion;
	/**
	 * This is 1,800,000 ms. Attribution values older than this window are cleared by
	 * loadUrlParameters.
	 */
	private static final Long THIRTY_MINUTES = 1800 * 1000L;
	/**
	 * The field is static and shared by all instances. loadUrlParameters fetches it again from the
	 * application on every call before using it.
	 */
	private static DownloadMetricsRepository downloadMetricsRepository;

	public MediaDownloadService(UserRepository userRepository
			, DownloadRepository downloadRepository
			, SettingsRepository settingsRepository
			, DeviceRepository deviceRepository
			, MediaRepository mediaRepository
			, Bus bus) {
		this.userRepository = userRepository;
		this.downloadRepository = downloadRepository;
		this.settingsRepository = settingsRepository;
		this.deviceRepository = deviceRepository;
		this.mediaRepository = mediaRepository;
		this.bus = bus;
	}

	@Override
	public MediaDownloadService inject(Activity activity) {
		this.activityWrapper = new WeakReference<>(activity);
		if (activityWrapper.get() != null) {
			this.fileCapacityValidator = new FileCapacityValidator(activityWrapper.get());
			this.unzippedFileCapacityValidator = new UnzippedFileCapacityValidator(activityWrapper.get());
		}
		return this;
	}

    @Override
    public MediaDownloadService inject(Medescope downloader) {
        this.downloader = downloader;
        return this;
    }

    @Override
    public MediaDownloadService inject(AbstractValidator fileCapacityValidator) {
        this.fileCapacityValidator = fileCapacityValidator;
        return this;
    }

	@Override
	public boolean isDownloadManagerActive() {
		// Reads the enabled state of the system Downloads provider package. DEFAULT or ENABLED
		// count as active, and any of the three disabled states counts as inactive.
		PackageManager pm = AppStoreApplication.getInstance().getPackageManager();
		int downloadManagerState = pm.getApplicationEnabledSetting("com.android.providers.downloads");
		return downloadManagerState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				&& downloadManagerState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
				&& downloadManagerState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
	}

	/**
	 * Registers the game with the server and, on a 2xx response, opens MyGamesActivity. A non-2xx
	 * response goes to onGenericError; a transport failure is logged and sent to Crashlytics. Both
	 * paths post FinishEvent.Error with GENERIC_ERROR_ON_REGISTER_GAME.
	 */
	public void redirectToMyGames(final MediaBean media) {
		MediaAsyncRetrofitFacade service = new MediaAsyncRetrofitFacade();
		service.registerGame(media, new GenericCallback<String>() {
			@Override
			public void onGenericError(Response<String> response) {
				LogUtil.error("Error", "Error register game");
				bus.post(new FinishEvent.Error("", media, FinishEvent.GENERIC_ERROR_ON_REGISTER_GAME, source,content, promotion));
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					MyGamesActivity.start(activityWrapper.get(), 1);
					return;
				}
				onGenericError(response);
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() +
						"Erro :" + t.getMessage());
				Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
				LogUtil.error("Error", "Error register game");
				bus.post(new FinishEvent.Error("", media, FinishEvent.GENERIC_ERROR_ON_REGISTER_GAME, source,content, promotion));
			}
		});
	}

	@Override
	public void playWebMedia(final MediaBean media) {
		DownloadAsyncRetrofitFacade service = new DownloadAsyncRetrofitFacade();
		String url = getAuthorizationPlayUrlWEB(media);
		service.getPlayUrl(url,new GenericCallback<DownloadBean>() {

			@Override
			public void onGenericError(Response<DownloadBean> response) {
				int errorType = FinishEvent.GENERIC_ERROR_ON_PLAY_WEB;
				// HTTP 401 is reported as an unauthorized error
				if (HttpCons.HTTP_STATUS_UNAUTHORIZED == response.code()) {
					errorType = FinishEvent.REDIRECT_TO_SUBSCRIPTION;
				}
				bus.post(new FinishEvent.Error("", media, errorType,
						source, content, promotion));
			}

			@Override
			public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
				if (response.isSuccessful()) {
					String url = response.body().getUrl();
					bus.post(new PlayWebStartEvent(url));
					return;
				}
				onGenericError(response);
			}

			@Override
			public void onFailure(Call<DownloadBean> call, Throwable e) {
				LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() +
						"Erro :" + e.getMessage());
				Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), e));
				bus.post(new FinishEvent.Error("", media, FinishEvent.GENERIC_ERROR_ON_PLAY_WEB,
						source, content, promotion));
			}
		});
	}

	@Override
	public void downloadMedia(final MediaBean media,NotificationBean notificationBean) {
		DownloadAsyncRetrofitFacade service = new DownloadAsyncRetrofitFacade();
		String url = getAuthorizationDownloadUrl(media,notificationBean);
		service.getDownloadUrl(url, new GenericCallback<DownloadBean>() {

			@Override
			public void onGenericError(Response<DownloadBean> response) {
				int errorType = FinishEvent.GENERIC_ERROR_ON_DOWNLOAD;
				if (HttpCons.HTTP_STATUS_UNAUTHORIZED == response.code()) {
					errorType = FinishEvent.REDIRECT_TO_SUBSCRIPTION;
				}
				bus.post(new FinishEvent.Error("", media, errorType,
						source, content, promotion));
			}

			@Override
			public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
				if (response.isSuccessful()) {
					String url = response.body().getUrl();
					// The arguments are, in order: the download id, the file name with version,
					// the display name, the media as JSON, the WiFi-only flag and the REST
					// adapter's auth headers.
					downloader.enqueue(media.id,
							url,
							media.getNameWithVersion(),
							media.name,
							media.toDeveloperPayloadJson(),
							shouldDownloadOnlyInWiFi(media),
							AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
					// The start event is posted only after enqueue returns, and only then is the
					// media recorded as downloading through the media service.
					bus.post(new DownloadStartEvent());
					AppStoreApplication.getInstance().providesMediaService().insertDownloadingMedia(media);
					return;
				}
				onGenericError(response);
			}

			@Override
			public void onFailure(Call<DownloadBean> call, Throwable e) {
				LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() +
						"Erro :" + e.getMessage());
				Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), e));
				bus.post(new FinishEvent.Error("", media, FinishEvent.GENERIC_ERROR_ON_DOWNLOAD,
						source, content, promotion));
			}
		});
	}

	/**
	 * Downloads are WiFi-only only when the file is not small and the user setting is on. For
	 * example, a small file gives false whatever the setting, a large file with the setting off
	 * gives false, and a large file with the setting on gives true.
	 */
	private boolean shouldDownloadOnlyInWiFi(MediaBean media) {
		return !mediaRepository.isFileSmall(media) && settingsRepository.isDownloadBigFilesOnlyOnWiFi();
	}

	@Override
	public void cancelDownload(MediaBean media) {
		downloader.cancel(media.id);
		AppStoreApplication.getInstance().providesMediaService().deleteMedia(media.id);
	}

	@Override
	public void subscribeDownload(MediaBean media) {
		LogUtil.debug(TAG, "CRASH_BROADCAST", "subscribeDownload");
		downloader.setApplicationName(AppStoreApplication.getInstance().getString(R.string.launcher_app_name));
		if(activityWrapper.get() != null) {
			downloader.subscribeStatus(activityWrapper.get(), media.id, this);
		}
	}

	@Override
	public void unsubscribeDownload() {
		LogUtil.debug(TAG, "CRASH_BROADCAST", "unsubscribeDownload");
		if (activityWrapper.get() != null) {
			try {
				downloader.unsubscribeStatus(activityWrapper.get());
			} catch (Exception e) {
				LogUtil.debug(TAG, "Unsubscribe from download status error", e);
			}
		}
	}

	@Override
	public String getAuthorizationPlayUrlWEB(MediaBean media) {
		return AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi()
				.getUrlPlayWebMediaURL(media.id);
	}

	@Override
	public String getAuthorizationPlayVideoUrl(MediaBean media) {
		return AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi()
				.getUrlPlayWebMediaURL(media.id);
	}

	@Override
	public String getAuthorizationDownloadUrl(MediaBean media,NotificationBean notificationBean) {
		loadUrlParameters();
		String notificationId = getNotificationId(notificationBean);
		if (media.isPublicDownload()) {
			return AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi()
					.getUrlFreeDownload(media.id, source, campaign, content, promotion,notificationId);
		}
		return AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi()
				.getUrlDownload(media.id, source, campaign, content, promotion,notificationId);
	}

	private String getNotificationId(NotificationBean notificationBean) {
		return  notificationBean == null ? null :notificationBean.getId();
	}

	private void loadUrlParameters(){
		// getTimeDuration is compared as a millisecond timestamp. For example, with a stored
		// 1,000,000 the window ends at 2,800,000, so at now = 3,000,000 source, promotion and
		// content are reset to empty strings before being read back. Inside the window the stored
		// values are kept.
		downloadMetricsRepository = AppStoreApplication.getInstance().provideDownloadMetricsRepository();
		Long nowDate 		= Calendar.getInstance().getTimeInMillis();
		Long expiryDate 	= downloadMetricsRepository.getTimeDuration() + THIRTY_MINUTES;
		if (nowDate > expiryDate) {
			downloadMetricsRepository.setSource("");
			downloadMetricsRepository.setPromotion("");
			downloadMetricsRepository.setContent("");
		}
		source 			= downloadMetricsRepository.getSource();
		promotion 		= downloadMetricsRepository.getPromotion();
		content 		= downloadMetricsRepository.getContent();
	}

	@Override
	public String getMediaPath(MediaBean media) {
		String mediaPath = "";
		try {
			mediaPath = getInstallUri(media);
		} catch (DirectoryNotMountedException | PathNotFoundException ignored) {
			bus.post(new FinishEvent.Error(media.id, media, FinishEvent.FILE_NOT_FOUND
					, source, content, promotion));
		}
		return mediaPath;
	}

	private String getInstallUri(MediaBean media) throws DirectoryNotMountedException, PathNotFoundException {
		// The path comes from getNameWithVersion, the same name used as the file name at enqueue,
		// so the two must stay in step.
		return downloader.getDownloadDirectoryToRead(media.getNameWithVersion());
	}

	@Override
	public void remove(MediaBean media) {
		try {
			String filePath = getInstallUri(media);
			deviceRepository.removeApk(filePath);
			AppStoreApplication.getInstance().providesMediaService().deleteMedia(media.id);
		} catch (DownloadBaseException e) {
			LogUtil.error(TAG, "Erro ao tentar remover o apk da midia", e);
		}
		bus.post(new ApkRemoveEvent());
	}

	@Override
	public boolean isInWiFi() {
		return deviceRepository.isInWiFi();
	}

	/**
	 * The DownloadStatusCallback methods below are called by Medescope after subscribeDownload,
	 * and each one translates a status into a bus event.
	 */
	@Override
	public void onDownloadNotEnqueued(String id) {
		bus.post(new NotEnqueuedEvent(id));
	}

	@Override
	public boolean isAllowingInstallationFromUnknownSources() {
		return deviceRepository.isAllowedInstallationForUnknownSources();
	}

	@Override
	public void onDownloadPaused(String id, int progress) {
		bus.post(new PauseEvent(id, progress));
	}

	@Override
	public void onDownloadInProgress(String id, int progress) {
		bus.post(new ResumeEvent(id, progress));
	}

	@Override
	public void onDownloadOnFinishedWithError(final String id, int errorCode, String arguments) {
		String eventId = id;
		MediaBean media = MediaBean.fromJson(arguments);
		// Maps the downloader error code to the error type carried by the event
		int errorType = FinishEvent.GENERIC_ERROR_ON_DOWNLOAD;
		if (downloadRepository.isUnauthorizedError(errorCode) && !userRepository.isSubscribed()) {
			errorType = FinishEvent.REDIRECT_TO_SUBSCRIPTION;
		} else if (downloadRepository.isFileAlreadyExistError(errorCode)) {
			errorType = FinishEvent.FILE_ALREADY_EXISTS;
		} else if (downloadRepository.isFileNotFoundError(errorCode)) {
			errorType = FinishEvent.FILE_NOT_FOUND;
		} else if (downloadRepository.isInsufficientSpaceError(errorCode)) {
			errorType = FinishEvent.INSUFFICIENT_SPACE;
		} else if (downloadRepository.isPermissionError(errorCode)) {
			errorType = FinishEvent.INSUFFICIENT_PERMISSION;
		}
		bus.post(new FinishEvent.Error(eventId, media, errorType, source, content, promotion));
	}

	@Override
	public void onDownloadOnFinishedWithSuccess(String id, String path, String arguments) {
		MediaBean media = MediaBean.fromJson(arguments);
		bus.post(new FinishEvent.Success(id, media, path, source, content, promotion));
	}

	@Override
	public void onDownloadCancelled(String id) {
		bus.post(new CancelEvent(id));
	}

	@Override
	public boolean doesMediaNeedsUpdate(MediaBean media) {
		int appVersionCode = mediaRepository.getAppVersionCode(media);
		return hasUpdate(appVersionCode, media.appVersionCode);
	}

	/**
	 * True only when the installed code is 0 or more and the media's version string parses to a
	 * larger int. For example, installed 5 with "7" gives true, installed 5 with "5" gives false,
	 * and installed -1 gives false without parsing. With a non-negative installed code, a null or
	 * non-numeric string throws NumberFormatException.
	 */
	private boolean hasUpdate(int appVersionCode, String versionCode) {
		return appVersionCode > -1 &&
				(Integer.valueOf(versionCode) > appVersionCode);
	}

	public boolean isMediaInstalled(MediaBean media) {
		return mediaRepository.isMediaInstalled(media);
	}

	public boolean mediaFileAlreadyExists(MediaBean media) {
		return deviceRepository.fileExists(media);
	}

	public boolean isSubscribed() {
		return userRepository.isSubscribed();
	}

	public boolean isAuthenticated() {
		return userRepository.isAuthenticated();
	}

	public boolean hasPendingSignature() {
		return userRepository.hasPendingSignature();
	}

	/**
	 * Sizes that are null, empty or not plain digits skip the check and return true; for example,
	 * "" or "-5" gives true, while "1024" calls validate(1024). A digit string too long for a long
	 * throws NumberFormatException.
	 */
	public boolean isThereFileCapacity(String fileSize) {
		return !TextUtils.isEmpty(fileSize) && TextUtils.isDigitsOnly(fileSize)
				? fileCapacityValidator.validate(Long.valueOf(Long.parseLong(fileSize))) : true;
	}

	/**
	 * Uses the validator built by inject(Activity). EmptyApkException signals an empty APK and is
	 * handled by ensureThatIsThereUnzippedFileCapacity.
	 */
	public boolean isThereUnzippedFileCapacity(String pathFile) throws EmptyApkException {
		return unzippedFileCapacityValidator.validate(pathFile);
	}

	/**
	 * Every path assigns one of the three result codes, so the initial 0 is never returned. An
	 * empty APK file is deleted before EMPTY_APK is returned.
	 */
	public int ensureThatIsThereUnzippedFileCapacity(String pathFile) {
		int response = 0;
		boolean isThereSpace;
		try {
			 isThereSpace = isThereUnzippedFileCapacity(pathFile);
			if (!isThereSpace) {
				response = THERE_IS_NO_UNZIPPED_CAPACITY;
			} else {
				response = THERE_IS_UNZIPPED_CAPACITY;
			}
		} catch (EmptyApkException e) {
			deviceRepository.removeApk(pathFile);
			response = EMPTY_APK;
		}
		return response;
	}

	public boolean isConnected() {
		// The device counts as connected when either mobile data or WiFi is active.
		return deviceRepository.isInMobileNetwork() || isInWiFi();
	}

	public boolean isSmallFile(MediaBean media) {
		return mediaRepository.isFileSmall(media);
	}

	public boolean isDownloadBigFilesOnlyInWiFiChecked() {
		return settingsRepository.isDownloadBigFilesOnlyOnWiFi();
	}

	/**
	 * These settings flags decide whether the WiFi-only and mobile-network warnings are still
	 * shown; the save methods below store the given do-not-show choice.
	 */
	public boolean willShowDialogDownloadWillOnlyStartWhenInWiFi() {
		return settingsRepository.willShowDialogDownloadWillOnlyStartWhenInWiFi();
	}

	public boolean willShowDialogDownloadOnMobileNetwork() {
		return settingsRepository.willShowDialogNotInWiFi();
	}

	public void savePreferenceDoNotShowDialogDownloadWillStartOnlyInWiFi(boolean send) {
		settingsRepository.savePreferenceDoNotShowDialogDownloadWillStartOnlyInWiFi(send);
	}

	public void savePreferenceDoNotShowDialogDownloadWillBeInMobileNetwork(boolean send) {
		settingsRepository.savePreferenceDoNotShowDialogDownloadWillBeInMobileNetwork(send);
	}

	/**
	 * True only for the queued-for-WiFi and waiting-for-network pause reasons, and only while the
	 * device is not on WiFi.
	 */
	public boolean willShowWaitingForWiFi(int errorCode) {
		return (DownloadInfoReasonConstants.PAUSED_QUEUED_FOR_WIFI == errorCode
				|| DownloadInfoReasonConstants.PAUSED_WAITING_FOR_NETWORK == errorCode)
				&& !isInWiFi();
	}

	/**
	 * The media-type checks delegate straight to MediaBean.
	 */
	public boolean isMediaConsole(MediaBean media) {
		return media.isMediaConsole();
	}

	public boolean isMediaHtml5(MediaBean media) {
		return media.isMediaHtml5();
	}

	public boolean isMediaPc(MediaBean media) {
		return media.isMediaPc();
	}

	public boolean isMediaVideo(MediaBean media) {
		return media.isMediaVideo();
	}

	/**
	 * Follows the same flow as playWebMedia but posts PlayVideoStartEvent. A 401 still maps to
	 * REDIRECT_TO_SUBSCRIPTION and other non-2xx codes map to GENERIC_ERROR_ON_PLAY_VIDEO, while a
	 * transport failure posts the literal error type 6.
	 */
	public void playVideo(final MediaBean media) {
		DownloadAsyncRetrofitFacade service = new DownloadAsyncRetrofitFacade();
		String url = getAuthorizationPlayVideoUrl(media);
		service.getPlayUrl(url,new GenericCallback<DownloadBean>() {

			@Override
			public void onGenericError(Response<DownloadBean> response) {
				int errorType = FinishEvent.GENERIC_ERROR_ON_PLAY_VIDEO;
				if (HttpCons.HTTP_STATUS_UNAUTHORIZED == response.code()) {
					errorType = FinishEvent.REDIRECT_TO_SUBSCRIPTION;
				}
				bus.post(new FinishEvent.Error("", media, errorType,
						source, content, promotion));
			}

			@Override
			public void onResponse(Call<DownloadBean> call, Response<DownloadBean> response) {
				if (response.isSuccessful()) {
					String url = response.body().getUrl();
					bus.post(new PlayVideoStartEvent(url));
					return;
				}
				onGenericError(response);
			}

			@Override
			public void onFailure(Call<DownloadBean> call, Throwable e) {
				LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() +
						"Erro :" + e.getMessage());
				Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), e));
				bus.post(new FinishEvent.Error("", media, 6,
						source, content, promotion));
			}
		});
	}

	/**
	 * True only for the paused-waiting-to-retry reason code.
	 */
	public boolean willShowWaitingToRetry(int errorCode) {
		return DownloadInfoReasonConstants.PAUSED_WAITING_TO_RETRY == errorCode;
	}
}
