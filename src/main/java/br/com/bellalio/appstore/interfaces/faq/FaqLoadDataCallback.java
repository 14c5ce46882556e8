/*
 * Reports the outcome of a FAQ load: errors get the whole Retrofit Response, while success gets
 * only the FaqBean list.
 */
package br.com.bellalio.appstore.interfaces.faq;

import br.com.bellalio.appstore.model.FaqBean;

import java.util.List;

import retrofit2.Response;

public interface FaqLoadDataCallback
{
	void postErrorEvent(final Response<List<FaqBean>> response);
	void postSuccessEvent(final List<FaqBean> data);
}
