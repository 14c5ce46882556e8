/*
 * Read-only pair of a country's calling code and name as strings, set only through the constructor
 * since there are no setters.
 */
package br.com.bellalio.appstore.model;

public class CountryInfo {
	private String countryCallingCode;
	private String countryName;
	public CountryInfo(String countryCallingCode, String countryName) {
		super();
		this.countryCallingCode = countryCallingCode;
		this.countryName = countryName;
	}
	public String getCountryCallingCode() {
		return countryCallingCode;
	}
	public String getCountryName() {
		return countryName;
	}
}
