/*
 * Declares the my apps presenter: view setup, loading media from the API or the local database,
 * syncing that database, resume and pause hooks, and bus subscribers for loaded media and generic
 * errors.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.events.LoadMyAppsMediaGenericErrorEvent;
import br.com.bellalio.appstore.events.MyAppsMediaLoadEvent;

import com.squareup.otto.Subscribe;

public interface MyAppsPresenter {

    void initView();

    void loadMediasFromApi();

    void loadMediasFromDB();

    void syncLocalDatabase();

    void resume();

    void pause();

    @Subscribe void onMyAppsMediaLoad(MyAppsMediaLoadEvent event);

    @Subscribe void LoadMyAppsMediaGenericErrorEvent (LoadMyAppsMediaGenericErrorEvent event);
}
