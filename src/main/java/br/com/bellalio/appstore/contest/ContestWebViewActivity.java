/*
 * Hosts a ContestFragment for the signed-in user and the selected frontend under a titled action
 * bar. Callers use startActivity with a title, and onCreate reads that title back, recovers the
 * user id and frontend id from the application's services, and adds the fragment under
 * FRAGMENT_TAG. onBackPressed finds the fragment by that tag to walk back through its WebView
 * history before closing the screen.
 */
package br.com.bellalio.appstore.contest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;

public class ContestWebViewActivity extends BaseActivity {

    /**
     * Tag used both to add the fragment and to find it again in onBackPressed.
     */
    private static final String FRAGMENT_TAG = "webview_contest";

    public static void startActivity(Context context, String title) {
        Intent startActivity = new Intent(context, ContestWebViewActivity.class);
        startActivity.putExtra("extraTitle", title);
        // Started from a notification or a highlight (TypeContent), not always from an activity.
        if (!(context instanceof Activity)) {
            startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(startActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_generic, false);

        FragmentManager mFragmentManager = super.mFragmentManager;
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        // startActivity always puts extraTitle, and this is where it is read back.
        String title = getIntent().getExtras().getString("extraTitle");
        String msisdn = AppStoreApplication.getInstance().provideHomeRepository().recoverUserId();
        String frontend =  AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontend().getId();

        // On recreation the FragmentManager restores the fragment it already holds, so adding only
        // on a fresh start avoids a second copy. The section is passed empty.
        if (savedInstanceState == null) {
            mFragmentTransaction.add(R.id.screen_home_content,
                    ContestFragment.newInstance(msisdn, frontend, ""), FRAGMENT_TAG).commit();
        }

        initActionBar(title, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar shows no items.
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        // With no ContestFragment under the tag, back is consumed and the screen stays open.
        if (!(fragment instanceof ContestFragment)) {
            return;
        }

        ContestFragment contestWebViewFragment = (ContestFragment) fragment;

        // Back first undoes WebView navigation; only when no history is left does the activity
        // close.
        if (contestWebViewFragment.canGoBack()) {
            contestWebViewFragment.goBack();
        }else {
            super.onBackPressed();
        }
    }

}
