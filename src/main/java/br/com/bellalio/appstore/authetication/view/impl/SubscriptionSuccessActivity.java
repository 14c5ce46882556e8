package br.com.bellalio.appstore.authetication.view.impl;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;

/**
 * Screen shown after a subscription succeeded; hosts SubscriptionSuccessFragment.
 */
public class SubscriptionSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_generic, false);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The restored fragment is already attached after a recreation.
        if (savedInstanceState == null) {
            transaction.add(R.id.screen_home_content, SubscriptionSuccessFragment.newInstance(),
                    "fragSubscriptionSuccess").commit();
        }

        initActionBar(R.string.appstore_s3_subscriptionSuccess_textTitleActionbar, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
