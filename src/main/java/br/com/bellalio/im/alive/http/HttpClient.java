/*
 * Base for heartbeat senders, holding the repository, a pluggable JSON converter and the state
 * left by the last send. handlePayload is the entry point. It refuses to run on the main thread,
 * skips the send when the repository reports offline, and otherwise calls the subclass's send().
 * After a call, getInterval() and hasSentLoggedUser() expose the interval the subclass stored and
 * whether a logged-in user was reported.
 */
package br.com.bellalio.im.alive.http;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.im.alive.model.ImAliveBean;
import br.com.bellalio.im.alive.model.SendIntervalBean;
import br.com.bellalio.im.alive.repository.ImAliveRepository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class HttpClient {

	private static final String TAG = HttpClient.class.getSimpleName();

	private Context context;

	protected ImAliveRepository repository;
	protected JsonConverter converter;
	/**
	 * Written by subclasses during send(), and stays null until the first send completes.
	 */
	protected SendIntervalBean sendInterval;

    /**
     * Only reassigned when a send is actually attempted, so main-thread or offline calls keep the
     * previous value.
     */
    protected boolean hasSentLoggedUser;

	public HttpClient(final Context context, final ImAliveRepository repository)
	{
		this.context = context;
		this.repository = repository;

		this.converter = new GsonConverter();
	}


	/**
	 * A null argument keeps the current converter, Gson by default, and only logs an error.
	 * Returns this for chaining.
	 */
	public HttpClient inject(JsonConverter converter)
	{
		if(converter == null)
		{
			LogUtil.error("LOG_TAG_IM_ALIVE", "You cannot inject a null converter, use default gson instead! ");
		}else
		{
			this.converter = converter;
		}
		return this;
	}


	public abstract boolean send(ImAliveBean data);

    public void handlePayload(final ImAliveBean payload) throws Exception {
        // Network calls are only allowed off the main thread
        if( Looper.getMainLooper().getThread() != Thread.currentThread())
        {
            if( repository.isOnline())
            {
                // send() runs first, so the request is made even when the payload has no user. The
                // flag is true only when the send succeeded and the user has a non-empty trusted
                // MSISDN.
                hasSentLoggedUser = send(payload) && payload.getUserBean() != null
                        && !TextUtils.isEmpty(payload.getUserBean().getMsisdnTrusted());

            }
        }else
        {
            LogUtil.error(TAG, "LOG_TAG_IM_ALIVE", "ImAlive Error - { You cannot run network calls in the main thread }");
        }
    }

	public SendIntervalBean getInterval()
	{
		// Before any send this is a fresh bean with interval -1 and no time unit, which isValid()
		// reports as invalid.
		return sendInterval == null ? new SendIntervalBean() : sendInterval;
	}

    public boolean hasSentLoggedUser()
    {
        return hasSentLoggedUser;
    }

	public interface JsonConverter<T>
	{
		T fromJson(Class<T> classType, String json) throws Exception;
		String toJson(T object) throws Exception;
	}

	public static class GsonConverter implements JsonConverter<Object>
	{
		private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

		public Object fromJson(Class<Object> classType, String json)
		{
			return gson.fromJson(json, classType);
		}

		public String toJson(Object object)
		{
			return gson.toJson(object);
		}
	}

}
