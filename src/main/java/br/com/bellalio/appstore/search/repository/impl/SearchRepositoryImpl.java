/*
 * Implements the empty search repository interface without adding any behavior.
 */
package br.com.bellalio.appstore.search.repository.impl;

import br.com.bellalio.appstore.search.repository.SearchRepository;

public class SearchRepositoryImpl implements SearchRepository {}
