/*
 * Presenter contract for the FAQ screen. loadFaqData starts a load, and its result arrives as Otto
 * bus events handled by the two @Subscribe methods, one for success and one for error. onDestroy
 * ends the presenter's use.
 */
package br.com.bellalio.appstore.interfaces.faq;

import br.com.bellalio.appstore.events.LoadFaqCacheServiceErrorEvent;
import br.com.bellalio.appstore.events.LoadFaqCacheServiceSuccessEvent;

import com.squareup.otto.Subscribe;

public interface FaqPresenter {
    void onDestroy();

    void loadFaqData();

    //--------------------------------------------------------------------------------------------- //EVENTS
    @Subscribe
    void onLoadFaqSuccessEvent(LoadFaqCacheServiceSuccessEvent event);

    @Subscribe
    void onLoadFaqErrorEvent(LoadFaqCacheServiceErrorEvent event);
}
