/*
 * Builds a PUT call that renews the account for the given operator, without sending it; the caller
 * must execute or enqueue it. The URL comes from the web service API reached through the
 * application's rest factory, and the auth headers come from its rest adapter.
 */
package br.com.bellalio.appstore.service.retrofit.myAccount;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.service.retrofit.myAccount.interfaces.ApiMyAccount;

import retrofit2.Call;
import retrofit2.Retrofit;

public class MyAccountAsyncRetrofitFacade {

    /**
     * Read once from the application singleton when the facade is constructed.
     */
    private Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    public Call<HomeBean> sendMyAccountRenew(String operator) {
        ApiMyAccount apiManager = retrofit.create(ApiMyAccount.class);
        return apiManager.put(AppStoreApplication.getInstance().getRestFactory()
                .providesRestAdapter().providesWebServiceApi().getUrlAccountRenew(operator),
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
    }
}
