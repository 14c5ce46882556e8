/*
 * Wraps the Retrofit call that delivers a heartbeat. The Retrofit instance is built once per
 * facade. Each send creates the ImAliveApi proxy and PUTs the payload to the URL and headers
 * supplied by ServerURLsUtil.
 */
package br.com.bellalio.im.alive.http;

import android.content.Context;

import br.com.bellalio.im.alive.http.retrofit.ImAliveApi;
import br.com.bellalio.im.alive.http.retrofit.ImAliveRetrofitBuilder;
import br.com.bellalio.im.alive.model.ImAliveBean;
import br.com.bellalio.im.alive.model.SendIntervalBean;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ImAliveRetrofitFacade {

    private final Context mContext;
    private final Retrofit retrofit;

    public ImAliveRetrofitFacade(Context context) {
        this.mContext = context;
        this.retrofit = new ImAliveRetrofitBuilder().getInstance(mContext);
    }

    /**
     * execute() blocks the calling thread until the response arrives. It throws IOException on
     * network failure, while error statuses come back as an unsuccessful Response instead of an
     * exception.
     */
    public Response<SendIntervalBean> sendImAlive(ImAliveBean bean) throws IOException {

        return retrofit.create(ImAliveApi.class)
                .put(ServerURLsUtil.getServerImAlive(mContext),
                        bean,
                        ServerURLsUtil.getHeaders(mContext)
                ).execute();
    }
}
