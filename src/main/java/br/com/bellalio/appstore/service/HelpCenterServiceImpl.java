/*
 * Builds help-center list items from resources and posts them on the bus. The top-level array
 * lists string-array resources. From each, the first string becomes the title unless it is empty,
 * and an optional second string becomes the extra text.
 */
package br.com.bellalio.appstore.service;

import android.content.res.TypedArray;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.events.LoadHelpCenterListItemsSuccessfullyEvent;
import br.com.bellalio.appstore.interfaces.helpcenter.HelpCenterService;
import br.com.bellalio.appstore.model.HelpCenterItemBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterServiceImpl implements HelpCenterService {

    public HelpCenterServiceImpl() {
        AppStoreApplication.getInstance();
    }

    @Override
    public void getHelpCenterListItems() {
        List<HelpCenterItemBean> items = new ArrayList<>();
        HelpCenterItemBean itemBean;

        final TypedArray helpCenterItemsId = AppStoreApplication.getInstance().getResources().obtainTypedArray(R.array.appstore_helpCenter_menu);

        for (int i = 0; i < helpCenterItemsId.length(); i++) {
            // -1 is returned for an entry that is not a resource reference, and the > 0 check
            // skips such entries.
            int idHelpCenterItem = helpCenterItemsId.getResourceId(i, -1);
            if (idHelpCenterItem > 0) {
                itemBean = new HelpCenterItemBean();
                String[] strings = AppStoreApplication.getInstance().getResources().getStringArray(idHelpCenterItem);
                if (!strings[0].isEmpty())
                    itemBean.textTitle = strings[0];
                // Strings after the second are ignored.
                if (strings.length > 1)
                    itemBean.textExtra = strings[1];
                items.add(itemBean);
            }
        }

        // The TypedArray is recycled once all entries are read, before the event is posted.
        helpCenterItemsId.recycle();

        BusProvider.getInstance().post(new LoadHelpCenterListItemsSuccessfullyEvent(items));

    }

    private boolean isValidMsisdn() {
        HomeBean homeBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();
        return Utils.getMSISDN(homeBean) != null;
    }

}
