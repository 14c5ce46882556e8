/*
 * Fragment view contract for frontend selection: navigate home, to splash or to media details,
 * show a media list or loading, or show either of two errors.
 */
package br.com.bellalio.appstore.interfaces.frontendSelection;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public interface FrontendSelectionFragmentView
{
    void close();

    void openHome();

    void openSplash();

    void showMediaList(List<MediaBean> medias);

    void showLoading();

    void showNoConnectionError();

    void showGenericError();

    void openMediaDetails(MediaBean selectedFrontend);
}
