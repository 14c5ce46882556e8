/*
 * Declares the home screen presenter: view setup, activity result and splash-return handling,
 * resume and pause hooks, banner view reporting, and three bus subscribers for finished downloads,
 * pending media counts and frontend changes.
 */
package br.com.bellalio.appstore.presenter;

import android.content.Intent;

import br.com.bellalio.appstore.events.CountPendingMediaEvent;
import br.com.bellalio.appstore.events.FrontendChangeEvent;
import br.com.bellalio.appstore.mediadetails.events.download.FinishEvent;

import com.squareup.otto.Subscribe;

public interface HomePresenter {

    void initView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void shouldReturnToSplash(Intent intent);

    void onResume();

    void onPause();

    void bannerWasViewed();

    @Subscribe void onDownloadFinishSuccess(FinishEvent.Success success);

    @Subscribe void onCountPendingMedia(CountPendingMediaEvent event);

    @Subscribe void onFrontendChanged(FrontendChangeEvent event);

}
