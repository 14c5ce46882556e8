/*
 * Drives the home-screen banner widget: each update draws the widget the service holds now, then
 * asks the service for a fresh one and redraws the same RemoteViews on success or on an error
 * response. onEnabled and onDisabled register or remove the widget type with ImAlive. onEnabled,
 * onUpdate and onDisabled each call loadDependencies first, because the service and metrics fields
 * are filled only there and the other methods read them. Each redraw also sets the click intent
 * that opens the app with the current widget and logs a CLICK_WIDGET_BANNER event.
 */
package br.com.bellalio.appstore.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.widget.model.WidgetResponse;
import br.com.bellalio.appstore.widget.service.WidgetService;
import br.com.bellalio.im.alive.ImAlive;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;

public class AppstoreWidgetProvider extends AppWidgetProvider {

    private static final String TAG = AppstoreWidgetProvider.class.getSimpleName();
    /**
     * Key under which this widget is registered with and removed from ImAlive.
     */
    private static final String WIDGET_TYPE = "BANNER_WIDGET";

    /**
     * Both fields are filled by loadDependencies and stay null until a lifecycle callback has run.
     */
    private WidgetService widgetService;
    private IMetricsService metricService;

    /**
     * The system creates receivers through a public no-argument constructor.
     */
    public AppstoreWidgetProvider() {
    }

    /**
     * Runs when the first instance of this widget is placed.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        loadDependencies();
        startAnalytics();

        ImAlive.with(context).storeInstalledWidget(WIDGET_TYPE);

        stopAnalytics();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        loadDependencies();

        // add alive report
        ImAlive.with(context).storeInstalledWidget(WIDGET_TYPE);

        // One RemoteViews is built from the banner layout and reused inside the callback for the
        // later redraws.
        final String packageName = AppStoreApplication.getInstance().getPackageName();
        final RemoteViews remoteViews = new RemoteViews(packageName, R.layout.appstore_widget_banner);
        // This first draw uses the widget the service holds now, so something is shown before the
        // network answers.
        loadBanner(remoteViews, R.id.appstore_widget_banner_image, R.drawable.appstore_img_appwidget_placeholder, appWidgetIds);
        configureClickTo(remoteViews, R.id.appstore_widget_banner_image);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

        // Solicita atualização do widget ...
        widgetService.asyncLoad(new GenericCallback<WidgetResponse>() {
            @Override
            public void onResponse(Call<WidgetResponse> call, Response<WidgetResponse> response) {
                // The body goes to the service before redrawing, because loadBanner and
                // configureClickTo read the widget back from the service, not from the response.
                if (response.isSuccessful()) {
                    widgetService.update(response.body());

                    loadBanner(remoteViews, R.id.appstore_widget_banner_image, R.drawable.appstore_img_appwidget_placeholder, appWidgetIds);
                    configureClickTo(remoteViews, R.id.appstore_widget_banner_image);
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                } else {
                    // A non-successful response redraws from the widget already held.
                    onGenericError(response);
                }
            }

            // A transport failure leaves the widget as it was drawn before the request.
            @Override
            public void onFailure(Call<WidgetResponse> call, Throwable t) {
            }

            @Override
            public void onGenericError(Response<WidgetResponse> response) {
                loadBanner(remoteViews, R.id.appstore_widget_banner_image, R.drawable.appstore_img_appwidget_placeholder, appWidgetIds);
                configureClickTo(remoteViews, R.id.appstore_widget_banner_image);
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
            }
        });

        stopAnalytics();
    }

    /**
     * Sends the click event when the click target is configured, not when the user taps, inside a
     * metrics session; metricService must already be loaded.
     */
    public void configureClickTo(RemoteViews remoteViews, int resourceId) {
        final WidgetResponse widget = widgetService.getWidget();
        metricService.startSession();
        sendEvent("CLICK_WIDGET_BANNER", widget);
        remoteViews.setOnClickPendingIntent(resourceId, SplashActivity.intentToOpenTheApp(AppStoreApplication.getInstance(), widget));
        metricService.stopSession();
    }

    /**
     * Loads the image into every given widget id, with the placeholder on error (Picasso takes
     * no loading placeholder for remote views). An invalid widget leaves the views unchanged.
     */
    public void loadBanner(RemoteViews remoteViews, int id, int placeHolderResourceId, int[] appWidgetIds) {
        WidgetResponse widget = widgetService.getWidget();

        if (widget != null && widget.isValid()) {
            // Picasso loads asynchronously and pushes the image into every listed widget id itself
            // when it arrives.
            Picasso.with(AppStoreApplication.getInstance())
                    .load(widget.getUrl())
                    .error(placeHolderResourceId)
                    .into(remoteViews, id, appWidgetIds);
        } else {
            LogUtil.debug(TAG, "AppstoreWidgetProvider", "O Widget não está válido!");
        }
    }

    /**
     * Runs when the last instance of this widget is removed.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        loadDependencies();
        startAnalytics();

        // removendo widget
        ImAlive.with(context).removeInstalledWidget(WIDGET_TYPE);

        stopAnalytics();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider's own onReceive dispatches the broadcast to onEnabled, onUpdate and
        // onDisabled.
        super.onReceive(context, intent);
    }

    /** Preparação para recuperar os serviços necessários para este provider. **/
    private void loadDependencies() {
        // WidgetFactoryImpl caches its service, so the same factory returns the same service on
        // each call.
        widgetService = AppStoreApplication.getInstance().provideWidgetFactory().providesService();
        metricService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();
    }

    /** Relacionado ao Analytics ... **/

    private void startAnalytics() {
    }

    private void stopAnalytics() {
    }

    /**
     * The package name is always sent, while type and tag are sent only when a widget is given;
     * with no metrics service loaded, the event is not logged.
     */
    private void sendEvent(String eventType, WidgetResponse widget) {

        AnalyticsCustomEventBuilder builder = new AnalyticsCustomEventBuilder();
        builder.with("package_name", AppStoreApplication.getInstance().getPackageName());
        if (widget != null) {
            builder.with("widget_type", widget.getType());
            builder.with("widget_tag", widget.getTag());
        }

        if (metricService != null) {
            metricService.logEvent(eventType, builder);
        }
    }

    /**
     * Reads widgetService, so loadDependencies must have run first or this throws
     * NullPointerException.
     */
    public void enable() {
        sendEvent("APP_WIDGET_ENABLE", widgetService.getWidget());
    }

    public void disable() {
        sendEvent("APP_WIDGET_DELETE", widgetService.getWidget());
    }

}
