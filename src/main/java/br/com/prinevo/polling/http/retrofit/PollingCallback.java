package br.com.prinevo.polling.http.retrofit;

import br.com.prinevo.polling.Polling;
import br.com.prinevo.polling.event.OnRequestPollingError;
import br.com.prinevo.polling.event.OnRequestPollingSuccess;
import br.com.prinevo.polling.model.PollingBean;
import br.com.prinevo.polling.utility.BusProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class that Implements Data Retrofit.Callback making a Callback
 */
public class PollingCallback implements Callback<PollingBean> {
    private static final String TAG = PollingCallback.class.getSimpleName();

    public PollingCallback() {
    }

    /**
     * Method that verifies if the callback was a success, if it was: calls the
     * Event OnRequestPollingSuccess, if not calls the OnRequestPollingError.
     *
     * @param call     the call that was made
     * @param response Response from retrofit api
     */
    @Override
    public void onResponse(Call<PollingBean> call, Response<PollingBean> response) {
        // Only 2xx codes count as success; any other code posts the error event without logging
        // the body.
        if(response.isSuccessful()) {
            // The body may be null even on success, for example with a 204, so subscribers must
            // check it.
            PollingBean responseBody = response.body();
            OnRequestPollingSuccess event = new OnRequestPollingSuccess(responseBody, response.headers(), response.code());
            BusProvider.getInstance().post(event);
            Polling.getLog().debug(TAG, response.toString());
        } else {
            BusProvider.getInstance().post(new OnRequestPollingError());
        }
    }

    @Override
    public void onFailure(Call<PollingBean> call, Throwable t) {
        // Network or parse failures end here, log the throwable, and post the same error event as
        // a bad status.
        Polling.getLog().error(TAG, "Request for polling failed! [Method: requestNotification] Error : " + t.getMessage(), t);
        BusProvider.getInstance().post(new OnRequestPollingError());
    }

}
