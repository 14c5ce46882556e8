/*
 * Runs the home sign-in flow and the SMS PIN request. requestHome turns the first SystemData into
 * JSON and calls the private home when the device repository reports that JSON as new, otherwise
 * the public home. Before each call it injects the current HttpCallback into the HTTP client.
 * publicHomeSuccess, privateHomeSuccess and publicHomeError handle the home responses: they save
 * the HomeBean in the application's home repository, store the user token, fill in a missing
 * frontend selection and post result events on the shared bus. requestSmsFromSender logs a metric,
 * sends the MSISDN, and turns the Retrofit outcome into SMS success or error events.
 */
package br.com.bellalio.appstore.authetication.service.impl;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.msf.api.SystemData;
import br.com.prinevo.security.RC4Encryptor;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.auth.model.MessageBean;
import br.com.bellalio.appstore.auth.utils.Validate;
import br.com.bellalio.appstore.authetication.http.AuthorizationHttpClient;
import br.com.bellalio.appstore.authetication.http.AuthorizationHttpClientCallback;
import br.com.bellalio.appstore.authetication.http.BellalioAuthorizationHttpClient;
import br.com.bellalio.appstore.authetication.service.AuthService;
import br.com.bellalio.appstore.authetication.service.HttpCallback;
import br.com.bellalio.appstore.events.RequestPrivateHomeErrorEvent;
import br.com.bellalio.appstore.events.RequestPrivateHomeSuccessEvent;
import br.com.bellalio.appstore.events.RequestPublicErrorEvent;
import br.com.bellalio.appstore.events.RequestPublicSuccessEvent;
import br.com.bellalio.appstore.events.RequestSmsErrorEvent;
import br.com.bellalio.appstore.events.RequestSmsSuccessEvent;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.firebase.FirebaseUtils;
import br.com.bellalio.appstore.interfaces.frontend.FrontendRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.mediadetails.repository.DeviceRepository;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.model.FirebaseBean;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.MsisdnBean;
import br.com.bellalio.appstore.model.UserBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.auth.SmsAuthAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.wizard.service.WizardService;
import br.com.bellalio.im.alive.ImAlive;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthServiceImpl implements AuthService {

    public static final String HEADER_ENRICHMENT_BODY_KEY = "code";

    /**
     * Both constructors that take a FrontendService create this client; requestHome injects
     * authCallback into whichever client is set, so a client swapped in later still gets the
     * current callback.
     */
    private AuthorizationHttpClient authorizationHttpClient;
    /**
     * May be null; requestHome then always takes the public home path.
     */
    private DeviceRepository deviceRepository;
    private FrontendService mFrontendService;
    private WizardService mWizardService;
    /**
     * Both FrontendService constructors build it from this instance; it reaches the HTTP client
     * only through requestHome.
     */
    private HttpCallback authCallback;
    /**
     * Read only by parseSystemData.
     */
    private AppStoreApplication.RestFactory.JsonConverter jsonConverter;
    /**
     * Supplies every dialog carried by the SMS error events built in getCallback.
     */
    private MessageRepository messageRepository;
    private IMetricsService metricService;
    private FrontendRepository frontendRepository;

    private static final String TAG = AuthServiceImpl.class.getSimpleName();


    /**
     * Leaves every field null; afterwards only the HTTP client, device repository, JSON converter
     * and callback can be set, through the inject methods.
     */
    public AuthServiceImpl() {
    }

    /**
     * Sets only the frontend and wizard services, HTTP client and callback; messageRepository,
     * metricService, frontendRepository and jsonConverter stay null, so SMS requests and
     * system-data parsing need the fuller constructor.
     */
    public AuthServiceImpl(FrontendService mFrontendService) {
        this.mFrontendService = mFrontendService;
        this.mWizardService = AppStoreApplication.getInstance().provideWizardService();
        this.authorizationHttpClient = new BellalioAuthorizationHttpClient();
        authCallback = new AuthorizationHttpClientCallback(this);
    }

    /**
     * Takes four collaborators and pulls the JSON converter, metrics service and frontend
     * repository from the application singleton, so every path in this class has what it needs.
     */
    public AuthServiceImpl(FrontendService mFrontendService, WizardService mWizardService, DeviceRepository deviceRepository, MessageRepository messageRepository) {
        this.mFrontendService = mFrontendService;
        this.mWizardService = mWizardService;
        this.deviceRepository = deviceRepository;
        this.messageRepository = messageRepository;
        this.authorizationHttpClient = new BellalioAuthorizationHttpClient();
        this.jsonConverter = AppStoreApplication.getInstance().getRestFactory().provideJsonConverter();
        authCallback = new AuthorizationHttpClientCallback(this);
        metricService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();

        frontendRepository = AppStoreApplication.getInstance().getFrontendFactory().provideFrontendRepository();
    }

    /**
     * Each inject method replaces one collaborator and returns this, so calls can be chained after
     * construction.
     */
    @Override
    public AuthServiceImpl inject(AuthorizationHttpClient authorizationHttpClient) {
        this.authorizationHttpClient = authorizationHttpClient;
        return this;
    }

    @Override
    public AuthService inject(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
        return this;
    }


    @Override
    public AuthServiceImpl inject(AppStoreApplication.RestFactory.JsonConverter converterWrapper) {
        this.jsonConverter = converterWrapper;
        return this;
    }

    /**
     * The new callback takes effect on the next requestHome, which injects it into the client.
     */
    @Override
    public AuthServiceImpl inject(HttpCallback callback) {
        authCallback = callback;
        return this;
    }


    @Override
    public boolean cameUpWithUserData(HomeBean homeBean) {
        return homeBean.userExistsWithData();
    }


    @Override
    public void publicHomeSuccess(Response<HomeBean> response) {

        // A missing body is reported as a public error carrying the HTTP status code.
        if (response == null || response.body() == null) {
            publicHomeError(response.code());
            return;
        }

        HomeBean resultBodyHome = response.body();
        // The token is stored only after the home is saved; if saving fails, nothing is stored and
        // the status code is posted as an error.
        if (persistHomeContent(resultBodyHome)) {
            persistUserToken(response);
            LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Home pública carregada com sucesso!");

            boolean hasReceivedFrontend = AppStoreApplication.homeRepository().hasReceivedFrontend();
            // Reads back the saved home rather than the response body, so the frontend check sees
            // the repository's copy.
            HomeBean homeBean = AppStoreApplication.homeRepository().recoverHome();

            if (hasReceivedFrontend) {
                ensureSelectedFrontendGroupAndFrontend(homeBean);
            }
            // Even after the home and token are saved, a missing or empty validate header turns
            // the result into error id -1001 instead of a success event.
            if (!doesResponseHeadersContain(response, AppStoreApplication.getInstance().getString(R.string.header_x_mip_validate))) {
                publicHomeError(-1001);
            } else {
                BusProvider.getInstance().post(new RequestPublicSuccessEvent());
            }
        } else {
            publicHomeError(response.code());
        }
    }

    @Override
    public void privateHomeSuccess(Response<HomeBean> response) {
        // Unlike the public path, the token is stored before the home is saved, so it is kept even
        // when saving fails and an error event is posted.
        persistUserToken(response);
        if (persistHomeContent(response.body())) {
            boolean hasReceivedFrontend = AppStoreApplication.homeRepository().hasReceivedFrontend();
            HomeBean homeBean = AppStoreApplication.homeRepository().recoverHome();

            UserBean userBean = AppStoreApplication.homeRepository().recoverUser();

            // The frontend fix needs the recovered home; the heartbeat, Firebase and metrics steps
            // also need a recovered user.
            if (homeBean != null) {
                if (hasReceivedFrontend) {
                    ensureSelectedFrontendGroupAndFrontend(homeBean);
                }

                if (userBean != null) {

                    FrontendService frontendService = AppStoreApplication.getInstance().provideFrontendService();
                    FrontendBean selectedFrontend = frontendService.recoverSelectedFrontend();
                    // Sends the user-login heartbeat with the user id, encrypted when the
                    // configuration enables it, the Firebase registration id, and the selected
                    // frontend id or null when none is selected.
                    ImAlive.with(AppStoreApplication.getInstance())
                            .storeUserId(encryptUserIdIfNecessary(userBean.userId))
                            .storeFirebaseRegistrationId(FirebaseUtils.getRegistrationId())
                            .storeFrontend(selectedFrontend != null ? selectedFrontend.getId() : null)
                            .heartBeat("br.com.mcare.imalive.action.USER_LOGIN");

                    FirebaseUtils.registerFirebase(AppStoreApplication.getInstance(),
                            new FirebaseBean(AppStoreApplication.getInstance(),
                                    AppStoreApplication.getInstance().provideHomeRepository(),
                                    AppStoreApplication.getInstance().provideDeviceDataVO(),
                                    AppStoreApplication.getInstance().provideFrontendService()));

                    // Fetched from the factory rather than the field, so this works with the
                    // single-argument constructor, which leaves the field null.
                    IMetricsService metricService = AppStoreApplication.getInstance()
                            .getMetricsFactory()
                            .providesMetricService();
                    metricService.setUserId(userBean.userId);
                    metricService.changedUserStatus(userBean.getStatus());
                }
            }

            // Posted whenever the home was saved, even if the home or user could not be read back
            // and the steps above were skipped.
            BusProvider.getInstance().post(new RequestPrivateHomeSuccessEvent());
        } else {

            privateHomeError(response);

        }
    }

    @Override
    public String encryptUserIdIfNecessary(String userId) {
        return AppStoreApplication.getInstance().getConfigurationRepository().cryptorIsEnable() ? RC4Encryptor.encrypt(userId) : userId;
    }

    @Override
    public void publicHomeError(int idError) {
        BusProvider.getInstance().post(new RequestPublicErrorEvent(idError));
    }

    @Override
    public void requestSmsFromSender(MsisdnBean msisdnBean) {
        metricService.logEvent("GIVE_MSISDN_REQUEST_PINCODE", new AnalyticsCustomEventBuilder()
                .with("msisdn", msisdnBean.getMsisdnValue())
                .with("frontend", frontendRepository.recoverSelectedId()));
        LogUtil.debug(TAG, "LOG_AUTH_PROCCESS",
                "Fazendo requisição para receber SMS. URL: " + AppStoreApplication.getInstance()
                .getRestFactory()
                .providesRestAdapter()
                .providesWebServiceApi().getUrlSMSFromSender());
        new SmsAuthAsyncRetrofitFacade().requestSmsAuth(msisdnBean.getMsisdnBeanJson(), getCallback());
    }

    @Override
    public void cancelGetMultipleApkFilterSystemData(AsyncTask task) {
        cancel(task);
    }

    @Override
    public void cancel(AsyncTask task) {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    public void requestHome(SystemData... data) {

        authorizationHttpClient.inject(authCallback);
        String systemDataJson = "";

        if (data.length > 0) {
            systemDataJson = parseSystemData(data[0]);
        }

        if (deviceRepository != null && deviceRepository.hasNotSentTheSameSystemDataBefore(systemDataJson)) {
            deviceRepository.saveSystemDataHash(systemDataJson);
            LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Tentando entrar na home privada.");
            authorizationHttpClient.home(systemDataJson);
        } else {
            LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Tentando entrar na home pública.");
            authorizationHttpClient.home();
        }
    }

    @Override
    public void requestHome(Map<String, String> headers, SystemData... data) {
        authorizationHttpClient.addHeaders(headers);
        requestHome(data);
    }

    @Override
    public boolean shouldSignIn() {
        return !mFrontendService.isThereFrontendSelected();
    }

    @Override
    public void persistUserToken(Response<HomeBean> response) {
        if (userTokenIsValid(response)) {

            HomeBean bean = response.body();
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_preference_user_token,
                    extractUserToken(response));
        }
    }


    @Override
    public String parseSystemData(SystemData systemDataVO) {
        String systemDataJson = "";

        if (systemDataVO != null) {
            try {
                systemDataJson = jsonConverter.toJson(systemDataVO);
            } catch (Exception e) {
                LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Error ao parsear json SystemData.");
            }
        }
        return systemDataJson;
    }


    @Override
    public void cancelRequestSms() {
    }

    /**
     * True if the user-token header is present with any value, even empty, or if the body has a
     * non-empty code. For example, no header and a body code "abc" gives true, while no header and
     * a null body gives false.
     */
    private boolean userTokenIsValid(Response<HomeBean> response) {

        boolean isHeaderNotNull = false;
        if (response.headers() != null) {
            isHeaderNotNull = response.headers().get(AppStoreApplication.getInstance().getString(R.string.header_x_mip_user_token)) != null;
        }

        return isHeaderNotNull ||
                !(response.body() == null || TextUtils.isEmpty(response.body().getCode()));
    }


    /**
     * The header wins over the body code. Call it only after userTokenIsValid, which guarantees
     * that at least one of them exists.
     */
    private String extractUserToken(Response<HomeBean> response) {
        String userTokenHeader = response.headers().get(AppStoreApplication.getInstance().getString(R.string.header_x_mip_user_token));
        return userTokenHeader == null ? response.body().getCode() : userTokenHeader;
    }

    @Override
    public boolean persistHomeContent(HomeBean resultBodyHome) {
        LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Salvando dados da home!");
        return AppStoreApplication.homeRepository().saveHome(resultBodyHome);
    }

    /**
     * Acts when either the frontend or its group is unselected. It persists the group, the
     * frontend and its type, and marks the wizard as viewed, but only when the home's frontend id
     * matches a group and a frontend inside that group.
     */
    private void ensureSelectedFrontendGroupAndFrontend(HomeBean homeBean) {
        if (!mFrontendService.isThereFrontendSelected() || !mFrontendService.isThereFrontendGroupSelected()) {
            FrontendGroupBean group = mFrontendService.recoverFrontendGroupByFrontendId(homeBean.frontend);
            if (group != null) {
                FrontendBean frontendBean = group.getFrontendById(homeBean.frontend);
                if (frontendBean != null) {
                    mFrontendService.persistFrontendGroupId(mFrontendService.recoverFrontendGroupByFrontendId(homeBean.frontend).getId());
                    mFrontendService.persistSelectedFrontend(frontendBean.getId(), frontendBean.getType());

                    // the frontend came from the server, so the wizard is skipped
                    mWizardService.persistWizardViewed();
                }
            }
        }
    }

    private void privateHomeError(Response<HomeBean> response) {
        BusProvider.getInstance().post(getPrivateHomeErrorEvent(response));
    }

    /**
     * A non-empty challenge header is passed along with the status code. A null response yields an
     * event with code 0.
     */
    private RequestPrivateHomeErrorEvent getPrivateHomeErrorEvent(Response<HomeBean> response) {

        RequestPrivateHomeErrorEvent requestPrivateHomeErrorEvent = null;

        if (response != null) {
            String header = response.headers().get(AppStoreApplication.getInstance().getString(R.string.header_x_mip_challenge));
            if (!TextUtils.isEmpty(header)) {
                requestPrivateHomeErrorEvent = new RequestPrivateHomeErrorEvent(response.code(), header);
            } else {
                requestPrivateHomeErrorEvent = new RequestPrivateHomeErrorEvent(response.code());
            }
        }

        return requestPrivateHomeErrorEvent == null ?
                new RequestPrivateHomeErrorEvent(0) : requestPrivateHomeErrorEvent;
    }


    /**
     * False when the headers are null or the named header is missing or empty.
     */
    private boolean doesResponseHeadersContain(Response<HomeBean> response, String header) {
        if (response.headers() != null) {
            return !TextUtils.isEmpty(response.headers().get(header));
        } else {
            return false;
        }
    }

    /**
     * onResponse posts success only for 2xx statuses and sends everything else to onGenericError.
     * onFailure uses the null-response branch of processErrorResponse.
     */
    private Callback<ResponseBody> getCallback() {
        return new GenericCallback<ResponseBody>() {
            @Override
            public void onGenericError(Response<ResponseBody> response) {
                LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "onGenericError: Requisição para receber SMS.");
                RequestSmsErrorEvent errorEvent = processErrorResponse(response);
                BusProvider.getInstance().post(errorEvent);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "onSuccess: Requisição para receber SMS.");
                    BusProvider.getInstance().post(new RequestSmsSuccessEvent());
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                RequestSmsErrorEvent errorEvent = processErrorResponse(null);
                BusProvider.getInstance().post(errorEvent);
            }

            // Status 400 or unauthorized gives the PIN-code error dialog. Otherwise the error body
            // is parsed, and a valid message of type "USER" shows the server's description. Every
            // other case, including parse exceptions and a null response, gives the generic
            // try-again dialog. The second argument is 1 with every try-again dialog and 0 with
            // the others.
            private RequestSmsErrorEvent processErrorResponse(Response<ResponseBody> response) {
                if (response != null) {
                    if (response.code() == 400 || response.code() == HttpCons.HTTP_STATUS_UNAUTHORIZED) {
                        MessageDialog messageDialogError = messageRepository.getErrorPinCode();
                        return new RequestSmsErrorEvent(messageDialogError, 0);
                    } else {
                        try {
                            MessageBean baseBean = MessageBean.parseMessageBean(response.errorBody().string());
                            if (Validate.messageError(baseBean) && baseBean.type.equals("USER")) {
                                MessageDialog messageDialogError = messageRepository.getErrorWithMessageFromServer(baseBean.error.description);
                                return new RequestSmsErrorEvent(messageDialogError, 0);
                            } else {
                                MessageDialog messageDialogError = messageRepository.getErrorGenericWithTryAgain();
                                return new RequestSmsErrorEvent(messageDialogError, 1);
                            }
                        } catch (Exception e) {
                            MessageDialog messageDialogError = messageRepository.getErrorGenericWithTryAgain();
                            return new RequestSmsErrorEvent(messageDialogError, 1);
                        }
                    }
                } else {
                    MessageDialog messageDialogError = messageRepository.getErrorGenericWithTryAgain();
                    return new RequestSmsErrorEvent(messageDialogError, 1);
                }
            }
        };
    }

    @Override
    public void cancelPublicHome() {

    }

    @Override
    public void cancelPrivateHome() {

    }
}
