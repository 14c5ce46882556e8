/*
 * Stores one Retrofit Response of a FaqBean list, the same shape as the HTTP error holder, and
 * setResponse can swap it after construction.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.FaqBean;

import java.util.List;

import retrofit2.Response;

public class LoadFaqCacheServiceErrorEvent {

    private Response<List<FaqBean>> response;

    public LoadFaqCacheServiceErrorEvent(Response<List<FaqBean>> response) {
        this.response = response;
    }

    /**
     * Returns the current response, which is null if null was passed to the constructor or to the
     * setter.
     */
    public Response<List<FaqBean>> getResponse() {
        return response;
    }

    public void setResponse(Response<List<FaqBean>> response) {
        this.response = response;
    }

}
