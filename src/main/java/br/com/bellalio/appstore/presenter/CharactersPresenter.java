/*
 * Declares the presenter contract for the character screen: setup through alias and view injection
 * that can be chained, content loading, lifecycle hooks, and three Otto subscriber methods for the
 * load result events.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.events.LoadCharactersError;
import br.com.bellalio.appstore.events.LoadCharactersHttpError;
import br.com.bellalio.appstore.events.LoadCharactersSuccess;
import br.com.bellalio.appstore.presenter.impl.CharactersPresenterImpl;
import br.com.bellalio.appstore.view.CharacterView;

import com.squareup.otto.Subscribe;

/**
 * Contract between view and presenter for all steps of the character module.
 */
public interface CharactersPresenter {

    void loadContent();

    /**
     * Returns the implementation so that calls such as withAlias(alias).inject(view) can be
     * chained.
     */
    CharactersPresenterImpl withAlias(final String alias);

    CharactersPresenterImpl inject(final CharacterView characterView);

    void onResume();

    void onStop();

    @Subscribe void onLoadCharactersSuccess(LoadCharactersSuccess event);

    @Subscribe void onLoadCharactersHttpError(LoadCharactersHttpError event);

    @Subscribe void onLoadCharactersError(LoadCharactersError event);

    void onDestroy();
}
