/*
 * Runs the sign-in flow and reports the outcome to the caller through setResult. onCreate either
 * opens AuthWebViewActivity, when the configuration enables it and gives a URL, or calls
 * contentRequest, which checks the mobile-network rule and then requests the private home. A
 * success saves the home data and user token, registers the user with the heartbeat, Firebase and
 * metrics services, and ends with SUCCESS. A 401 carrying a challenge header opens
 * SignInSmsActivity, whose result comes back through onActivityResult and triggers a second
 * request with the headers that screen returns. MyTask gathers SystemData off the main thread and
 * hands it back through onSystemDataIsDone.
 */
package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.msf.api.SystemData;
import br.com.prinevo.msf.api.SystemInfo;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.OnSystemDataIsDone;
import br.com.bellalio.appstore.authetication.service.AuthService;
import br.com.bellalio.appstore.authetication.service.impl.AuthServiceImpl;
import br.com.bellalio.appstore.authetication.view.impl.AuthWebViewActivity;
import br.com.bellalio.appstore.authetication.view.impl.SignInSmsActivity;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.customviews.dialog.LabradorDialog;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.firebase.FirebaseUtils;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendRepository;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.model.ConfigurationBean;
import br.com.bellalio.appstore.model.FirebaseBean;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.UserBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.home.HomeAsynRetrofitFacade;
import br.com.prinevo.utils.NetworkUtil;
import br.com.bellalio.im.alive.ImAlive;

import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthActivity extends Activity implements OnSystemDataIsDone {

    /**
     * userTokenIsValid searches the body's string form for this key to decide that the token came
     * in the body rather than in a header.
     */
    public static final String HEADER_ENRICHMENT_BODY_KEY = "code";

    protected static final String TAG = AuthActivity.class.getSimpleName();

    /**
     * The launch helpers that take no request code use this one, so callers can match this
     * activity's result in their own onActivityResult.
     */
    public static final int REQUEST_CODE = 3000;

    /**
     * This timeout is passed to every private-home request that contentRequest makes.
     */
    private static final int mTimeout      = 90000;
    private static final int mTokenTimeout = 5000;

    private LinearLayout mFragContainer;

    private ProgressBar  mProgress;
    private TextView     mTextMessage;

    /**
     * MyTask fills this asynchronously. It stays null until onSystemDataIsDone runs, and that only
     * happens after onPostCreate has started the task.
     */
    private SystemData mSystemData;

    private AuthService mAuthServiceImpl;

    /**
     * When false, a 401 with a challenge header ends with UNAUTHORIZED instead of opening the SMS
     * sign-in. onCreate sets it from the intent extra.
     */
    private boolean mFollowChallengeUrl = true;
    private String tempChallengeUrl;

    private IMetricsService metricsService;
    private FrontendRepository frontendRepository;

    /**
     * This field is static, so it carries over from the launch helper to the next created
     * instance. onCreate clears it only on the web-view path; otherwise it stays set for a later
     * launch.
     */
    private static boolean shouldLandlineAuthWebViewUrl = false;
    private static String alternativeAuthWebViewUrl = null;
    private boolean authWebViewEnabled;
    private String authWebViewUrl;

    private ConfigurationRepository configurationRepository;
    private ConfigurationBean configurationBean;

    private MessageRepository messageRepository;
    private boolean mFirstRequest = true;

    /**
     * Launches with REQUEST_CODE and no extras, so onCreate takes the default flow.
     */
    public static void startActivityForResult(Activity activity) {
        startActivityForResult(activity, REQUEST_CODE);
    }

    /**
     * onCreate reads this flag only when the web-view login is not used. When it is true,
     * contentRequest skips the home request and opens SignInSmsActivity directly.
     */
    public static void startActivityForResult(Activity activity, boolean forcePinCodeFlow) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("extraAuthForcePinCodeFlow", forcePinCodeFlow);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Stores the URL in static fields before launching. It replaces the configured URL only if the
     * configuration enables the web view and has its own URL, because onCreate checks both of
     * those first.
     */
    public static void startActivityForResult(Activity activity, String alternativeAuthWebViewUrl) {
        shouldLandlineAuthWebViewUrl = true;
        AuthActivity.alternativeAuthWebViewUrl = alternativeAuthWebViewUrl;
        startActivityForResult(activity, REQUEST_CODE);
    }

    public static void startActivityForResult(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, AuthActivity.class), code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appstore_fragment_auth);

        messageRepository = AppStoreApplication.getInstance().provideMessageRepository();
        metricsService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();
        frontendRepository = AppStoreApplication.getInstance().getFrontendFactory().provideFrontendRepository();

        // loadComponents must run before contentRequest, which may call goneComponents or write to
        // mTextMessage.
        mAuthServiceImpl = new AuthServiceImpl();
        loadComponents();

        configurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();
        configurationBean = configurationRepository.getConfiguration();

        Bundle extras = getIntent().getExtras();
        // ExtraNames.EXTRA_AUTH_FOLLOW_CHALLENGE_URL: false makes a 401 challenge end with result 401.
        if (extras != null && extras.containsKey("extraAuthUnfollowChallengeUrl")) {
            mFollowChallengeUrl = extras.getBoolean("extraAuthUnfollowChallengeUrl");
        }

        // Without an auth web view section, both values keep their defaults of false and null, so
        // the flow falls back to contentRequest.
        if (configurationBean.getAuthWebView() != null) {
            authWebViewEnabled = configurationBean.getAuthWebView().isAuthWebViewEnabled();
            authWebViewUrl = configurationBean.getAuthWebView().getAuthWebViewUrl();
        }

        if (authWebViewUrl != null && authWebViewEnabled) {
            if (shouldLandlineAuthWebViewUrl) {
                shouldLandlineAuthWebViewUrl = false;
                authWebViewUrl = alternativeAuthWebViewUrl;
            }

            AuthWebViewActivity.startForResult(
                    this,
                    authWebViewUrl,
                    getResources().getString(R.string.appstore_auth_web_view_title),
                    AuthWebViewActivity.REQUEST_CODE
            );
        } else {
            // The first request has no specific headers, so it uses getPrivateHomeCallback.
            // mSystemData is still null here because MyTask starts only in onPostCreate.
            contentRequest(null, false, getIntent().getBooleanExtra("extraAuthForcePinCodeFlow", false));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts collecting SystemData after creation. The result arrives later through
        // onSystemDataIsDone and is used by requests made after that point, such as the one after
        // the SMS step.
        new MyTask(this).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadComponents() {
        mFragContainer = (LinearLayout) findViewById(R.id.fragAuth_container);
        mTextMessage = (TextView) findViewById(R.id.fragAuth_text);
        mProgress = (ProgressBar) findViewById(R.id.fragAuth_progress);

        // The spinner shows from the start and nothing here hides it on its own; the activity
        // either finishes or hides the whole container.
        mProgress.setVisibility(ProgressBar.VISIBLE);
    }

    private void goneComponents() {
        mFragContainer.setVisibility(View.GONE);
    }

    /**
     * Retorna a representação de uma página Privada.
     */
    private Callback<HomeBean> getPrivateHomeCallback() {
        // Handles the private-home response. getUserTokenCallback also calls it directly, passing
        // a response whose token it has already saved.
        return new GenericCallback<HomeBean>() {

            @Override
            public void onResponse(Call<HomeBean> call, Response<HomeBean> response) {
                // A successful response still fails here when the body is null or saveHome returns
                // false. For example, a 200 with no body goes to onGenericError; since 200 is not
                // 401, it shows the toast and ends with GENERIC_ERROR.
                if (response.isSuccessful() && persistHomeData(response.body())) {
                    persistUserToken(response);

                    // User registration happens only when a stored user can be recovered, but
                    // SUCCESS is set either way.
                    final UserBean userBean = AppStoreApplication.getInstance().provideHomeRepository().recoverUser();
                    if (userBean != null) {
                        final FrontendBean selectedFrontend = AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontend();

                        // Sends the login heartbeat with the user id (which the auth service may
                        // encrypt), the Firebase registration id, and the selected frontend id, or
                        // null when no frontend is selected.
                        ImAlive.with(AuthActivity.this)
                                .storeUserId(mAuthServiceImpl.encryptUserIdIfNecessary(userBean.userId))
                                .storeFirebaseRegistrationId(FirebaseUtils.getRegistrationId())
                                .storeFrontend(selectedFrontend != null ? selectedFrontend.getId() : null)
                                .heartBeat("br.com.mcare.imalive.action.USER_LOGIN");

                        FirebaseUtils.registerFirebase(AuthActivity.this, new FirebaseBean(
                                AppStoreApplication.getInstance(),
                                AppStoreApplication.getInstance().provideHomeRepository(),
                                AppStoreApplication.getInstance().provideDeviceDataVO(),
                                AppStoreApplication.getInstance().provideFrontendService()
                        ));

                        metricsService.setUserId(userBean.userId);
                        metricsService.changedUserStatus(userBean.getStatus());
                        metricsService.getAnswersService().logEventLoginSuccess("PINCODE", frontendRepository.recoverSelectedId());
                    }

                    LogUtil.debug(TAG, "Autenticação com sucesso!\n");

                    setResult(ResultCodes.SUCCESS);
                    finish();
                } else {
                    this.onGenericError(response);
                }
            }

            @Override
            public void onGenericError(Response<HomeBean> response) {
                // Every non-null response logs a login failure with its status code before the
                // outcome is chosen below.
                if (response != null) {
                    metricsService.getAnswersService().logEventLoginFailure("PINCODE", response.code(), frontendRepository.recoverSelectedId());

                    if (response.code() != HttpCons.HTTP_STATUS_UNAUTHORIZED) {
                        Toast.makeText(
                                AuthActivity.this,
                                getString(R.string.appstore_toast_default_authenticationError),
                                Toast.LENGTH_SHORT
                        ).show();

                        setResult(ResultCodes.GENERIC_ERROR);
                        finish();

                        return;
                    }

                    // A 401 without a challenge header ends the flow with 500.
                    if (response == null || TextUtils.isEmpty(response.headers().get(getString(R.string.header_x_mip_challenge)))) {
                        setResult(ResultCodes.GENERIC_ERROR);
                        finish();
                        return;
                    }

                    if (!mFollowChallengeUrl) {
                        setResult(ResultCodes.UNAUTHORIZED);
                        finish();
                    } else {
                        // The challenge URL is kept in the field and passed to SignInSmsActivity,
                        // whose result comes back to onActivityResult.
                        tempChallengeUrl = response.headers().get(getString(R.string.header_x_mip_challenge));
                        startSignInSmsActivity(tempChallengeUrl);
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeBean> call, Throwable t) {
                // Transport failures are logged and end the flow with 500.
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                setResult(ResultCodes.GENERIC_ERROR);
                finish();
            }

        };
    }

    /**
     * Used for the second request, made with the headers returned by the SMS step.
     * cameFromPinCodeScreen only controls whether a failure shows the wrong-code toast.
     */
    private Callback<HomeBean> getUserTokenCallback(boolean cameFromPinCodeScreen) {
        return new GenericCallback<HomeBean>() {

            @Override
            public void onResponse(Call<HomeBean> call, Response<HomeBean> response) {
                // The token is saved here and again inside the private-home callback. That
                // callback then decides between SUCCESS and the error paths using this same
                // response.
                if (response.isSuccessful()) {
                    persistUserToken(response);
                    mFirstRequest = false;
                    getPrivateHomeCallback().onResponse(call, response);
                } else {
                    this.onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<HomeBean> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                setResult(ResultCodes.GENERIC_ERROR);
                finish();
            }

            @Override
            public void onGenericError(Response<HomeBean> response) {
                if (cameFromPinCodeScreen) {
                    Toast.makeText(
                            AuthActivity.this,
                            getString(R.string.appstore_manual_registration_dialog_error_sms_code_401),
                            Toast.LENGTH_LONG
                    ).show();
                }

                // Any non-success response reopens the SMS screen with this response's challenge
                // header, so the user can retry instead of the flow ending.
                startSignInSmsActivity(response);
            }

        };
    }

    private void contentRequest(HashMap<String, String> specificHeaders, boolean cameFromPinCodeScreen) {
        contentRequest(specificHeaders, cameFromPinCodeScreen, false);
    }

    /**
     * The checks run in a fixed order. The mobile-network rule comes first, so even a forced PIN
     * flow is blocked off mobile data. Then the forced PIN flag is checked, and finally the
     * callback is chosen by whether headers are given.
     */
    private void contentRequest(HashMap<String, String> specificHeaders, boolean cameFromPinCodeScreen, boolean forcePinCodeFlow) {
        // When login is limited to mobile networks and the device is on another network, the
        // container is hidden and a dialog that ends the activity is shown instead of making any
        // request.
        if (configurationRepository.isLoginOnlyMobileNetwork() && !NetworkUtil.isMobile(getBaseContext())) {
            goneComponents();
            showMobileNetwork();
            return;
        }

        if (forcePinCodeFlow) {
            startSignInSmsActivity();
            return;
        }

        if (specificHeaders == null) {
            LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Tentando entrar pela home privada.");
            new HomeAsynRetrofitFacade().getPrivateHomeAndPostInfo(mTimeout, mSystemData, getPrivateHomeCallback());
        } else {
            // Headers from the SMS step select getUserTokenCallback. An empty map also counts as
            // given headers, because only null picks the plain private-home path.
            mTextMessage.setText(getString(R.string.appstore_screenSignSms_textAutenticado));

            LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Tentando entrar pela home privada." + specificHeaders);
            new HomeAsynRetrofitFacade().getPrivateHomeAndPostInfo(specificHeaders, mTimeout, mSystemData, getUserTokenCallback(cameFromPinCodeScreen));
        }
    }

    /**
     * Returns false for a null body without touching the repository; otherwise returns whatever
     * saveHome reports.
     */
    private boolean persistHomeData(HomeBean homeBean) {
        boolean result = false;

        if (homeBean != null) {
            LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Salvando dados da home!");

            result = AppStoreApplication.getInstance().provideHomeRepository().saveHome(homeBean);
        }

        return result;
    }

    private void persistUserToken(Response<HomeBean> response) {
        // Nothing is saved unless a token is found. When both checks pass, the header value wins
        // over the body code.
        if (userTokenIsValid(response)) {
            String userToken = extractUserToken(response);

            if (userToken != null) {
                LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Persistindo UserToken");

                PreferencesUtils.savePreference(this, R.string.appstore_preference_user_token, userToken);
            }
        }
    }

    /**
     * The header check decides only when the body check fails. The body counts as holding a token
     * when its string form contains HEADER_ENRICHMENT_BODY_KEY.
     */
    private boolean userTokenIsValid(Response<HomeBean> response) {

        final Headers headers = response.headers();
        final Boolean isTokenInHeaders = headers != null && !TextUtils.isEmpty(response.headers().get(getString(R.string.header_x_mip_user_token)));
        final Boolean isTokenInBody = response.body() != null && response.body().toString().contains(HEADER_ENRICHMENT_BODY_KEY);

        return isTokenInBody ? true : isTokenInHeaders;
    }

    /**
     * The header comes first and the body code second. userTokenIsValid guarantees the body is
     * non-null whenever the header is absent, so getCode is reached only when there is a body. For
     * example, with no header and a body whose string form contains the key, this returns
     * body.getCode().
     */
    private String extractUserToken(Response<HomeBean> response) {

        final String tokenFromLegacy = response.headers().get(getString(R.string.header_x_mip_user_token));

        return tokenFromLegacy == null ? response.body().getCode() : tokenFromLegacy;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful SMS step repeats the request with the headers it returned and marks it as
        // coming from the PIN screen. Any other SMS result ends with GENERIC_ERROR.
        if (requestCode == SignInSmsActivity.REQUEST_CODE) {
            if (resultCode == ResultCodes.SUCCESS) {
                HashMap<String, String> map = getSpecificHeaders(data);
                if (data != null) {
                    data.getStringExtra("extraMsisdn");
                }

                contentRequest(map, true);
            } else {
                setResult(ResultCodes.GENERIC_ERROR);
                finish();
            }
        } else if (requestCode == AuthWebViewActivity.REQUEST_CODE) {
            if (resultCode == ResultCodes.SUCCESS) {
                contentRequest(null, false);
            } else {
                finish();
            }
        }
    }

    /**
     * A missing intent gives an empty map, which contentRequest still treats as given headers.
     * With an intent, the extra is cast as it is and may be null, which sends contentRequest down
     * the plain private-home path.
     */
    private HashMap<String, String> getSpecificHeaders(Intent data) {
        if (data == null) {
            return new HashMap<>();
        }

        return (HashMap<String, String>) data.getSerializableExtra("extraAuthSpecificHeaders");
    }

    private void startSignInSmsActivity() {
        SignInSmsActivity.start(this);
    }

    /**
     * Both challenge overloads pass the same two-entry string array.
     */
    private void startSignInSmsActivity(String url) {
        SignInSmsActivity.start(this, url, new String[]{"+2000", "+1000"});
    }

    /**
     * Reads the challenge header from the given response, which may not carry it. The no-argument
     * overload passes no challenge at all.
     */
    private void startSignInSmsActivity(Response<HomeBean> response) {
        SignInSmsActivity.start(
                this,
                response.headers().get(getString(R.string.header_x_mip_challenge)),
                new String[]{"+2000", "+1000"}
        );
    }

    /**
     * The class is static and holds only weak references, so a pending task does not keep a
     * finished activity alive. The callback is set only when the activity implements
     * OnSystemDataIsDone, as AuthActivity does.
     */
    public static class MyTask extends AsyncTask<Void, Void, SystemData> {

        private SystemInfo info;
        private WeakReference<Activity> activity;
        private WeakReference<OnSystemDataIsDone> callback;

        private static final String CACHE_VERSION_CODE = "CACHE_VERSION_CODE";

        public MyTask(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);

            if (activity instanceof OnSystemDataIsDone) {
                this.callback = new WeakReference<OnSystemDataIsDone>((OnSystemDataIsDone) activity);
            }
        }

        /**
         * Runs on the main thread, so SystemInfo is built there, and only while the activity is
         * still referenced. doInBackground then calls its execute off the main thread.
         */
        @Override
        protected void onPreExecute() {
            if (activity.get() != null) {
                this.info = new SystemInfo(activity.get());
            }
        }

        @Override
        protected SystemData doInBackground(Void... voids) {

            SystemData data = info.execute();

            LogUtil.debug(AuthActivity.TAG, "Sistema Info: " + data);

            return data;
        }

        /**
         * Delivers the data on the main thread, and drops it when the activity is gone.
         */
        @Override
        protected void onPostExecute(SystemData data) {
            if (callback.get() != null) {
                callback.get().onSystemDataIsDone(data);
            }
        }
    }

    @Override
    public void onSystemDataIsDone(SystemData data) {
        this.mSystemData = data;
    }

    public void showMobileNetwork() {
        // The text and image come from the message repository. The dialog cannot be cancelled, so
        // its button is the only way out, and it ends with GENERIC_ERROR.
        MessageDialog messageDialog = messageRepository.getOnlyMobileNetwork();

        new LabradorDialog.DialogRequestBuilder()
                .withImage(messageDialog.getImage())
                .withTitle(messageDialog.getTitle())
                .withMessage(messageDialog.getMessage())
                .withButtonText(messageDialog.getPositiveButton())
                .isCancelable(false)
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(ResultCodes.GENERIC_ERROR);
                        finish();
                    }
                })
                .build().show(this);
    }
}
