/*
 * Starts an asynchronous, cached FAQ request. Nothing is returned; the result goes to a fresh
 * FaqLoadDataCacheCallbackImpl.
 */
package br.com.bellalio.appstore.repository;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.interfaces.faq.FaqRepository;
import br.com.bellalio.appstore.service.http.callback.FaqLoadDataCacheCallbackImpl;
import br.com.bellalio.appstore.service.retrofit.faq.FaqAsyncRetrofitCachedFacade;

public class FaqRepositoryImpl implements FaqRepository {

    private static final String TAG = FaqRepositoryImpl.class.getSimpleName();

    @Override
    public void getFAQ() {
        LogUtil.debug(TAG, "Iniciado a requisição para buscar o faq.");
        FaqAsyncRetrofitCachedFacade faqAsyncRetrofitCachedFacade =
                new FaqAsyncRetrofitCachedFacade();
        // Each call builds a new facade and callback, so no request state is shared between calls.
        faqAsyncRetrofitCachedFacade.getFaq(new FaqLoadDataCacheCallbackImpl());
    }

}
