/*
 * Declares the callbacks of a screen that loads a web page and shows progress.
 */
package br.com.bellalio.appstore.authetication.view;

public interface AuthWebView {

    void setWebView();

    void showProgressDialog(String activityString);
}
