/*
 * Frontend text and selection storage: formats strings by int id with a carrier, builds app names
 * and the splash message, and reads, persists or removes the selected id and the selected type as
 * separate values.
 */
package br.com.bellalio.appstore.interfaces.frontend;

public interface FrontendRepository
{
    String getFormattedStrings(final int stringId, final String carrier);

    String getDefaultAppName();

    String getFormattedAppNameWithCarrier(String carrier);

    String getFormattedSplashMessageDefault();

    String recoverCarrier();

    String recoverSelectedId();

    String recoverSelectedType();

    void removeSelectedType();

    void removeSelectedId();

    void persistSelectedId(String value);

    void persistSelectedType(String value);
}
