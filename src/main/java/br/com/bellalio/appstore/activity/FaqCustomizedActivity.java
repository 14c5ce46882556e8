package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.HelpCenterBaseActivity;
import br.com.bellalio.appstore.fragment.FaqCustomizedFragment;

/**
 * Help-center screen that hosts the FAQ list fragment.
 */
public class FaqCustomizedActivity extends HelpCenterBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_helpcenter_generic, false);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The restored fragment is already attached after a recreation.
        if (savedInstanceState == null) {
            transaction.add(R.id.screen_home_content, FaqCustomizedFragment.newInstance(),
                    "fragFaqCustomized").commit();
        }

        initActionBar(getString(R.string.appstore_helpCenter_faq_title), true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
