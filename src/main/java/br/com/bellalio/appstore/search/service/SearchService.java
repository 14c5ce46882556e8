/*
 * Paging contract: loadFirstApps starts a search and loadMore fetches each following page.
 */
package br.com.bellalio.appstore.search.service;

public interface SearchService {

    void loadFirstApps();

    void loadMore();

}
