/*
 * Fetches the characters of a category as raw JSON over Retrofit, parses the JSON into a
 * CategoryV2 and reports the outcome on the shared bus. getCharacters stores the category id and
 * starts the request. The anonymous callback either passes the body to loadCharactersJson or maps
 * the failure to a connection error or a generic error event, each carrying the stored id. A parse
 * failure is logged to the crash reporter and reported as a generic error.
 */
package br.com.bellalio.appstore.service.impl;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.events.LoadCharactersError;
import br.com.bellalio.appstore.events.LoadCharactersHttpError;
import br.com.bellalio.appstore.events.LoadCharactersSuccess;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.model.CategoryV2;
import br.com.bellalio.appstore.service.CharactersService;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.character.CharacterAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.CrashReportFacade;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharactersServiceImpl implements CharactersService {

    protected static final String TAG = CharactersServiceImpl.class.getSimpleName();
    /**
     * The callback reads this field when it fires rather than capturing it per call, so the error
     * events carry the id from the most recent getCharacters call.
     */
    private String idCategory;

    @Override
    public void getCharacters(String idCategory) {
        // The id is stored before the request starts, so it is already set by the time any
        // callback runs.
        this.idCategory = idCategory;
        new CharacterAsyncRetrofitFacade().loadCharacters(idCategory, getCallback());
    }

    private Callback<String> getCallback() {
        return new GenericCallback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    loadCharactersJson(response.body());
                } else {
                    // A non-2xx reply goes to onGenericError, whose null check also covers being
                    // called without a response.
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));

                // An IOException marks a transport failure such as no connectivity and becomes the
                // HTTP error event; any other throwable becomes the generic error.
                if (t instanceof IOException) {
                    BusProvider.getInstance().post(new LoadCharactersHttpError(idCategory));
                } else {
                    BusProvider.getInstance().post(new LoadCharactersError(idCategory));
                }
            }

            @Override
            public void onGenericError(Response<String> response) {
                // -1001 signals a connection error
                if (response != null && response.code() == HttpCons.HTTP_CONECTION_OUT) {
                    BusProvider.getInstance().post(new LoadCharactersHttpError(idCategory));
                } else {
                    BusProvider.getInstance().post(new LoadCharactersError(idCategory));
                }
            }
        };
    }

    private void loadCharactersJson(String json) {
        // Any exception from parsing, or from posting the success event, is caught, logged and
        // turned into LoadCharactersError with the stored id.
        try {
            CategoryV2 categoryV2 = CategoryV2.fromJson(json);
            BusProvider.getInstance().post(new LoadCharactersSuccess(categoryV2));
        } catch (Exception e) {
            CrashReportFacade.getInstance().logException("Error during json parse",e);
            BusProvider.getInstance().post(new LoadCharactersError(idCategory));
        }
    }
}
