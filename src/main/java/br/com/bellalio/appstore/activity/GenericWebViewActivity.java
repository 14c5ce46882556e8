package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.fragment.WebViewFragment;

/**
 * Shows one web page (WebViewFragment) with the URL of the ExtraNames.EXTRA_WEB_VIEW_URL extra and
 * the action-bar title of ExtraNames.EXTRA_TITLE (the app name when absent).
 */
public class GenericWebViewActivity extends BaseActivity {

    /**
     * Without an activity to start from, the screen opens in a new task.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, GenericWebViewActivity.class);
        intent.putExtra(ExtraNames.EXTRA_WEB_VIEW_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, GenericWebViewActivity.class);
        intent.putExtra(ExtraNames.EXTRA_WEB_VIEW_URL, url);
        intent.putExtra(ExtraNames.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_generic, false);

        String title = getIntent().getStringExtra(ExtraNames.EXTRA_TITLE);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The restored fragment is already attached after a recreation. The title doubles as the
        // analytics section alias.
        if (savedInstanceState == null) {
            transaction.add(R.id.screen_home_content,
                    WebViewFragment.newInstance(getIntent().getStringExtra(ExtraNames.EXTRA_WEB_VIEW_URL), title),
                    "fragWebView").commit();
        }

        initActionBar(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
