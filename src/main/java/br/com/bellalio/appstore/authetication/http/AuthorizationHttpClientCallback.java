/*
 * Routes the outcome of a home request into AuthService. For a successful response, the body is
 * checked with cameUpWithUserData to choose privateHomeSuccess or publicHomeSuccess. An error
 * response is reduced to its HTTP status code and passed to publicHomeError.
 */
package br.com.bellalio.appstore.authetication.http;

import br.com.bellalio.appstore.authetication.service.AuthService;
import br.com.bellalio.appstore.authetication.service.HttpCallback;
import br.com.bellalio.appstore.model.HomeBean;

import retrofit2.Response;

public class AuthorizationHttpClientCallback implements HttpCallback {

	private AuthService authService;

	public AuthorizationHttpClientCallback(AuthService authService) {
		this.authService = authService;
	}

	@Override
	public void onSuccess(Response<HomeBean> response) {
		HomeBean homeBean = response.body();
		if(authService.cameUpWithUserData(homeBean)) {
			authService.privateHomeSuccess(response);
		} else {
			authService.publicHomeSuccess(response);
		}
	}

	@Override
	public void onError(Response<HomeBean> response) {
		authService.publicHomeError(response.code());
	}
}
