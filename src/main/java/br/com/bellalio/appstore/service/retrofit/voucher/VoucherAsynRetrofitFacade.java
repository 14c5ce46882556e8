/*
 * Posts an already-serialized voucher JSON string to the console-authenticate URL with the
 * authentication headers, and delivers the string response asynchronously to the given callback.
 */
package br.com.bellalio.appstore.service.retrofit.voucher;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.service.retrofit.voucher.interfaces.ApiVoucher;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class VoucherAsynRetrofitFacade {

    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    public void postVoucherData(String voucherBeanJson, Callback<String> callBack) {

        // Looked up through the application's rest factory chain on every call instead of being
        // stored in a field.
        String urlConsoleAuthenticate = AppStoreApplication.getInstance()
                .getRestFactory()
                .providesRestAdapter()
                .providesWebServiceApi()
                .getUrlConsoleAuthenticate();


        // The method returns before the request finishes; success or failure reaches the caller
        // only through callBack, and the Call is not returned, so the caller cannot cancel it.
        retrofit
                .create(ApiVoucher.class)
                .post(urlConsoleAuthenticate,
                        voucherBeanJson,
                        AppStoreApplication.getInstance()
                                .getRestFactory()
                                .providesRestAdapter()
                                .getAuthHeaders())
                .enqueue(callBack);

    }
}
