/*
 * Common view contract for showing and hiding loading, setting up views, showing error screens and
 * supplying an ImageLoader.
 */
package br.com.bellalio.appstore.mediadetails.view;

import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;

public interface BaseView {

    void showLoading();

    void hideLoading();
    
    void loadViews();

    void showErrorNoConnection();

    void showErrorGeneric();

    ImageLoader getImageLoader();
}
