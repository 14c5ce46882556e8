/*
 * Sends analytics events through the Answers library as an AnalyticsService: plain custom events,
 * custom events with string attributes, and login success or failure events tagged with the
 * frontend context. countPageView reports nothing in this implementation.
 */
package br.com.prinevo.appsclub.analytics.metrics;

import br.com.prinevo.appsclub.analytics.AnalyticsService;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

public class AnswersService implements AnalyticsService {

    @Override
    public void logEvent(String eventName) {
        CustomEvent customEvent = new CustomEvent(eventName);
        Answers.getInstance().logCustom(customEvent);
    }

    @Override
    public void logEvent(String eventName, Map<String, String> properties) {

        CustomEvent customEvent = new CustomEvent(eventName);

        // Copies each map entry as a custom attribute; String.valueOf turns a null key or value
        // into the text "null" instead of failing.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            customEvent.putCustomAttribute(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }

        // Verifica se o fabric já foi inicializado para utilizar o comando.
        if(Fabric.isInitialized())
            Answers.getInstance().logCustom(customEvent);
    }

    @Override
    public void logEventLoginSuccess(String method, String context) {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod(method)
                .putSuccess(true)
                .putCustomAttribute(AnalyticsEvents.ATTRIBUTE_FRONTEND, context)
        );
    }

    @Override
    public void logEventLoginFailure(String method, int codigoFalha, String context) {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod(method)
                .putSuccess(false)
                .putCustomAttribute(AnalyticsEvents.ATTRIBUTE_SIGNIN_STATUS_CODE, Integer.valueOf(codigoFalha))
                .putCustomAttribute(AnalyticsEvents.ATTRIBUTE_FRONTEND, context)
        );
    }

    @Override
    public void countPageView() {

    }
}
