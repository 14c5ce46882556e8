/*
 * Returns country information as a map of CountryInfo values keyed by String.
 */
package br.com.bellalio.appstore.interfaces.countryInfo;

import br.com.bellalio.appstore.model.CountryInfo;

import java.util.Map;

public interface CountryInfoRepository {
    Map<String, CountryInfo> recoverCountriesInfo();
}
