package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.fragment.CancelSubscriptionFragment;

/**
 * Hosts CancelSubscriptionFragment, which finishes this screen with result 1111 once the
 * subscription is cancelled.
 */
public class CancelSubscriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_generic, false);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The restored fragment is already attached after a recreation.
        if (savedInstanceState == null) {
            transaction.add(R.id.screen_home_content, CancelSubscriptionFragment.newInstance(),
                    "fragCancelSubscription").commit();
        }

        initActionBar(R.string.appstore_s3_cancelSubscription_textTitleActionbar, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
