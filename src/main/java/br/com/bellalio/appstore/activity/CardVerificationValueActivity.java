package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.fragment.CardVerificationValueFragment;
import br.com.bellalio.appstore.model.CreditCardBean;

/**
 * Hosts CardVerificationValueFragment for the card in the "creditCardBean" extra; the fragment
 * finishes this screen with result 200 (card confirmed) or 500.
 */
public class CardVerificationValueActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_generic, false);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The restored fragment is already attached after a recreation.
        if (savedInstanceState == null) {
            CreditCardBean creditCardBean = (CreditCardBean) getIntent().getSerializableExtra(ExtraNames.EXTRA_CREDIT_CARD_BEAN);
            transaction.add(R.id.screen_home_content, CardVerificationValueFragment.newInstance(creditCardBean),
                    "fragCardVerificationValue").commit();
        }

        initActionBar(R.string.appstore_s3_cardVerificationValue_textTitleActionbar, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
