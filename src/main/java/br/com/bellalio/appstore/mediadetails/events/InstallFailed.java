/*
 * A marker object with no fields; its type is its only content.
 */
package br.com.bellalio.appstore.mediadetails.events;

public class InstallFailed {


    public InstallFailed() {
    }

}
