/*
 * Stores a MediaBean list in a package-private field with no getter, so only code in the same
 * package can read it.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public class MyAppsMediaRequestLoadEvent {

    List<MediaBean> mList;
    public MyAppsMediaRequestLoadEvent(List<MediaBean> mList) {
        this.mList = mList;
    }

}
