/*
 * A single void call to get the help center list items.
 */
package br.com.bellalio.appstore.interfaces.helpcenter;

public interface HelpCenterService {

    void getHelpCenterListItems();
}
