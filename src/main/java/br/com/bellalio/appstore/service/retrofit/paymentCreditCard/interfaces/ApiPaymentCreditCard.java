/*
 * Retrofit service interface for credit card requests that take their URL and headers from the
 * caller. POST and PUT send plain JSON strings as the body, and each method's return type selects
 * the decoding: a card list bean, a HomeBean or the raw String.
 */
package br.com.bellalio.appstore.service.retrofit.paymentCreditCard.interfaces;

import br.com.bellalio.appstore.model.CreditCardListResponseBean;
import br.com.bellalio.appstore.model.HomeBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiPaymentCreditCard {

    @GET
    Call<CreditCardListResponseBean> get(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<String> post(@Url String url, @Body String jsonData, @HeaderMap Map<String, String> headers);

    @POST
    Call<HomeBean> postConfirmCreditCardt(@Url String url, @Body String jsonData, @HeaderMap Map<String, String> headers);

    @PUT
    Call<String> put(@Url String url, @Body String jsonData, @HeaderMap Map<String, String> headers);
}
