/*
 * Declares price formatting plus saving, reading and clearing a selected frontend id.
 */
package br.com.bellalio.appstore.repository;

public interface FrontendGroupRepository {

    String getPriceFormatted(String currencySymbol, String priceValue);

    void persistSelectedId(String selectedTypeId);

    String recoverFrontendId();

    void clearFrontendId();

}
