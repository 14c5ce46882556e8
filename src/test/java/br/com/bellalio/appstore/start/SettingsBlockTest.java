/*
 * Opens home, taps the My account entry in the drawer and waits for the account screen's
 * checkboxes to appear. It notes the starting state of the Wi-Fi-only and news-notification boxes
 * and clicks each once. It then checks that both flipped values are persisted, reading them
 * through DownloadUtil and the default shared preferences. The activity must stay open throughout.
 */
package br.com.bellalio.appstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.constants.Constants;
import br.com.bellalio.appstore.fragment.CategoryListFragment;
import br.com.bellalio.appstore.fragment.EssentialsFragment;
import br.com.bellalio.appstore.util.DownloadUtil;

/** Job 10: the settings block of My account. */
public class SettingsBlockTest extends HomeCase {

    @Test
    public void theSettingsBlockKeepsTheUsersChoices() throws Exception {
        HomeActivity activity = openHome();
        activity.findViewById(R.id.appstore_screen_home_drawer_my_account).performClick();
        // The account screen's views appear only after the drawer click is handled, so the test
        // polls for the first checkbox.
        waitUntil(() -> activity.findViewById(R.id.fragMyAccount_cbConfig) != null);
        CheckBox wifiOnly = activity.findViewById(R.id.fragMyAccount_cbConfig);
        CheckBox news = activity.findViewById(R.id.fragMyAccount_cbReceiveNotificationsOfNews);
        // States are read before clicking so the test holds whatever the saved defaults are; each
        // click must flip them.
        boolean wasWifiOnly = wifiOnly.isChecked();
        boolean hadNews = news.isChecked();

        wifiOnly.performClick();
        news.performClick();

        assertEquals(!wasWifiOnly, DownloadUtil.isDownloadBigFilesOnlyOnWiFi(app));
        assertEquals(!hadNews, android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.appstore_pref_check_receive_notifications_of_news), hadNews));
        assertFalse(activity.isFinishing());
    }
}
