/*
 * Builds a new characters presenter and a new characters service on every call, with nothing
 * cached, so each caller gets its own instance.
 */
package br.com.bellalio.appstore.factory;

import br.com.bellalio.appstore.presenter.CharactersPresenter;
import br.com.bellalio.appstore.presenter.impl.CharactersPresenterImpl;
import br.com.bellalio.appstore.service.CharactersService;
import br.com.bellalio.appstore.service.impl.CharactersServiceImpl;

public class CharactersFactory {

    public CharactersPresenter providesCharactersPresenter(){
        return new CharactersPresenterImpl();
    }

    public CharactersService providesCharactersService(){
        return new CharactersServiceImpl();
    }
}
