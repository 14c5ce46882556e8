/*
 * Reports whether the user's first subscription has a card marked default, and returns false when
 * the user, the subscription list, its entries or the card are missing.
 */
package br.com.bellalio.appstore.util;

import br.com.bellalio.appstore.model.HomeBean;

public class BillingUtils {

    public static boolean hasDefaultCard(HomeBean homeBean) {
        if (homeBean.user != null
                && homeBean.user.subscriptionList != null
                && homeBean.user.subscriptionList.size() > 0
                && homeBean.user.subscriptionList.get(0).creditCardDefault != null) {
            return homeBean.user.subscriptionList.get(0).creditCardDefault.isCardDefault();
        }
        return false;
    }
}
