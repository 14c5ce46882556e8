/*
 * Changes how help-center screens set their title. If the layout has a visible custom header, the
 * title goes into that header and the standard action bar is hidden. Otherwise the base behaviour
 * is used.
 */
package br.com.bellalio.appstore.activity.api;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.appstore.R;

public class HelpCenterBaseActivity extends BaseActivity {

    @Override
    protected void initActionBar(String title, boolean setHome) {

        final View view = findViewById(R.id.compHeaderActionBar_layout);
        // A missing header view, or one that is not VISIBLE, falls back to the base setup; in the
        // header path setHome is not used.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            final TextView txtTitle = (TextView) findViewById(R.id.compHeaderActionBar_txtTitle);
            if (txtTitle != null) {
                txtTitle.setText(title);
            }
            hideActionBar();
        } else {
            super.initActionBar(title, setHome);
        }
    }

}
