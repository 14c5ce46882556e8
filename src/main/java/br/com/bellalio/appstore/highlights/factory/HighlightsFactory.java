/*
 * Creates the highlights presenter and service implementations. Each call returns a new instance;
 * nothing is cached or shared between calls.
 */
package br.com.bellalio.appstore.highlights.factory;

import br.com.bellalio.appstore.highlights.presenter.HighlightsPresenter;
import br.com.bellalio.appstore.highlights.presenter.impl.HighlightsPresenterImpl;
import br.com.bellalio.appstore.highlights.service.HighlightsService;
import br.com.bellalio.appstore.highlights.service.impl.HighlightsServiceImpl;

public class HighlightsFactory {

    public HighlightsPresenter providesHighlightPresenter(){
        return new HighlightsPresenterImpl();
    }

    public HighlightsService providesHighlightsService(){
        return  new HighlightsServiceImpl();
    }
}
