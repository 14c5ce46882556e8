/*
 * Loads the FAQ questions and answers through a service backed by a repository and shows them on a
 * simple view. The presenter registers on the Otto bus when it is built, asks the service to load,
 * and answers the success or error event by replacing the progress indicator with the list or an
 * error panel. onDestroy unregisters and drops both references, so no call may follow it.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.events.LoadFaqCacheServiceErrorEvent;
import br.com.bellalio.appstore.events.LoadFaqCacheServiceSuccessEvent;
import br.com.bellalio.appstore.interfaces.faq.FaqPresenter;
import br.com.bellalio.appstore.interfaces.faq.FaqSimpleView;
import br.com.bellalio.appstore.repository.FaqRepositoryImpl;
import br.com.bellalio.appstore.service.FaqServiceImpl;
import br.com.bellalio.appstore.util.BusProvider;

import com.squareup.otto.Subscribe;

public class FaqPresenterImpl implements FaqPresenter {

    public FaqSimpleView mFaqSimple;
    public FaqServiceImpl mFaqService;

    public FaqPresenterImpl(FaqSimpleView FaqSimple) {
        BusProvider.getInstance().register(this);
        this.mFaqSimple = FaqSimple;
        mFaqService = new FaqServiceImpl(new FaqRepositoryImpl());
    }

    @Override
    public void loadFaqData() {
        mFaqSimple.showProgress();
        mFaqService.loadFaqData();

    }

    @Override
    @Subscribe
    public void onLoadFaqSuccessEvent(LoadFaqCacheServiceSuccessEvent event){
        // Progress is hidden before the lists are handed over, and the list is made visible only
        // after it has been filled.
        mFaqSimple.hideProgress();
        mFaqSimple.loadInfoList(event.getListQuestion(), event.getListAnswers());
        mFaqSimple.showList();
    }

    @Override
    @Subscribe
    public void onLoadFaqErrorEvent(LoadFaqCacheServiceErrorEvent event){

        // An error without a response (the request failed) is "no connection"; a refused request
        // shows the generic error. Either error panel replaces the progress indicator.
        if(event.getResponse() == null){
            mFaqSimple.showNoConnectioError();
        }else{
            mFaqSimple.showGenericError();
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        mFaqService.onDestroy();

        mFaqService = null;
        mFaqSimple = null;

    }
}
