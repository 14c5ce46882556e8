/*
 * Event for a generic load failure; descriptor stays null unless whoever posts the event sets it.
 */
package br.com.bellalio.appstore.search.event;

public class LoadMediaResponseBeanGenericError {

    public String descriptor;

    public LoadMediaResponseBeanGenericError() {

    }
}
