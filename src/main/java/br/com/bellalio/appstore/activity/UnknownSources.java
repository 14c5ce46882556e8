/*
 * Shows the unknown-sources explanation fragment in the generic layout under a titled action bar.
 * The fragment is added only when there is no saved state.
 */
package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.fragment.UnknownSourcesFragment;

public class UnknownSources extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.appstore_screen_generic,
				false);

		final FragmentTransaction transaction = mFragmentManager
				.beginTransaction();

		// Skipped on recreation, since the fragment tagged "fragUnknowkSources" is restored by the
		// fragment manager.
		if (savedInstanceState == null) {
			transaction.add(R.id.screen_home_content,
					UnknownSourcesFragment.newInstance(), "fragUnknowkSources")
					.commit();
		}

		this.initActionBar(R.string.appstore_unknownSources_textTitleActionbar,
				true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// True is returned without inflating any menu items.
		return true;
	}
}
