/*
 * Shows the about screen. It builds the generic help-center layout through the base activity,
 * hides the header action bar layout, hosts an AboutFragment, and titles the action bar with a
 * string formatted with the app name from the frontend service.
 */
package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.fragment.AboutFragment;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.appstore_screen_helpcenter_generic, false);

		LinearLayout actionBarLayout = (LinearLayout) findViewById(R.id.compHeaderActionBar_layout);
		actionBarLayout.setVisibility(View.GONE);

		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the tagged fragment and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			mFragmentManager.beginTransaction().add(R.id.screen_home_content, AboutFragment.newInstance(), "fragAbout").commit();
		}

		String appName = AppStoreApplication.getInstance().provideFrontendService().getAppName();
		initActionBar(getString(R.string.appstore_about_textTitleActionbar, appName), true);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
