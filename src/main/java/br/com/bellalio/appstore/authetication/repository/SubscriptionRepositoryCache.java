package br.com.bellalio.appstore.authetication.repository;

/**
 * Cache of terms-of-use data, bound to the lifetime of its view.
 */
public interface SubscriptionRepositoryCache {

    /**
     * Carrega cache de termos de uso
     */
    void loadTermsuse();

    /**
     * Chamado quando a view associada morre
     */
    void onDestroy();
}
