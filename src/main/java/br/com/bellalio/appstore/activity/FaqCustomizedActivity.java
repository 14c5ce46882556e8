package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.HelpCenterBaseActivity;
import br.com.bellalio.appstore.constants.Constants;
import br.com.bellalio.appstore.fragment.FaqCustomizedFragment;
import br.com.bellalio.appstore.fragment.FaqSimpleFragment;
import br.com.bellalio.appstore.fragment.FaqWebViewFragment;

/**
 * Help-center screen that hosts the FAQ: the settings' FAQ page, or else the FAQ list
 * (plain or customized, by the build's help type).
 */
public class FaqCustomizedActivity extends HelpCenterBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_helpcenter_generic, false);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The restored fragment is already attached after a recreation.
        // A FAQ page named by the settings (faqUrl) shows as a web page, read by the fragment from
        // this intent; without one, the FAQ list.
        String faqUrl = AppStoreApplication.getInstance().getConfigurationRepository().getFaqUrl();
        if (savedInstanceState == null && !TextUtils.isEmpty(faqUrl)) {
            getIntent().putExtra(FaqWebViewFragment.FAQ_URL, faqUrl);
            transaction.add(R.id.screen_home_content, FaqWebViewFragment.newInstance(),
                    "fragFaqWebView").commit();
        } else if (savedInstanceState == null) {
            // The help type of the build (R.string.APPSTORE_HELP_TYPE) picks the plain or the
            // customized list.
            boolean normal = Constants.APPSTORE_HELP_TYPE_NORMAL.equals(getString(R.string.APPSTORE_HELP_TYPE));
            transaction.add(R.id.screen_home_content, normal ? FaqSimpleFragment.newInstance()
                    : FaqCustomizedFragment.newInstance(), "fragFaqCustomized").commit();
        }

        initActionBar(getString(R.string.appstore_helpCenter_faq_title), true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
