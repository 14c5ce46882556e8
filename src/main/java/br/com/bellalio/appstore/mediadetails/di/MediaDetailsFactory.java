/*
 * Creates and caches the media-details services and repositories, each built lazily on its first
 * request and reused on every later call. Repositories get a Context from a weak reference, which
 * falls back to the application instance once the original is gone. The download service is
 * assembled from the cached repositories plus the application's user repository and the shared
 * bus. The presenter, by contrast, is built new on every request, and its collaborators come
 * through the application singleton rather than through this instance.
 */
package br.com.bellalio.appstore.mediadetails.di;

import android.content.Context;

import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.mediadetails.presenter.MediaDetailsPresenter;
import br.com.bellalio.appstore.mediadetails.presenter.MediaDetailsPresenterImpl;
import br.com.bellalio.appstore.mediadetails.repository.DeviceRepository;
import br.com.bellalio.appstore.mediadetails.repository.DownloadRepository;
import br.com.bellalio.appstore.mediadetails.repository.SettingsRepository;
import br.com.bellalio.appstore.mediadetails.service.MediaDetailsService;
import br.com.bellalio.appstore.mediadetails.service.MediaDetailsServiceImpl;
import br.com.bellalio.appstore.mediadetails.service.MediaDownloadService;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.repository.impl.MediaRepositoryImpl;
import br.com.bellalio.appstore.service.PermissionService;
import br.com.bellalio.appstore.util.BusProvider;

import java.lang.ref.WeakReference;

public class MediaDetailsFactory {

    /**
     * Weak so the factory does not keep a screen's Context alive; getContext may swap it for the
     * application.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Each cached instance below stays null until its provider is first called, then is reused.
     */
    private MediaDetailsService mediaService;
    private MediaRepository mediaRepository;
    private DownloadRepository downloadRepository;
    private SettingsRepository settingsRepository;
    private DeviceRepository deviceRepository;
    private MediaDownloadService mediaDownloadService;

    /**
     * Only the context is stored here; nothing is built until a provider method asks for it.
     */
    public MediaDetailsFactory(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }


    public MediaDetailsService providesMediaDetailsService() {
        if (mediaService == null) {
            // Going through providesMediaRepository means this service and the download service
            // share one repository instance.
            mediaService = new MediaDetailsServiceImpl(providesMediaRepository());
        }
        return mediaService;
    }

    public MediaRepository providesMediaRepository() {
        if (mediaRepository == null) {
            mediaRepository = new MediaRepositoryImpl(getContext());
        }
        return mediaRepository;
    }

    public DownloadRepository providesDownloadRepository() {
        if (downloadRepository == null) {
            downloadRepository = new DownloadRepository(getContext());
        }
        return downloadRepository;
    }

    public SettingsRepository providesSettingsRepository() {
        if (settingsRepository == null) {
            settingsRepository = new SettingsRepository(getContext());
        }
        return settingsRepository;
    }

    public DeviceRepository providesDeviceRepository() {
        if (deviceRepository == null) {
            deviceRepository = new DeviceRepository(getContext());
        }
        return deviceRepository;
    }

    public MediaDownloadService providesMediaDownloadService() {
        if (mediaDownloadService == null) {
            // Each nested provider call creates its repository if needed, so the download service
            // receives the same cached instances other callers get.
            mediaDownloadService = new MediaDownloadService(AppStoreApplication.getInstance().providesUserRepository(),
                    providesDownloadRepository(), providesSettingsRepository(), providesDeviceRepository(),
                    providesMediaRepository(), BusProvider.getInstance());
        }
        return mediaDownloadService;
    }

    /**
     * A new presenter is built per call, even for the same packageName; only its services are
     * shared.
     */
    public MediaDetailsPresenter providesMediaDetailsPresenter(String packageName) {
        // The factory is fetched from the application rather than using this, so the cached
        // services are the application factory's even if this instance is a different one.
        MediaDownloadService mediaDownloadService = AppStoreApplication.getInstance().getMediaDetailsFactory().providesMediaDownloadService();
        MediaDetailsService mediaDetailsService = AppStoreApplication.getInstance().getMediaDetailsFactory().providesMediaDetailsService();
        IMetricsService iMetricsService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();
        PermissionService permissionService = AppStoreApplication.getInstance().providesPermissionService();
        MessageRepository messageRepository = AppStoreApplication.getInstance().provideMessageRepository();
        ConfigurationRepository configurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();
        WebServiceManager restAdapter = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();

        return new MediaDetailsPresenterImpl(mediaDetailsService, mediaDownloadService, iMetricsService,
                permissionService, BusProvider.getInstance(), messageRepository, configurationRepository, packageName, restAdapter);
    }

    // Falls back to the application context once the original context has been collected
    private Context getContext() {
        // Once the context has been collected, every repository created afterwards receives the
        // application context instead.
        if (contextWeakReference.get() == null) {
            contextWeakReference = new WeakReference<>(AppStoreApplication.getInstance());
        }
        return contextWeakReference.get();
    }

}
