package br.com.prinevo.appsclub.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.R;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Implementation of the Flurry service
 */
public class FlurryService implements AnalyticsService {

    /**
     * Context from where the starts are done
     */
    private Context context = null;

    /**
     * User data attributes
     */
    private Map<String, String> userAttributes = null;

    /**
     * Constructor of the Flurry Service, initializes the Flurry agent with the given context
     *
     * @param context        context
     * @param userAttributes user data attributes, to send along with the events
     */
    public FlurryService(Context context, Map<String, String> userAttributes) {

        this.context = context;
        this.userAttributes = userAttributes;
        init();
    }

    @Override
    public void logEvent(String eventName) {
        init();
        FlurryAgent.logEvent(eventName);
    }

    public void logEventTimed(String eventName) {
        init();
        FlurryAgent.logEvent(eventName, true);
    }

    @Override
    public void logEvent(String eventName, Map<String, String> attributes) {
        init();
        FlurryAgent.logEvent(eventName, attributes);
    }

    /**
     * Unlike the other log methods this does not call init first, so it relies on an earlier call
     * having started the agent.
     */
    public void logEventTimed(String eventName, Map<String, String> attributes) {
        FlurryAgent.logEvent(eventName, attributes, true);
    }

    public void logEndEventTime(String eventName) {
        init();
        FlurryAgent.endTimedEvent(eventName);
    }

    @Override
    public void countPageView() {
        init();
        FlurryAgent.onPageView();
    }

    /**
     * Start a Flurry session
     */
    public void start() {
        init();
        FlurryAgent.onStartSession(context);
    }

    /**
     * End a Flurry session
     */
    public void stop() {
        // This does not call init, so ending a session never builds a new agent.
        FlurryAgent.onEndSession(context);
    }

    /**
     * Does nothing; login outcomes are not sent to Flurry.
     */
    @Override
    public void logEventLoginFailure(String method, int resultCode, String errorMessageID) {

        //Flurry does not implement this, skipping...
    }

    @Override
    public void logEventLoginSuccess(String method, String userID) {

        //Flurry does not implement this, skipping...
    }

    /**
     * Method to initialize the Flurry agent when there is no active session
     */
    private void init() {
        if (FlurryAgent.isSessionActive()) {
            return;
        }
        // The key and user id are read only when no session is active, so an id saved later takes
        // effect at the next init.
        String apiKey = context.getResources().getString(R.string.FLURRY_APIKEY);
        // Flurry logging is turned on only for debuggable builds.
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // An empty string is passed as the user id when none has been saved.
        FlurryAgent.setUserId(PreferencesUtils.getStringPreference(context, R.string.appstore_pref_metrics_user_id, ""));
        new FlurryAgent.Builder()
                .withLogEnabled(isDebug)
                .withCaptureUncaughtExceptions(false)
                .build(context, apiKey);
    }
}
