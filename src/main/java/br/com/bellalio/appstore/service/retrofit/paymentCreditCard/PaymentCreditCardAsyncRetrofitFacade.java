/*
 * Wraps the credit card endpoints in three methods that each return an unstarted Retrofit Call, so
 * execution and threading are left to the caller. All three target the same credit card URL from
 * the rest factory and send the rest adapter's auth headers. GET lists the cards, PUT sends one
 * card's JSON and returns the raw body, and POST sends the same JSON and returns a HomeBean.
 */
package br.com.bellalio.appstore.service.retrofit.paymentCreditCard;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.CreditCardBean;
import br.com.bellalio.appstore.model.CreditCardListResponseBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.service.retrofit.paymentCreditCard.interfaces.ApiPaymentCreditCard;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PaymentCreditCardAsyncRetrofitFacade {

    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    /**
     * The response body is converted into a CreditCardListResponseBean by the converter of the
     * shared Retrofit instance.
     */
    public Call<CreditCardListResponseBean> getCreditCardList() {
        ApiPaymentCreditCard apiCreditCard = retrofit.create(ApiPaymentCreditCard.class);
        return apiCreditCard.get(AppStoreApplication.getInstance().getRestFactory()
                .providesRestAdapter().providesWebServiceApi().getUrlCreditCard(),
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
    }

    /**
     * The card is serialized by its own getJson and sent as the raw PUT body, so creditCardBean
     * must not be null.
     */
    public Call<String> putAddCreditCard(CreditCardBean creditCardBean) {
        ApiPaymentCreditCard apiCreditCard = retrofit.create(ApiPaymentCreditCard.class);
        return apiCreditCard.put(AppStoreApplication.getInstance().getRestFactory()
                .providesRestAdapter().providesWebServiceApi().getUrlCreditCard(), creditCardBean.getJson(),
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
    }

    /**
     * Differs from putAddCreditCard only in using POST and in expecting a HomeBean response; the
     * URL and body are the same.
     */
    public Call<HomeBean> postConfirmCreditCard(CreditCardBean creditCardBean) {
        ApiPaymentCreditCard apiCreditCard = retrofit.create(ApiPaymentCreditCard.class);
        return apiCreditCard.postConfirmCreditCardt(AppStoreApplication.getInstance().getRestFactory()
                .providesRestAdapter().providesWebServiceApi().getUrlCreditCard(), creditCardBean.getJson(),
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
    }
}
