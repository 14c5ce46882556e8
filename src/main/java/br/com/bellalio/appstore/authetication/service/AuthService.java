/*
 * Declares the authentication and home-loading operations: requesting the public or private home
 * with device SystemData, handling success and error of those requests, saving the user token and
 * home content, requesting an SMS for an MSISDN and encrypting the user id when needed. The inject
 * methods set dependencies and return the implementation, so calls can be chained. The cancel
 * methods stop the AsyncTasks behind these requests.
 */
package br.com.bellalio.appstore.authetication.service;

import android.os.AsyncTask;

import br.com.prinevo.msf.api.SystemData;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.authetication.http.AuthorizationHttpClient;
import br.com.bellalio.appstore.authetication.service.impl.AuthServiceImpl;
import br.com.bellalio.appstore.mediadetails.repository.DeviceRepository;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.MsisdnBean;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public interface AuthService {

    boolean cameUpWithUserData(HomeBean body);

    /**
     * Unlike the other inject overloads, this one returns the interface type.
     */
    AuthService inject(DeviceRepository carrierRepositoryCache);

    void requestHome(Map<String, String> params, SystemData... systemData);

    boolean shouldSignIn();

    void privateHomeSuccess(Response<HomeBean> response);

    void requestHome(SystemData... systemData);

    void publicHomeSuccess(Response<HomeBean> response);

    void persistUserToken(Response<HomeBean> response);

    boolean persistHomeContent(HomeBean response);

    void publicHomeError(int code);

    String encryptUserIdIfNecessary(String msisdn);

    AuthServiceImpl inject(AuthorizationHttpClient authorizationHttpClient);

    AuthServiceImpl inject(AppStoreApplication.RestFactory.JsonConverter jsonConverter);

    AuthServiceImpl inject(HttpCallback callback);

    void requestSmsFromSender(MsisdnBean msisdnBean);

    String parseSystemData(SystemData systemData);

    void cancelRequestSms();

    void cancelPrivateHome();

    void cancelPublicHome();

    /**
     * Takes the AsyncTask that loads a HomeBean response, so both the public and the private home
     * tasks can be passed to it.
     */
    void cancel(AsyncTask<Void, Void, Response<HomeBean>> authAsyncTask);

    void cancelGetMultipleApkFilterSystemData(AsyncTask<Void, Void, List<Integer>> getMultipleApkFilterSystemDataAsyncTask);
}
