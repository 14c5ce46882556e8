/*
 * Keeps the banner widget as JSON in preferences under one key, and starts remote refreshes
 * through the retrofit client. When nothing is stored, reads fall back to a bundled raw resource.
 * One instance is shared process-wide, created by the first getInstance call with the context
 * passed then. The context is held weakly, reads and writes check that it is still alive, and the
 * fallback path rebinds it to the application.
 */
package br.com.bellalio.appstore.widget.repository;

import android.content.Context;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.widget.http.BellalioWidgetRetrofitClient;
import br.com.bellalio.appstore.widget.http.WidgetRetrofitClient;
import br.com.bellalio.appstore.widget.model.WidgetResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class WidgetRepository {

    private static final String WIDGET_CONTENT = "WIDGET_CONTENT";

    private static WidgetRepository instance;

    private AppStoreApplication.RestFactory.JsonConverter<WidgetResponse> converter;
    private WidgetRetrofitClient client;
    private WidgetResponse responseCache;

    private WeakReference<Context> contextWrapper;

    public static WidgetRepository getInstance(final Context context) {

        // Double-checked creation: later calls ignore their context and return the first instance.
        if (instance == null) {
            synchronized (WidgetRepository.class) {
                if (instance == null)
                    instance = new WidgetRepository(context);
            }
        }
        return instance;
    }

    private WidgetRepository(final Context context) {
        this.contextWrapper = new WeakReference<>(context);
        this.converter = AppStoreApplication.getInstance().getRestFactory().provideJsonConverter();

        if(stillHasContext()) {
            // The client exists only if the context was alive at construction; otherwise client
            // stays null, and update depends on it.
            this.client = new BellalioWidgetRetrofitClient(contextWrapper.get());
        }
    }

    /**
     * Only starts the request; the result goes to the callback and is not saved here.
     */
    public void update(GenericCallback<WidgetResponse> callback) {
        client.updateWidgetAsync(callback);
    }

    public WidgetResponse getWidget() {
        return getWidgetData();
    }

    /**
     * Saves only while the context is alive, and any exception from conversion or saving is caught
     * and ignored.
     */
    public void saveWidgetData(final WidgetResponse widget) {
        try {
            if(stillHasContext()) {
                String parsedResponse = converter.toJson(widget);
                PreferencesUtils.savePreference(contextWrapper.get(), WIDGET_CONTENT, parsedResponse);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when the converter throws, for example on malformed JSON, so callers get a null
     * widget.
     */
    public WidgetResponse parseFrom(final String content) {
        WidgetResponse response = null;
        try {
            response = converter.fromJson(WidgetResponse.class, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    private boolean stillHasContext() {
        return contextWrapper != null && contextWrapper.get() != null;
    }

    private WidgetResponse getWidgetData() {
        // With the context gone or nothing stored, the content is empty and the bundled default is
        // used instead.
        String content = stillHasContext() ? PreferencesUtils.getStringPreference(contextWrapper.get(), WIDGET_CONTENT, "") : "";

        if (content == null || content.isEmpty()) {
            content = getDefaultContent();
        }

        return parseFrom(content);
    }

    private String getDefaultContent() {
        if (!stillHasContext()) {
            // Rebinding to the application lets the package name below be read even after the
            // original context was collected.
            contextWrapper = new WeakReference<>((Context) AppStoreApplication.getInstance());
        }

        final InputStream inputStream = AppStoreApplication.getInstance().getResources().openRawResource(R.raw.widget_placeholder);
        final BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));

        String content = "";

        try {
            if(stillHasContext()) {
                // Only the first line of the resource is read, so the default JSON must fit on one
                // line; each literal packageName in it is replaced with this app's package name.
                content = buffer.readLine().replaceAll("packageName", contextWrapper.get().getPackageName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }
}
