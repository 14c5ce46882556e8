/*
 * Places the suggestion fragment in the generic help-center layout and sets the screen title. This
 * happens on first creation only, never on a restore.
 */
package br.com.bellalio.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.HelpCenterBaseActivity;
import br.com.bellalio.appstore.fragment.SuggestionFragment;

public class SuggestionActivity extends HelpCenterBaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState,
				R.layout.appstore_screen_helpcenter_generic, false);

		final FragmentTransaction transaction = mFragmentManager
				.beginTransaction();

		// A non-null saved state means the fragment was restored already; a second add would
		// duplicate it.
		if (savedInstanceState == null) {
			transaction.add(R.id.screen_home_content,
					SuggestionFragment.newInstance(), "fragSuggestion")
					.commit();
		}

		this.initActionBar(getString(R.string.appstore_suggestion_textTitle),
				true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are inflated, though true is still returned.
		return true;
	}

}
