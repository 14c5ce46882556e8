/*
 * A marker class with no fields, distinguished only by type.
 */
package br.com.bellalio.appstore.mediadetails.events.download;

public class InstallSucceed {
    public InstallSucceed() {
    }

}
