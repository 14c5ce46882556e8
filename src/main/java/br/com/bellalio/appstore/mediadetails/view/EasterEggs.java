/*
 * Callback through which a view receives a download status text to display.
 */
package br.com.bellalio.appstore.mediadetails.view;

public interface EasterEggs {
    void showDownloadStatus(String text);
}
