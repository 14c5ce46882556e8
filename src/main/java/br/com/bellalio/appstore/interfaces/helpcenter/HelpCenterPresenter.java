/*
 * Help center presenter contract: load menu items, handle clicks by int position, and check an
 * MSISDN using a Context.
 */
package br.com.bellalio.appstore.interfaces.helpcenter;

import android.content.Context;

public interface HelpCenterPresenter {

    void loadMenuItems();

    void onDestroy();

    void menuItemClickAction(int position);

    void itemClickAction(int position);

    boolean isValidMsisdn(final Context context);
}
