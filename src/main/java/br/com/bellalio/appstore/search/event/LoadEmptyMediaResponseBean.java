/*
 * Event with no data: its class alone tells the presenter's subscriber that a load returned
 * nothing.
 */
package br.com.bellalio.appstore.search.event;

public class LoadEmptyMediaResponseBean {

    public LoadEmptyMediaResponseBean() {

    }
}
