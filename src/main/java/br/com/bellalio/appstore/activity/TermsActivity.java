/*
 * Opens the terms and conditions screen, which hosts the terms fragment in the generic layout with
 * a titled action bar. Callers may start it with or without a URL extra.
 */
package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.fragment.TermsFragment;

public class TermsActivity extends BaseActivity {

	/**
	 * Puts the given URL in the intent under the key "TERMS_URL"; a null url is stored as a null
	 * extra.
	 */
	public static void startActivity(Activity activity, String url){
		Intent intent = new Intent(activity,TermsActivity.class);
		intent.putExtra("TERMS_URL", url);
		activity.startActivity(intent);
	}
	
	/**
	 * Starts the same screen with no URL extra at all.
	 */
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, TermsActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState, R.layout.appstore_screen_generic,
				false);

		final FragmentTransaction transaction = mFragmentManager
				.beginTransaction();

		// The fragment is added only on first creation; on a restore it comes back from saved
		// state, so adding it again would duplicate it.
		if (savedInstanceState == null) {
			transaction.add(R.id.screen_home_content,
					TermsFragment.newInstance(),
					"fragTermsConditionsUse").commit();
		}
		
		// This uses the string-resource overload of initActionBar, unlike the help-center screens,
		// which pass a resolved String.
		this.initActionBar(R.string.appstore_termsConditionUse_textTitleActionbar,
				true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
