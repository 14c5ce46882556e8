/*
 * Single-button wizard screen: the button saves the wizard as viewed and starts the splash screen,
 * while Back finishes with a fixed result code instead.
 */
package br.com.bellalio.appstore.wizard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.activity.api.BaseActivity;

public class VitrineWizardActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.appstore_wizard_unique_vertical, false);
		Button btnStart = (Button) findViewById(R.id.appstore_wizard_vertical_unique_vitrine);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VitrineWizardActivity.this.onClick();
			}
		});
	}

	/**
	 * The viewed flag is saved first, so the preference already reads false when the splash screen
	 * starts.
	 */
	private void onClick() {
		AppStoreApplication.getInstance().provideWizardService().persistWizardViewed();
		SplashActivity.startWithClearTop(this);
	}

	@Override
	public void onBackPressed() {
		// Back leaves the viewed preference untouched, so the wizard can be shown again.
		setResult(0x29A);
		finish();
	}
}
