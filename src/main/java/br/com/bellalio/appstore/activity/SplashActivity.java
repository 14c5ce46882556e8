package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import br.com.prinevo.msf.api.SystemInfo;
import br.com.prinevo.utils.log.LogUtil;
import br.com.prinevo.veronica.Veronica;
import br.com.prinevo.veronica.view.DialogView;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.customviews.dialog.LabradorDialog;
import br.com.bellalio.appstore.infrastructure.BootstrapReceiver;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.VersionControlHeaders;
import br.com.bellalio.appstore.model.WizardWebView;
import br.com.bellalio.appstore.presenter.SplashPresenter;
import br.com.bellalio.appstore.presenter.SplashPresenterImpl;
import br.com.bellalio.appstore.presenter.SplashView;
import br.com.bellalio.appstore.service.SystemDataServiceImpl;
import br.com.bellalio.appstore.service.retrofit.tapad.TapadAsyncRetrofitFacade;
import br.com.bellalio.appstore.widget.model.WidgetResponse;
import br.com.bellalio.appstore.wizard.activity.VitrineWizardActivity;
import br.com.bellalio.appstore.wizard.activity.WizardActivity;
import br.com.bellalio.im.alive.util.ImAliveConstants;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry screen: shows the app name and a loading message while SplashPresenterImpl loads the
 * configuration, the system data and the home, then opens the screen the presenter routes to.
 * The screens it opens for a result (group, vertical, wizard, sign-in, deep-linked media) come
 * back to onActivityResult, which hands the outcome to the presenter.
 */
public class SplashActivity extends BaseActivity implements SplashView {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Request code Veronica uses when it sends the user to the app settings for the storage
     * permission.
     */
    private static final int VERONICA_PERMISSION_SETTINGS = 9999;

    private SplashPresenter mPresenter;

    private TextView mHeadline;
    private TextView mLoadingMessage;

    private boolean mFailLoadConfiguration;
    private WizardWebView mWizardWebView;

    private DialogView mVersionControlDialog;
    // While the version control runs, the start route waits for its callback (a blocking update
    // never calls it: the app stays closed until the update is installed).
    private boolean mVersionControlRunning;
    /**
     * Holds only the last route asked for; it runs once, when the version control finishes.
     */
    private Runnable mHeldRoute;

    /**
     * Starts the splash screen with the given intent flags (NEW_TASK is needed from a non-activity
     * context).
     */
    public static void start(Context context, int flags) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Restarts the start flow: the screens above an existing splash are cleared and the calling
     * screen is closed.
     */
    public static void startWithClearTop(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * PendingIntent the home-screen widget uses to open the app.
     */
    public static PendingIntent intentToOpenTheApp(Context context, WidgetResponse widget) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP reuses a splash already in the task and drops the screens above it. NEW_TASK
        // is needed because the widget starts it from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LogUtil.debug(TAG, "Widget click intent for " + widget);
        // The widget is only logged and the intent never changes, so request code 0 gives every
        // widget the same PendingIntent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_splash, false);
        hideActionBar();

        AppStoreApplication app = AppStoreApplication.getInstance();
        mPresenter = new SplashPresenterImpl(this,
                app.provideAuthService(),
                app.provideFrontendService(),
                new SystemDataServiceImpl(),
                app.provideMessageRepository(),
                app.provideWizardService(),
                app.getRestFactory().providesRestAdapter());

        // mHeadline and mLoadingMessage stay null until this runs, so it must come before
        // changeSplashMessage.
        loadViews();

        // The deep link is read first: its media id decides the route once the home arrives.
        mPresenter.getDataFromDeepLink(getIntent());
        mPresenter.changeSplashMessage();
        // The configuration and the home run side by side; the home starts once the system data
        // is gathered (LoadSystemDataEvent -> requestHome).
        mPresenter.doConfigurationRequest();
        mPresenter.loadSystemData(new SystemInfo(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
        // Veronica is told of start and stop only after runVersionControl has made the dialog.
        if (mVersionControlDialog != null) {
            Veronica.getInstance(getApplicationContext()).onStart(this, mVersionControlDialog);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVersionControlDialog != null) {
            // The same DialogView is handed back to Veronica in onStart.
            mVersionControlDialog.dismissAndRemove();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
        if (mVersionControlDialog != null) {
            Veronica.getInstance(getApplicationContext()).onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(TAG, "onActivityResult() request " + requestCode + " result " + resultCode);

        switch (requestCode) {
            case RequestCode.FRONTEND_GROUP_SELECTION:
                if (resultCode == RESULT_OK) {
                    mPresenter.frontendGroupSelectionSuccess();
                } else {
                    // Backing out of the group choice closes the splash and ends the start flow.
                    finish();
                }
                break;
            case RequestCode.VERTICAL_SELECTION:
                if (resultCode == RESULT_OK) {
                    mPresenter.verticalSelectionSuccess();
                } else {
                    finish();
                }
                break;
            case RequestCode.WIZARD:
                // A finished wizard restarts the splash itself (startWithClearTop), so what comes
                // back here is the user leaving it: 1313, or 666 from VitrineWizardActivity.
                finish();
                break;
            case RequestCode.SIGN_IN:
                // Any other result, back included, goes on without sign-in.
                if (resultCode == ResultCodes.SUCCESS) {
                    mPresenter.requestHome();
                } else {
                    mPresenter.skipLogin();
                }
                break;
            case RequestCode.MEDIA_DETAILS_DEEP_LINK:
                // Leaving the deep-linked media also closes the splash, so back does not return to
                // it.
                finish();
                break;
            case VERONICA_PERMISSION_SETTINGS:
                // Coming back from the app settings retries the permission step. This applies only
                // to a version control run that this screen started.
                if (mVersionControlDialog != null) {
                    Veronica.getInstance(getApplicationContext())
                            .executeOnPermission(this, getVersionControlCallback(), mVersionControlDialog);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Veronica asks for the storage permission (203) to keep the update APK.
        if (requestCode == RequestCode.PERMISSION_STORAGE && mVersionControlDialog != null) {
            Veronica.getInstance(getApplicationContext())
                    .executeOnPermission(this, getVersionControlCallback(), mVersionControlDialog);
        }
    }

    // -------------- SplashView -------------- //

    @Override
    public void loadViews() {
        mHeadline = (TextView) findViewById(R.id.appstore_screen_splash_headline);
        mLoadingMessage = (TextView) findViewById(R.id.appstore_screen_splash_message);
    }

    @Override
    public void changeHeadline(CharSequence headlineMessage) {
        mHeadline.setText(headlineMessage);
    }

    @Override
    public void changeLoadingMessage(CharSequence loadingMessage) {
        mLoadingMessage.setText(loadingMessage);
    }

    /**
     * Runs BootstrapReceiver's work: schedules the periodic jobs and runs them once now.
     */
    @Override
    public void kickoffBackgroundJobs() {
        // The receiver is called directly with its start action rather than through a broadcast,
        // so its work runs on this thread.
        new BootstrapReceiver().onReceive(this, new Intent(ImAliveConstants.ACTION_IMALIVE_START));
    }

    /**
     * Calls the Tapad URL from the configuration just saved, when there is one; the answer is only
     * logged.
     */
    @Override
    public void loadTapad() {
        String tapadUrl = AppStoreApplication.getInstance().getConfigurationRepository().getTapadURL();
        if (TextUtils.isEmpty(tapadUrl)) {
            return;
        }
        // An IllegalArgumentException from building the call, such as a URL that cannot be parsed,
        // is only logged, so the start flow goes on.
        try {
            new TapadAsyncRetrofitFacade().makeTapadCall(tapadUrl, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LogUtil.debug(TAG, "Tapad answered " + response.code());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtil.error(TAG, "Tapad call failed", t);
                }
            });
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "Invalid Tapad URL", e);
        }
    }

    /**
     * Keeps the web-page wizard settings of the configuration just saved, for openWizard.
     */
    @Override
    public void loadWizard() {
        mWizardWebView = AppStoreApplication.getInstance().getConfigurationRepository().getWizardWebView();
    }

    @Override
    public void openFrontendSelection() {
        // Front-end selection and vertical selection open the same screen, and it also waits for
        // the version control.
        openVerticalSelection();
    }

    @Override
    public void openGroupSelection() {
        if (holdRoute(this::openGroupSelection)) {
            return;
        }
        startActivityForResult(new Intent(this, FrontendGroupSelectionActivity.class),
                RequestCode.FRONTEND_GROUP_SELECTION);
    }

    @Override
    public void openHome() {
        if (holdRoute(this::openHome)) {
            return;
        }
        // The splash finishes after starting home, so back from home does not return here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void openMediaDetails(MediaBean mediaBean) {
        if (holdRoute(() -> openMediaDetails(mediaBean))) {
            return;
        }
        // Opened for a result, so leaving the media closes the splash through onActivityResult.
        startActivityForResult(MediaDetailsActivity.getIntent(this, mediaBean),
                RequestCode.MEDIA_DETAILS_DEEP_LINK);
    }

    /**
     * AuthActivity gets its own challenge from the private home, so the URL is only logged.
     */
    @Override
    public void openSignIn(String challengeURL) {
        LogUtil.debug(TAG, "openSignIn() challenge " + challengeURL);
        AuthActivity.startActivityForResult(this, RequestCode.SIGN_IN);
    }

    /**
     * The selection screen closes itself after the choice, so the splash goes on from
     * onActivityResult.
     */
    @Override
    public void openVerticalSelection() {
        if (holdRoute(this::openVerticalSelection)) {
            return;
        }
        Intent intent = new Intent(this, FrontendSelectionActivity.class);
        intent.putExtra(ExtraNames.EXTRA_FRONTEND_CLOSE_AFTER_SELECTION, true);
        startActivityForResult(intent, RequestCode.VERTICAL_SELECTION);
    }

    @Override
    public void openVitrineWizard() {
        if (holdRoute(this::openVitrineWizard)) {
            return;
        }
        startActivityForResult(new Intent(this, VitrineWizardActivity.class), RequestCode.WIZARD);
    }

    @Override
    public void openWizard() {
        if (holdRoute(this::openWizard)) {
            return;
        }
        String webWizardUrl = null;
        // The web wizard is used only when it is enabled and has a URL; otherwise null is passed.
        if (mWizardWebView != null && mWizardWebView.getEnabled() && !TextUtils.isEmpty(mWizardWebView.getUrl())) {
            webWizardUrl = mWizardWebView.getUrl();
        }
        WizardActivity.startForResult(this, webWizardUrl, RequestCode.WIZARD);
    }

    /**
     * Hands the X-MIP-VC update data to Veronica, which stores it and runs the update dialogs.
     */
    @Override
    public void runVersionControl(VersionControlHeaders versionControlHeaders) {
        // Missing or invalid headers start nothing and leave mVersionControlRunning false, so
        // routes are not held.
        if (versionControlHeaders == null || !versionControlHeaders.isValid()) {
            return;
        }
        // One DialogView is kept, so onStart, onPause and the permission results all reach the
        // dialog of the run in progress.
        if (mVersionControlDialog == null) {
            mVersionControlDialog = new DialogView();
        }
        // Set before setupAndExecute, so routes asked for during the run are held.
        mVersionControlRunning = true;
        Veronica.getInstance(getApplicationContext())
                .setupAndExecute(this, versionControlHeaders.toSetupBuilder(), getVersionControlCallback(), mVersionControlDialog);
    }

    /** Keeps the route for later while the version control runs; true when it was kept. */
    private boolean holdRoute(Runnable route) {
        // Each route passes itself in, arguments included. A later route replaces an earlier held
        // one.
        if (mVersionControlRunning) {
            mHeldRoute = route;
        }
        return mVersionControlRunning;
    }

    private Veronica.Callback getVersionControlCallback() {
        return new Veronica.Callback() {
            @Override
            public void onFinished() {
                LogUtil.debug(TAG, "Version control finished");
                // Cleared before the route runs, so holdRoute lets it through instead of holding
                // it again.
                mVersionControlRunning = false;
                Runnable route = mHeldRoute;
                // Cleared first, so the held route runs only once.
                mHeldRoute = null;
                if (route != null) {
                    route.run();
                }
            }
        };
    }

    @Override
    public void setFailLoadConfiguration(boolean failLoadConfiguration) {
        mFailLoadConfiguration = failLoadConfiguration;
        LogUtil.debug(TAG, "setFailLoadConfiguration() " + mFailLoadConfiguration);
    }

    /**
     * Called once a group is chosen: the start flow goes on from there (wizard, home or vertical
     * selection).
     */
    @Override
    public void setShowWizardBeforeSelectFrontendGroup(boolean show) {
        // With false, nothing routes onward.
        if (show) {
            mPresenter.routeToCorrectStartWorkflow();
        }
    }

    /**
     * The splash cannot go on after these errors: the button closes it.
     */
    @Override
    public void showErrorDialog(MessageDialog messageDialog) {
        // Skipped once the screen is already finishing.
        if (isFinishing()) {
            return;
        }
        // The dialog is not cancelable, so the only way out is the button, and that closes the
        // splash.
        new LabradorDialog.DialogRequestBuilder()
                .withImage(messageDialog.getImage())
                .withTitle(messageDialog.getTitle())
                .withMessage(messageDialog.getMessage())
                .withPositiveButton(messageDialog.getPositiveButton())
                .isCancelable(false)
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build()
                .show(this);
    }
}
