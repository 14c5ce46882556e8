/*
 * Starts a notification poll whenever a broadcast arrives, whatever its action. It builds the
 * current-notification URL from the secure host and hands it, with the REST adapter's auth
 * headers, to the polling component.
 */
package br.com.bellalio.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.prinevo.polling.Polling;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;

public class PushPollingReceiverInitialize extends BroadcastReceiver {

    private static final String TAG = PushPollingReceiverInitialize.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.debug(TAG, "POLLING", String.format("Received action: [Action: %s]", intent.getAction()));

        try {
            // The URL and headers are looked up again on every broadcast; the receiver caches
            // nothing.
            Polling.getInstance(context)
                    .fetchData(
                            (DynamicHost.with(context).getSecureUrl()).concat("/api/v3/notification/current"),
                            AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        } catch (Exception e) {

            // Errors from building the URL, getting the headers or starting the fetch are only
            // logged, so none escapes onReceive.
            LogUtil.error(TAG, "Error on Polling Initialize!", e);

        }

    }

}
