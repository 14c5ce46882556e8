package br.com.bellalio.appstore.authetication.service;

import br.com.bellalio.appstore.model.HomeBean;

import retrofit2.Response;

/**
 * Callback pair for a home request, splitting successful responses from error responses.
 */
public interface HttpCallback {

    void onSuccess(Response<HomeBean> response);

    void onError(Response<HomeBean> response);
}
