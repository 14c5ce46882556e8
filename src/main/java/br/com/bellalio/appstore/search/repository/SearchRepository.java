/*
 * Marker interface for the search data layer; it declares no methods.
 */
package br.com.bellalio.appstore.search.repository;

public interface SearchRepository {
}
