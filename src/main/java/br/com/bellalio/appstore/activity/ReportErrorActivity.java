/*
 * Hosts the report-error fragment inside the generic help-center layout and titles the action bar.
 * The fragment is added only on a fresh start, because a restored activity already has it back.
 */
package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.HelpCenterBaseActivity;
import br.com.bellalio.appstore.fragment.ReportErrorFragment;

public class ReportErrorActivity extends HelpCenterBaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState,
				R.layout.appstore_screen_helpcenter_generic,
				false);

		final FragmentTransaction transaction = mFragmentManager
				.beginTransaction();

		// After recreation the fragment manager restores the fragment under its tag, so adding it
		// again would stack a duplicate.
		if (savedInstanceState == null) {
			transaction.add(R.id.screen_home_content,
					ReportErrorFragment.newInstance(),
					"fragReportError")
					.commit();
		}

		this.initActionBar(getString(R.string.appstore_reportError_textTitle),
				true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items inflated shows an empty options menu.
		return true;
	}

}
