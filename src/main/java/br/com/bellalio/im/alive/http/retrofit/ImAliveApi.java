/*
 * Retrofit interface declaring a single PUT whose full endpoint is passed at call time. The
 * payload is the request body, the headers come from a map, and the reply is deserialized as a
 * SendIntervalBean.
 */
package br.com.bellalio.im.alive.http.retrofit;

import br.com.bellalio.im.alive.model.ImAliveBean;
import br.com.bellalio.im.alive.model.SendIntervalBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ImAliveApi {

	@PUT
	Call<SendIntervalBean> put(@Url String endpoint, @Body ImAliveBean imAliveBean, @HeaderMap Map<String, String> headers);

}
