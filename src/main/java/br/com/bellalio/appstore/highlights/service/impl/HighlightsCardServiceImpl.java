/*
 * Fetches successive pages of media for one section and reports each result on the Otto bus
 * instead of returning it. The constructor builds a single callback, so every request from this
 * instance posts events tagged with the same description string. Card presenters use that tag to
 * pick out their own replies. fetchMore advances a running offset and starts an asynchronous load
 * through the media facade. A valid reply becomes a success event, HTTP 204 becomes an empty
 * event, and any other failure becomes an error event.
 */
package br.com.bellalio.appstore.highlights.service.impl;

import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.highlights.event.LoadMediaHighlightsEmpty;
import br.com.bellalio.appstore.highlights.event.LoadMediaHighlightsError;
import br.com.bellalio.appstore.highlights.event.LoadMediaHighlightsSuccess;
import br.com.bellalio.appstore.highlights.service.HighlightsCardService;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.search.event.LoadMediaResponseBeanGenericError;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.Utils;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

public class HighlightsCardServiceImpl implements HighlightsCardService {

    private static final String TAG = HighlightsCardServiceImpl.class.getSimpleName();
    /**
     * Running total advanced before each request; it starts at 0 and is never reset, so one
     * instance keeps paging forward.
     */
    private int lastIndexFetched = 0;
    private String sectionAlias;
    private GenericCallback<MediaResponseBean> callback;

    public HighlightsCardServiceImpl(String description) {
        warmUp(description);
    }

    @Override
    public void withSectionAlias(String sectionAlias) {
        this.sectionAlias = sectionAlias;
    }

    @Override
    public void  fetchMore(int max) {
        // The offset grows before the call, so with max 10 the first call passes 10 and the second
        // passes 20, never 0.
        lastIndexFetched += max;
        new MediaAsyncRetrofitFacade().loadMediaList(sectionAlias, lastIndexFetched, max, callback);
    }

    private void warmUp(final String description) {

        // Captures description as a parameter rather than reading a field, so the tag stays fixed
        // for the life of this service.
        callback = new GenericCallback<MediaResponseBean>() {
            @Override
            public void onGenericError(Response<MediaResponseBean> response) {

                // A null response is reported with the highlights error event.
                if(response == null) {
                    LoadMediaHighlightsError error = new LoadMediaHighlightsError();
                    error.descriptor = description;
                    BusProvider.getInstance().post(error);
                    return;
                }

                // A 204 means no content, so it is reported as empty rather than as a failure.
                if(response.code() == 204) {
                    LoadMediaHighlightsEmpty error = new LoadMediaHighlightsEmpty();
                    error.descriptor = description;
                    BusProvider.getInstance().post(error);
                } else {
                    LoadMediaHighlightsError error = new LoadMediaHighlightsError();
                    error.descriptor = description;
                    BusProvider.getInstance().post(error);
                }
            }
            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                // Both the HTTP status and the body check must pass. Anything else, including a
                // 2xx that fails the check, goes to onGenericError, which posts an error or empty
                // event.
                if (response.isSuccessful() && Utils.isValidResponse(response)) {
                    MediaResponseBean bean = response.body();
                    // Metadata is set up on the bean before its list is handed to the event.
                    bean.initMediaBeanMetadata();
                    LoadMediaHighlightsSuccess success =
                            new LoadMediaHighlightsSuccess(bean.mediaList);
                    success.descriptor = description;
                    BusProvider.getInstance().post(success);
                } else {
                    onGenericError(response);
                }
            }
            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                // Network failures are logged with the request URL and reported as highlights errors.
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na " +
                        "url: " + call.request().url(),t));
                LoadMediaHighlightsError error = new LoadMediaHighlightsError();
                error.descriptor = description;
                BusProvider.getInstance().post(error);
            }
        };
    }
}
