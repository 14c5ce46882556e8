/*
 * Event with no data whose class reports a load that failed because of the connection.
 */
package br.com.bellalio.appstore.search.event;

public class LoadMediaResponseBeanConnectionError {

    public LoadMediaResponseBeanConnectionError() {

    }
}
