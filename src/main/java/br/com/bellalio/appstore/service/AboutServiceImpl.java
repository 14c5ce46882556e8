/*
 * Holds only a log tag and the application instance as context; it declares no methods.
 */
package br.com.bellalio.appstore.service;

import android.content.Context;

import br.com.bellalio.appstore.AppStoreApplication;

public class AboutServiceImpl {

    private static final String mTag = AboutServiceImpl.class.getSimpleName();

    private final Context mContext = AppStoreApplication.getInstance();

}
