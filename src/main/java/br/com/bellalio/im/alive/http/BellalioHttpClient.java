/*
 * Sends a payload with one synchronous PUT through ImAliveRetrofitFacade and sets the inherited
 * sendInterval from the outcome. Success keeps the interval the server returned if it passes
 * validation. Every other outcome (invalid body, error status, thrown exception) falls back to
 * repository.getDefaultInterval(). Each failure is also reported to Mint.
 */
package br.com.bellalio.im.alive.http;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.im.alive.model.ImAliveBean;
import br.com.bellalio.im.alive.model.SendIntervalBean;
import br.com.bellalio.im.alive.repository.ImAliveRepository;

import com.splunk.mint.Mint;
import com.splunk.mint.MintLogLevel;

import retrofit2.Response;

public class BellalioHttpClient extends HttpClient {

	private ImAliveRetrofitFacade imAliveFacade;

    private static final String TAG = BellalioHttpClient.class.getName();

	public BellalioHttpClient(final Context context, final ImAliveRepository repository)
	{
		super(context, repository);
		imAliveFacade = new ImAliveRetrofitFacade(context);
	}


	/**
	 * Returns true only for a 2xx response, even when the returned interval is replaced by the
	 * default. Callers read the resulting interval afterwards through getInterval().
	 */
	@Override
	public boolean send(final ImAliveBean data)
	{
		LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "ImAlive Payload: " + data.getJson());
		LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Sending Data ImAlive!" );

		try {
			Response<SendIntervalBean> response = imAliveFacade.sendImAlive(data);

			if(response.isSuccessful())
			{
                // A 2xx response with an empty body gives null here, so isValid() below throws
                // NullPointerException. The catch block then handles it, setting the default
                // interval and returning false.
                sendInterval = response.body();

				LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "ImAlive Data Sent Successfully!" );

                // Both a malformed interval and one the repository rejects as below its lock are
                // swapped for the default, so the next schedule never uses them.
                if(!sendInterval.isValid() || repository.isBelowTheLock(sendInterval))
                {
                    sendInterval = repository.getDefaultInterval();
                }

                return true;
			}else {
			    onGenericError(response);
            }

		} catch (Exception e) {
			LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "ImAlive Error Retrofit Call - Exception {"
					+ e.getStackTrace()   + "}");

			Mint.logException(e);

			// Covers IOException from the network call and any runtime failure while handling the
			// response.
			sendInterval = repository.getDefaultInterval();
		}
		return false;
	}

	/**
	 * Used for non-2xx responses: the status code is logged locally and sent to Mint as an error
	 * event before the default interval is applied.
	 */
	public void onGenericError(Response<SendIntervalBean> response)
	{
		LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "ImAlive Error Response - Status Code {"+
				response.code() + "}");

		Mint.logEvent("ImAlive Error Http Response", MintLogLevel.Error,
				"Status Code", ""+ response.code());

		sendInterval = repository.getDefaultInterval();
	}

}
