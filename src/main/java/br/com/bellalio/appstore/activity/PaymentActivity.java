package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.fragment.PaymentCreditCardFragment;

/**
 * Credit-card choice screen; hosts PaymentCreditCardFragment, which looks up this layout's
 * scroll_container and paymentContainer and finishes this screen with result 200 or 500.
 */
public class PaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_payment, false);

        // The transaction is begun on every creation but committed only on the first.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The restored fragment is already attached after a recreation.
        if (savedInstanceState == null) {
            transaction.add(R.id.screen_home_content, PaymentCreditCardFragment.newInstance(),
                    "fragPaymentCreditCard").commit();
        }

        initActionBar(R.string.appstore_s3_payment_textTitleActionbar, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super and without inflating anything, so this screen adds
        // no menu items.
        return true;
    }
}
