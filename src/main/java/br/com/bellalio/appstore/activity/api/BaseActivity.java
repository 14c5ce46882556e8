package br.com.bellalio.appstore.activity.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view, keeps the support fragment manager and the
 * activity as a context, and sets up the support action bar (title and home-as-up).
 */
public class BaseActivity extends AppCompatActivity {

    protected FragmentManager mFragmentManager;

    protected Context mContext;

    /**
     * Subclasses call this from their onCreate(Bundle) instead of super.onCreate(Bundle).
     * With initializeActionBar true the action bar gets the activity's title and the home-as-up
     * button; with false the subclass sets it up itself through initActionBar.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutResId, boolean initializeActionBar) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mFragmentManager = getSupportFragmentManager();

        setContentView(layoutResId);

        if (initializeActionBar) {
            CharSequence title = getTitle();
            initActionBar(title != null ? title.toString() : null, true);
        }
    }

    protected void initActionBar(int titleRes, boolean setHome) {
        initActionBar(getString(titleRes), setHome);
    }

    /**
     * Shows the support action bar with the given title; setHome shows the home-as-up button,
     * which closes the screen (see onOptionsItemSelected).
     */
    protected void initActionBar(String title, boolean setHome) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(setHome);
        actionBar.setHomeButtonEnabled(setHome);
        actionBar.show();
    }

    protected void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
