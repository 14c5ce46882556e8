/*
 * Hosts AddCreditCardFragment inside the generic screen layout and sets the credit-card title on
 * the action bar.
 */
package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.fragment.AddCreditCardFragment;

public class AddCreditCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_generic, false);

        // The transaction is begun on every creation but committed only on a fresh start, since a
        // restored activity already has its fragment back.
        FragmentTransaction fg = mFragmentManager.beginTransaction();
        if (savedInstanceState == null) {
            fg.add(R.id.screen_home_content, AddCreditCardFragment.newInstance(), "fragCreditCard").commit();
        }

        initActionBar(R.string.appstore_creditCard_textTitleActionbar, true);
    }

    /**
     * Returns true without adding items, so this screen adds no menu entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
