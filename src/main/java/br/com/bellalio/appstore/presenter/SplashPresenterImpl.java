/*
 * Drives the splash screen. It starts configuration and system-data loading, asks the auth service
 * for the private or public home, and turns the bus events those calls post back into navigation
 * or error dialogs on the view. Results arrive only through Otto, so the presenter must be
 * registered in onStart before requests go out and unregistered in onStop. System data from
 * LoadSystemDataEvent is cached and reused for later private home requests. A media id taken from
 * a deep link takes priority over all other routing once a home request succeeds.
 */
package br.com.bellalio.appstore.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.prinevo.msf.api.SystemData;
import br.com.prinevo.msf.api.SystemInfo;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.authetication.service.AuthService;
import br.com.bellalio.appstore.events.LoadSystemDataEvent;
import br.com.bellalio.appstore.events.RequestConfigurationErrorEvent;
import br.com.bellalio.appstore.events.RequestConfigurationNoConnectionErrorEvent;
import br.com.bellalio.appstore.events.RequestConfigurationSuccessEvent;
import br.com.bellalio.appstore.events.RequestHeaderEnrichmentErrorEvent;
import br.com.bellalio.appstore.events.RequestHeaderEnrichmentSuccessEvent;
import br.com.bellalio.appstore.events.RequestPrivateHomeErrorEvent;
import br.com.bellalio.appstore.events.RequestPrivateHomeSuccessEvent;
import br.com.bellalio.appstore.events.RequestPublicErrorEvent;
import br.com.bellalio.appstore.events.RequestPublicSuccessEvent;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.service.ConfigurationServiceImpl;
import br.com.bellalio.appstore.service.SystemDataServiceImpl;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.wizard.service.WizardService;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class SplashPresenterImpl implements SplashPresenter {

    private final static String TAG = SplashPresenterImpl.class.getSimpleName();
    private SplashView mView;
    private AuthService mAuthService;
    private FrontendService mFrontendService;
    private MessageRepository messageRepository;
    private WizardService wizardService;
    private WebServiceManager webServiceManager;
    /**
     * Cached from LoadSystemDataEvent and passed to the private home request; null until that
     * event and again after onDestroy.
     */
    private SystemData mSystemData;

    /**
     * Challenge URL from the latest private home error, stored whatever the status code was.
     */
    private String mChallengeURL;

    private SystemDataServiceImpl mSysDataService;

    /**
     * Query key for the media id on the APPSTORE_SHOW_MEDIA action; the next key is used for
     * ACTION_VIEW links.
     */
    private final String MEDIA_ID_DRM_QUERY_PARAMETER = "id";
    private final String MEDIA_ID_WEB_QUERY_PARAMETER = "media_id";

    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * Set only by getDataFromDeepLink; when non-empty, routeToCorrectStartWorkflow opens this
     * media before any other screen.
     */
    private String mediaId;
    boolean mFirstRequest = true;

    public SplashPresenterImpl(SplashView splashView,
                               AuthService authService,
                               FrontendService frontendService,
                               SystemDataServiceImpl systemDataService,
                               MessageRepository messageRepository,
                               WizardService wizardService,
                               WebServiceManager webServiceManager) {
        this.mView = splashView;
        this.mAuthService = authService;
        this.mFrontendService = frontendService;
        this.mSysDataService = systemDataService;
        this.messageRepository = messageRepository;
        this.wizardService = wizardService;
        this.webServiceManager = webServiceManager;
    }

    @Override
    public void onStart() {
        LogUtil.debug(TAG, "onResume() - Registering in Otto");
        // Registration is what lets the @Subscribe methods below receive events; results of
        // requests posted while unregistered do not reach this presenter.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        LogUtil.debug(TAG, "onStop() - Unregistering from Otto");
        // The call is wrapped because Otto throws for an object that is not registered, for
        // example when onStop runs without a matching onStart.
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            LogUtil.error(TAG, "onStop() - Is Otto Registered? ", e);
        }
    }

    public void doConfigurationRequest() {
        // The outcome comes back as one of the three RequestConfiguration events handled below.
        new ConfigurationServiceImpl().loadConfiguration();
    }

    @Override
    public void loadSystemData(SystemInfo systemInfo) {
        // The result arrives as a LoadSystemDataEvent, whose handler caches the data and
        // immediately requests the private home.
        mSysDataService.loadSystemData(systemInfo);
    }

    @Override
    public void requestPrivateHome(SystemData systemData) {
        mAuthService.requestHome(systemData);
    }

    @Override
    public void requestPrivateHome(HashMap<String, String> extraParamsForBackend, SystemData systemData) {
        mAuthService.requestHome(extraParamsForBackend, systemData);

    }

    @Override
    public void requestPublicHome() {
        mAuthService.requestHome();
    }

    @Override
    public void cancelPrivateRequest() {
        mAuthService.cancelPrivateHome();
    }

    @Override
    public void cancelPublicRequest() {
        mAuthService.cancelPublicHome();
    }

    @Override
    public void cancelGetSystemDataTask(AsyncTask task) {
        mAuthService.cancelGetMultipleApkFilterSystemData(task);
    }

    @Override
    public SystemData getCachedSystemData() {
        return mSystemData;
    }

    @Override
    public void skipLogin() {
        // Skipping login means asking for the public home; its result is handled by the
        // RequestPublic events.
        requestPublicHome();
    }

    @Override
    public void changeSplashMessage() {
        mView.changeHeadline(mFrontendService.getFormattedStrings(R.string.logo_app_name));
        mView.changeLoadingMessage(mFrontendService.getSplashMessage());
    }

    // -------------- OTTO SUBSCRIPTIONS -------------- //

    @Subscribe
    @Override
    public void onReceiveVersionControlHeadersOnConfiguration(VersionControlHeadersEvent event) {
        LogUtil.debug(TAG, "onReceiveVersionControlHeadersOnConfiguration()");
        mView.runVersionControl(event.getVersionControlHeaders());
    }

    @Subscribe
    @Override
    public void onLoadSystemData(LoadSystemDataEvent event) {
        // Must be cached before requestHome, which reads mSystemData rather than the event.
        mSystemData = event.getSystemData();
        requestHome();
    }

    @Override
    public void requestHome() {
        // Always the private home with whatever is cached; verticalSelectionSuccess reuses this
        // after the user picks a vertical.
        requestPrivateHome(mSystemData);
    }

    @Subscribe
    @Override
    public void onRequestPrivateHomeSuccess(RequestPrivateHomeSuccessEvent event) {
        // Since the user can have just one frontend group we persist it automatically, so he won't need to select it
        mFrontendService.persistFrontendGroupWhenHaveJustOne();
        // Since the user can have just one frontEnd we persist it automatically, so he won't need to select it
        mFrontendService.persistFrontendWhenThereIsJustOne();
        // Routing runs after the auto-persist calls, so a lone group or frontend already counts as
        // selected when the routing checks run.
        routeToCorrectStartWorkflow();

        mView.kickoffBackgroundJobs();
    }

    @Subscribe
    @Override
    public void onRequestPublicHomeSuccess(RequestPublicSuccessEvent event) {
        // Since the user can have just one frontend group we persist it automatically, so he won't need to select it
        mFrontendService.persistFrontendGroupWhenHaveJustOne();
        // Since the user can have just one frontEnd we persist it automatically, so he won't need to select it
        mFrontendService.persistFrontendWhenThereIsJustOne();
        // Same order as the private success path, for the same reason.
        routeToCorrectStartWorkflow();

        mView.kickoffBackgroundJobs();
    }

    @Subscribe
    @Override
    public void onRequestPrivateHomeError(RequestPrivateHomeErrorEvent event) {
        // Kept before the switch, so it is stored even when the status is not unauthorized.
        mChallengeURL = event.challengeURL;

        switch (event.statusCode) {
            // -1001 signals a connection failure
            case HttpCons.HTTP_CONECTION_OUT:
                mView.showErrorDialog(messageRepository.getErrorNoInternet());
                break;
            // On 401 the user either signs in at the challenge URL or, when sign-in is not
            // required, falls back to the public home, whose result comes through the
            // RequestPublic events.
            case HttpCons.HTTP_STATUS_UNAUTHORIZED:
                if (mAuthService.shouldSignIn()) {
                    mView.openSignIn(event.challengeURL);
                } else {
                    requestPublicHome();
                }
                break;
            case INTERNAL_SERVER_ERROR:
                mView.showErrorDialog(messageRepository.getErrorServer());
                break;
            // Any other status, including 4xx and 5xx codes other than 401 and 500, gets the
            // generic message.
            default:
                mView.showErrorDialog(messageRepository.getErrorGeneric());
        }
    }

    @Subscribe
    @Override
    public void onRequestPublicHomeError(RequestPublicErrorEvent event) {
        // Mirrors the private error handling without the unauthorized case, so a 401 here shows
        // the generic message.
        switch (event.statusCode) {
            // -1001 signals a connection failure
            case HttpCons.HTTP_CONECTION_OUT:
                mView.showErrorDialog(messageRepository.getErrorNoInternet());
                break;
            case INTERNAL_SERVER_ERROR:
                mView.showErrorDialog(messageRepository.getErrorServer());
                break;
            default:
                mView.showErrorDialog(messageRepository.getErrorGeneric());
        }
    }

    @Override
    public void routeToCorrectStartWorkflow() {
        // Taken from the application instance rather than the injected field; callWizard below
        // uses the injected one.
        WizardService wizardService = AppStoreApplication.getInstance().provideWizardService();

        // Checks run in priority order: deep-linked media, then group selection when several
        // groups exist and none is chosen, then the wizard, then home, and vertical selection when
        // nothing else applies.
        if (hasMediaToGo()) {
            MediaBean mediaBean = new MediaBean(mediaId);
            mView.openMediaDetails(mediaBean);
        } else if (mFrontendService.hasMoreThanOneFrontendGroup() && !mFrontendService.isThereFrontendGroupSelected()) {
            mView.openGroupSelection();
        } else if (wizardService.shouldShowWizard()) {
            callWizard();
        } else if (shouldOpenHome()) {
            mView.openHome();
        } else {
            mView.openVerticalSelection();
        }
    }

    private boolean hasMediaToGo() {
        return !TextUtils.isEmpty(mediaId);
    }

    private boolean shouldOpenHome() {
        FrontendService frontendService = AppStoreApplication.getInstance().provideFrontendService();
        boolean thereFrontendSelected = frontendService.isThereFrontendSelected();
        // Counts the frontends of the selected group.
        int frontendsCount = frontendService.recoverFrontendsFromSelectedFrontendGroup().size();

        // For example, with no frontend selected and 3 frontends in the group this is false, so
        // vertical selection opens; with exactly 1 frontend it is true and home opens.
        return thereFrontendSelected || frontendsCount == 1;
    }

    @Subscribe
    public void onRequestHeaderEnrichmentSuccess(RequestHeaderEnrichmentSuccessEvent event) throws Exception {
        // Both enrichment outcomes end in a public home request: this no-argument requestHome is
        // the same call requestPublicHome makes.
        mFirstRequest = false;
        mAuthService.requestHome();
    }

    @Subscribe
    public void onRequestHeaderEnrichmentError(RequestHeaderEnrichmentErrorEvent event) {
        requestPublicHome();
    }

    @Override
    public void verticalSelectionSuccess() {
        // Re-requests the private home with the cached system data; its success event runs the
        // routing again.
        requestHome();
    }

    @Override
    public void frontendGroupSelectionSuccess(){
        mFrontendService.persistFrontendWhenThereIsJustOne();
        // Does not route by itself; it only persists a lone frontend and tells the view to show
        // the wizard before the group selection step.
        mView.setShowWizardBeforeSelectFrontendGroup(true);
    }

    @Override
    public void getDataFromDeepLink(Intent intent) {
        if (intent != null) {
            // Both a data URI and a non-empty action are required; otherwise mediaId keeps its
            // previous value and no query parameters are copied.
            if (intent.getData() != null && !TextUtils.isEmpty(intent.getAction())) {
                final Uri uriDeepLink = intent.getData();

                // The action decides which query key holds the media id; other actions leave
                // mediaId unchanged but still copy parameters. A missing key gives null, which
                // hasMediaToGo treats as no media.
                if (intent.getAction().equals("br.com.bellalio.intent.action.APPSTORE_SHOW_MEDIA")) {
                    mediaId = uriDeepLink.getQueryParameter(MEDIA_ID_DRM_QUERY_PARAMETER);
                } else if (intent.getAction().equals(Intent.ACTION_VIEW)) {
                    mediaId = uriDeepLink.getQueryParameter(MEDIA_ID_WEB_QUERY_PARAMETER);
                }

                // Every query parameter with a non-empty value, the media id key included, is
                // handed to the web service manager.
                for (String key : uriDeepLink.getQueryParameterNames()) {
                    String value = uriDeepLink.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        webServiceManager.addQueryParam(key, value);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the view reference; call this after onStop, since the event handlers dereference
        // mView.
        mSystemData = null;
        mView = null;
    }

    @Subscribe
    @Override
    public void onRequestConfigurationSuccess(RequestConfigurationSuccessEvent event) {
        mView.loadWizard();
        mView.loadTapad();
    }

    @Subscribe
    @Override
    public void onRequestConfigurationErrorEvent(RequestConfigurationErrorEvent event) {
        // Only flags the failure on the view; no dialog or retry is started here.
        mView.setFailLoadConfiguration(true);
    }

    @Subscribe
    @Override
    public void onRequestConfigurationNoConnectionErrorEvent(RequestConfigurationNoConnectionErrorEvent event) {
        mView.showErrorDialog(messageRepository.getErrorNoInternet());
    }

    private void callWizard() {
        // Vitrine stores get their own wizard screen, and all other stores get the standard one.
        if (wizardService.isVitrineStore()) {
            mView.openVitrineWizard();
        } else {
            mView.openWizard();
        }
    }
}
