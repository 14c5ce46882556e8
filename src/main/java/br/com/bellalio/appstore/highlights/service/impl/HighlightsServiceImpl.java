/*
 * Loads the highlights menu for a section through a caching facade and turns every outcome into an
 * Otto bus event carrying the section alias. A cached copy is posted as success only when it
 * passes isValid. A network reply is posted as success when it is successful and valid, and as an
 * HTTP error when its code equals the connection constant. Any other reply is posted as a generic
 * error. Presenters filter these events by alias.
 */
package br.com.bellalio.appstore.highlights.service.impl;

import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.highlights.event.LoadHighlightsError;
import br.com.bellalio.appstore.highlights.event.LoadHighlightsHttpError;
import br.com.bellalio.appstore.highlights.event.LoadHighlightsSuccess;
import br.com.bellalio.appstore.highlights.model.Highlights;
import br.com.bellalio.appstore.highlights.service.HighlightsService;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.highlights.HighlightsAsyncRetrofitCacheFacade;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.CrashReportFacade;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

public class HighlightsServiceImpl implements HighlightsService {

    /**
     * The callbacks read this field when they fire rather than capturing it at request time, so a
     * later getHighlights call changes the alias attached to earlier pending replies.
     */
    private String mSectionAlias;

    public HighlightsServiceImpl() {
    }

    @Override
    public void getHighlights(String sectionAlias) {
        this.mSectionAlias = sectionAlias;
        new HighlightsAsyncRetrofitCacheFacade().loadHighLights(mSectionAlias, getCallback());
    }

    private CacheCallback<Highlights> getCallback() {
        return new CacheCallback<Highlights>() {
            @Override
            public void onCacheSuccess(Highlights response) {
                // An invalid cached copy posts nothing.
                if (isValid(response)) BusProvider.getInstance()
                                        .post(new LoadHighlightsSuccess(response.getMenu().getSections(),
                                                                             mSectionAlias));

            }
            @Override
            public void onGenericError(Response<Highlights> response) {
                // A null response skips the code check and posts the generic error.
                if(response != null && response.code() == HttpCons.HTTP_CONECTION_OUT)
                    BusProvider.getInstance()
                            .post(new LoadHighlightsHttpError(mSectionAlias));
                else BusProvider.getInstance()
                                .post(new LoadHighlightsError(mSectionAlias));
            }
            @Override
            public void onResponse(Call<Highlights> call, Response<Highlights> response) {
                if (response.isSuccessful()) {
                    Highlights highlights = response.body();
                    // A successful but empty or incomplete body posts the error event.
                    if (isValid(highlights)) BusProvider.getInstance()
                            .post(new LoadHighlightsSuccess(highlights.getMenu().getSections(),
                                    mSectionAlias));
                    else BusProvider.getInstance().post(new LoadHighlightsError(mSectionAlias));

                } else {
                    onGenericError(response);
                }
            }
            @Override
            public void onFailure(Call<Highlights> call, Throwable t) {
                // Logs the failing URL to Crashlytics, then reports the generic error so the view
                // leaves its progress state.
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na " +
                        "url: " + call.request().url(),t));

                BusProvider.getInstance().post(new LoadHighlightsError(mSectionAlias));
            }
        };
    }

    /**
     * Parses a raw JSON string into Highlights. Valid data returns early after posting success,
     * while a parse exception is logged and, like invalid data, falls through to the error event.
     */
    private void loadHighLightsJson(String json) {
        try {
            Highlights highlights = new Gson().fromJson(json, Highlights.class);
            if (isValid(highlights)) {
                BusProvider.getInstance().post(new LoadHighlightsSuccess(highlights.getMenu()
                        .getSections(), mSectionAlias));
                return;
            }
        } catch (Exception e) {
            CrashReportFacade.getInstance().logException("Error during json parse", e);
        }
        BusProvider.getInstance().post(new LoadHighlightsError(mSectionAlias));
    }

    /**
     * True only for a non-null menu with a non-null, non-empty section list, so a menu with zero
     * sections counts as invalid.
     */
    private boolean isValid(Highlights highlights){
        return highlights != null && highlights.getMenu() != null
                && highlights.getMenu().getSections() != null
                && !highlights.getMenu().getSections().isEmpty();
    }
}
