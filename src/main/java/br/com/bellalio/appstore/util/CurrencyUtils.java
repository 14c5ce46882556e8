/*
 * Supplies currency text for prices: the selected frontend group's currency and a formatted zero
 * price combined with it. Each value is cached per instance once it is non-empty.
 */
package br.com.bellalio.appstore.util;

import android.text.TextUtils;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.model.FrontendGroupBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class CurrencyUtils {
    private String currency = "";
    private String zeroWithCurrency = "";

    public String getCurrency() {
        // While the cache is empty, each call repeats the lookup. With no selected group, or a
        // group with an empty currency, the result stays empty.
        if (TextUtils.isEmpty(currency)) {
            FrontendGroupBean frontendGroupBean = AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontendGroup();
            if (frontendGroupBean != null) {
                currency = frontendGroupBean.getCurrency();
            }
        }
        return currency;
    }

    public static String zeroPriceFormatted() {
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        DecimalFormat decimalFormat = ((DecimalFormat) formatter);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        // Clearing the symbol leaves only the locale's number pattern, so getPriceFormatted can
        // attach the currency itself. If the resource holds 0, a US locale gives "0.00".
        symbols.setCurrencySymbol("");
        decimalFormat.setDecimalFormatSymbols(symbols);
        return formatter.format(AppStoreApplication.getInstance().getResources().getInteger(R.integer.appstore_mediadetails_to_price));
    }

    public String zeroWithCurrency() {
        if (TextUtils.isEmpty(this.zeroWithCurrency)) {
            this.zeroWithCurrency = AppStoreApplication.getInstance().provideFrontendGroupRepository().getPriceFormatted(getCurrency(), zeroPriceFormatted());
        }
        return this.zeroWithCurrency;
    }
}
