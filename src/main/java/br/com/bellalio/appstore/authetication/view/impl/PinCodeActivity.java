/*
 * Hosts the PIN-code entry screen, which is launched for a result with an MSISDN bean as its
 * extra. On first creation it places a PinCodeFragment, built from that bean, in the screen's
 * content container and then sets the action bar title. The fragment sets the result and finishes
 * the activity.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.model.MsisdnBean;

public class PinCodeActivity extends BaseActivity {

    public static void startForResult(Activity activity, MsisdnBean msisdnBean) {

        Intent intent = new Intent(activity, PinCodeActivity.class);

        // The key must match the one read in onCreate and the one PinCodeFragment uses for its
        // argument.
        intent.putExtra("br.com.bellalio.recarga.multi.EXTRA_SMS_MSISDN", msisdnBean);

        // The request code is shared with SignInSmsActivity, so the caller matches this screen's
        // result under that code.
        activity.startActivityForResult(intent, SignInSmsActivity.REQUEST_CODE);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_generic, false);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // This assumes startForResult launched the activity; without extras, getExtras() returns
        // null.
        MsisdnBean msisdnBean = getIntent().getExtras().getParcelable("br.com.bellalio.recarga.multi.EXTRA_SMS_MSISDN");

        String tag = "fragManualRegistration";

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy under the same tag.
        if (savedInstanceState == null) {

            PinCodeFragment newInstance = PinCodeFragment.newInstance(msisdnBean);

            transaction.add(R.id.screen_home_content, newInstance, tag).commit();
        }

        int resId = R.string.appstore_manual_registration_title_action_bar;

        initActionBar(resId, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
}
