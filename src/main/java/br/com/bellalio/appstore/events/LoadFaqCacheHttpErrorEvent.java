/*
 * Mutable holder for a Retrofit Response whose body type is a list of FaqBean, so a receiver can
 * read the status code and other details through the Retrofit Response API.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.FaqBean;

import java.util.List;

import retrofit2.Response;

public class LoadFaqCacheHttpErrorEvent {

    private Response<List<FaqBean>> response;

    public LoadFaqCacheHttpErrorEvent(Response<List<FaqBean>> response) {
        this.response = response;
    }

    public Response<List<FaqBean>> getResponse() {
        return response;
    }

    /**
     * Replaces the stored response, so getResponse returns whatever was set last.
     */
    public void setResponse(Response<List<FaqBean>> response) {
        this.response = response;
    }

}
