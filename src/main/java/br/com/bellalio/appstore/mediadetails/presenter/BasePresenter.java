/*
 * Presenter lifecycle: inject a view of type T, then start and stop.
 */
package br.com.bellalio.appstore.mediadetails.presenter;

public interface BasePresenter<T> {

    BasePresenter<T> inject(T t);

    void start();

    void stop();

}
