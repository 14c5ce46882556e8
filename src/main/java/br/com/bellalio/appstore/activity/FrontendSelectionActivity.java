package br.com.bellalio.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.fragment.FrontendFragment;
import br.com.bellalio.appstore.interfaces.frontendSelection.FrontendSelectionView;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.presenter.FrontendSelectionPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Vertical (frontend) selection: one FrontendFragment page per frontend of the chosen group.
 * Opened by the splash for a result with EXTRA_FRONTEND_CLOSE_AFTER_SELECTION, so a choice ends
 * the screen (fragment finish) with RESULT_OK; Back, or close() after the user left the home
 * opened from here, ends it with RESULT_CANCELED.
 */
public class FrontendSelectionActivity extends BaseActivity implements FrontendSelectionView {

    private FrontendSelectionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_frontend_selection, false);
        initActionBar(R.string.appstore_screen_frontend_selection_title, false);

        mPresenter = AppStoreApplication.getInstance().getFrontendFactory()
                .provideFrontendSelectionPresenter().inject(this);

        // FrontendFragment ends the screen with finish() once a frontend is chosen, so that is
        // the default result.
        setResult(RESULT_OK);

        final Bundle fragmentArgs = new Bundle();
        fragmentArgs.putBoolean(ExtraNames.EXTRA_FRONTEND_CLOSE_AFTER_SELECTION,
                getIntent().getBooleanExtra(ExtraNames.EXTRA_FRONTEND_CLOSE_AFTER_SELECTION, false));

        final List<FrontendBean> frontends = new ArrayList<>();
        Map<String, FrontendBean> frontendMap = AppStoreApplication.getInstance().provideFrontendService()
                .recoverFrontendsFromSelectedFrontendGroup();
        if (frontendMap != null) {
            frontends.addAll(frontendMap.values());
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.appstore_screen_frontend_selection_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                FrontendBean frontend = frontends.get(position);
                return FrontendFragment.newInstance(frontend, frontend.getName(), fragmentArgs);
            }

            @Override
            public int getCount() {
                return frontends.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return frontends.get(position).getName();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FrontendFragment starts these through the activity, so the codes arrive unchanged.
        if (requestCode == RequestCode.FRONTEND_SELECTION_MEDIA_CLICK) {
            mPresenter.backFromMediaDetails();
        } else if (requestCode == RequestCode.FRONTEND_SELECTION_BUTTON_CLICK) {
            mPresenter.backFromHome();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    // -------------- FrontendSelectionView -------------- //

    @Override
    public void close() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void openHome() {
        startActivityForResult(new Intent(this, HomeActivity.class), RequestCode.FRONTEND_SELECTION_BUTTON_CLICK);
    }
}
