/*
 * Delivers events to a remote endpoint through RobbenAsyncRetrofitFacade and uses RobbenDBHelper
 * as a local store for events that could not be delivered. sendEvent posts at once when the device
 * has connectivity. When offline, or when the post fails or returns a non-success code, the event
 * is flagged offline and inserted into the database. deleteSentEvents() posts every stored event
 * as one batch, then parses the reply and deletes only the rows the server reports as accepted.
 * Results arrive in asynchronous callbacks, so inserts and deletes happen after the posting call
 * has returned.
 */
package br.com.prinevo.appsclub.analytics;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.model.RobbenOfflineResponse;
import br.com.bellalio.appstore.notification.dao.RobbenDBHelper;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.robben.RobbenAsyncRetrofitFacade;
import br.com.prinevo.utils.NetworkUtil;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RobbenService {

    private static final String TAG = RobbenService.class.getSimpleName();
    /**
     * Local store for undelivered events, built from the context given to the constructor.
     */
    private RobbenDBHelper robbenDBHelper;

    public RobbenService(Context context) {
        robbenDBHelper = new RobbenDBHelper(context);
    }

    /**
     * Despite its name, this sends the stored batch; rows are deleted only later, in the callback,
     * once the server confirms them. A null or empty store sends nothing.
     */
    public void deleteSentEvents() {
        List<RobbenEvent> robbenOfflineRequestList = robbenDBHelper.getAllRobbens();
        if (robbenOfflineRequestList == null || robbenOfflineRequestList.isEmpty()) {
            LogUtil.debug(TAG, "No Offline Events to send to Robben");
        } else {
            new RobbenAsyncRetrofitFacade().postRobbenOfflineAnalytics(robbenOfflineRequestList, getOfflineRobbenCallback());
        }
    }

    /**
     * On any failure here nothing is deleted, so the whole batch stays stored and is posted again
     * on the next deleteSentEvents() call.
     */
    private Callback<String> getOfflineRobbenCallback() {
        return new GenericCallback<String>() {
            @Override
            public void onGenericError(Response<String> response) {
                LogUtil.error(TAG, "Error while sending Robben data: " + response.code());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The raw body goes to the private overload, which decides which stored rows to
                // delete.
                if (response.isSuccessful()) {
                    deleteSentEvents(response.body());
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
            }
        };
    }

    /**
     * Captures the event so a failed online send can put it into the local store instead of losing
     * it.
     */
    private Callback<ResponseBody> getOnlineRobbenCallback(final RobbenEvent robbenEvent) {
        return new GenericCallback<ResponseBody>() {

            @Override
            public void onGenericError(Response<ResponseBody> response) {
                // The flag is set before the insert so the stored event carries it.
                robbenEvent.setOffline(true);
                saveOfflineEvents(robbenEvent);
                LogUtil.error(TAG, "Error while sending Robben data: " + response.code());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    LogUtil.debug(TAG, "Success saving online event to Robben: " + robbenEvent.getAction());
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps the event locally so it is sent again with the offline batch.
                robbenEvent.setOffline(true);
                saveOfflineEvents(robbenEvent);
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
            }
        };
    }

    /**
     * Example: a reply listing two entries, the first marked successful and the second not, yields
     * an id list holding only the first offline id, so only that row is deleted and the second is
     * sent again in a later batch.
     */
    private void deleteSentEvents(String responseBody) {
        List<RobbenOfflineResponse> robbenOfflineResponses = new ArrayList<>();
        try {
            final Gson gson = new Gson();
            Type typeResponse = new TypeToken<List<RobbenOfflineResponse>>() {
            }.getType();
            robbenOfflineResponses = gson.fromJson(responseBody, typeResponse);
        } catch (Exception ex) {
            LogUtil.debug(TAG, "Cannot deserialize response data: " + responseBody);
        }
        // Gson yields null for an empty or null body
        if (robbenOfflineResponses == null) {
            robbenOfflineResponses = new ArrayList<>();
        }

        List<String> robbenIds = new ArrayList<>();
        for (RobbenOfflineResponse robbenResponse : robbenOfflineResponses) {
            if (robbenResponse.getSuccess()) {
                robbenIds.add(robbenResponse.getOfflineId());
            }
        }

        // Runs even with an empty id list, where no row matches.
        robbenDBHelper.deleteListOfRobbens(robbenIds);
        LogUtil.debug(TAG, "Offline events successfuly sent to Robben and deleted: " + robbenIds);
    }

    public void saveOfflineEvents(RobbenEvent robbenEvent) {
        LogUtil.debug(TAG, "Saving offline event to Robben local db: " + robbenEvent.getAction());
        robbenDBHelper.insertRobben(robbenEvent);
    }

    /**
     * Uses NetworkUtil.checkConnectivity to choose between posting now and saving locally.
     */
    public void sendEvent(Context context, RobbenEvent robbenEvent) {
        LogUtil.debug(TAG, "Saving offline event to Robben local db: " + robbenEvent.getAction());
        if (NetworkUtil.checkConnectivity(context)) {
            // Cleared before posting; the online callback sets it back to true if delivery fails.
            robbenEvent.setOffline(false);
            new RobbenAsyncRetrofitFacade().postRobbenAnalytics(robbenEvent, getOnlineRobbenCallback(robbenEvent));
        } else {
            // With no connectivity, nothing is posted; the event waits in the database for the
            // next deleteSentEvents() batch.
            robbenEvent.setOffline(true);
            saveOfflineEvents(robbenEvent);
        }
    }
}
