/*
 * Receives the FAQ list from either a network reply or a cache hit and turns each outcome into an
 * event on the shared bus. Network replies and cache hits both end in postSuccessEvent, which
 * posts LoadFaqCacheHttpSuccessEvent with the list. Non-2xx replies and transport failures both
 * end in postErrorEvent, which posts LoadFaqCacheServiceErrorEvent with the response, or with
 * null. The instance registers itself on the bus when it is constructed.
 */
package br.com.bellalio.appstore.service.http.callback;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.events.LoadFaqCacheHttpSuccessEvent;
import br.com.bellalio.appstore.events.LoadFaqCacheServiceErrorEvent;
import br.com.bellalio.appstore.interfaces.faq.FaqLoadDataCallback;
import br.com.bellalio.appstore.model.FaqBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.util.BusProvider;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FaqLoadDataCacheCallbackImpl implements CacheCallback<List<FaqBean>>, FaqLoadDataCallback {
    private static final String TAG = FaqLoadDataCacheCallbackImpl.class.getSimpleName();

    public FaqLoadDataCacheCallbackImpl() {
        // Registers on the bus at construction, and nothing in this class unregisters it, so each
        // instance stays registered.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onResponse(Call<List<FaqBean>> call, Response<List<FaqBean>> response) {
        // A non-2xx reply goes through onGenericError, so it is logged and reported with the
        // response attached.
        if (response.isSuccessful()) {
            LogUtil.debug(TAG, "Requisição feita com sucesso.", response.toString());
            postSuccessEvent(response.body());
        } else {
            onGenericError(response);
        }
    }

    @Override
    public void onFailure(Call<List<FaqBean>> call, Throwable t) {
        LogUtil.error(TAG, "Erro ao realizar a requisição feita com sucesso.");
        // No reply came back (no connection): the error event carries no response.
        postErrorEvent(null);
    }

    @Override
    public void postSuccessEvent(List<FaqBean> body) {
        LogUtil.debug(TAG,"Enviando evento de sucesso para o Service com o conteúdo do FAQ!");
        BusProvider.getInstance().post(new LoadFaqCacheHttpSuccessEvent(body));
    }

    @Override
    public void postErrorEvent(Response<List<FaqBean>> response) {
        LogUtil.debug(TAG, "Enviando evento de erro para o Service com estado de erro da requisição!");
        BusProvider.getInstance().post(new LoadFaqCacheServiceErrorEvent(response));
    }

    @Override
    public void onCacheSuccess(List<FaqBean> faqCache) {
        LogUtil.debug(TAG, "Requisição feita com sucesso.");
        postSuccessEvent(faqCache);
    }

    @Override
    public void onGenericError(Response<List<FaqBean>> response) {
        LogUtil.error(TAG, "Erro ao realizar a requisição feita com sucesso.");
        postErrorEvent(response);
    }
}
