/*
 * Hosts a pager of game lists fed by a presenter that gets this screen as its MyAppsView. The
 * presenter is built in onCreate and asked for data on each onResume. Its lists arrive through
 * initTabs, which creates the pager adapter on the first call and hands new lists to that same
 * adapter later. An AppFragment wraps the root and the pager to show the progress and error
 * panels, and its error button repeats the same load. The requested start tab is applied only when
 * the adapter is first created.
 */
package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.fragment.MyGamesListFragment;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.OnFragmentInteractionListener;
import br.com.bellalio.appstore.model.MyAppsList;
import br.com.bellalio.appstore.presenter.MyAppsPresenter;
import br.com.bellalio.appstore.presenter.impl.MyGamesPresenterImpl;
import br.com.bellalio.appstore.view.MyAppsView;
import br.com.prinevo.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * My games: one page per list the presenter gives (the phone games, installed and not installed,
 * then the PC games unless the configuration hides that tab), each a MyGamesListFragment. The
 * lists are read again on every return to the screen, so installs and downloads show up.
 */
public class MyGamesActivity extends BaseActivity implements MyAppsView, OnFragmentInteractionListener {

    private static final String TAG = MyGamesActivity.class.getSimpleName();
    private static final String EXTRA_TAB = "extraMyGamesTab";

    private MyAppsPresenter mPresenter;
    private AppFragment mPanels;
    private ViewPager mViewPager;
    private MyGamesPagerAdapter mAdapter;
    /**
     * Read once from the start extra; only the first initTabs call uses it, so later refreshes
     * keep the page the user is on.
     */
    private int mRequestedTab;

    /**
     * @param tab page to open: 0 the phone games, 1 the PC games
     */
    public static void start(Activity activity, int tab) {
        Intent intent = new Intent(activity, MyGamesActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_my_games, false);

        mRequestedTab = getIntent().getIntExtra(EXTRA_TAB, 0);
        mViewPager = (ViewPager) findViewById(R.id.appstore_screen_my_games_pager);
        mPanels = new AppFragment(findViewById(R.id.appstore_screen_my_games_root), mViewPager);
        // Retry shows the progress panel first, then asks the presenter for the same load that
        // onResume requests.
        mPanels.setErrorButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mPresenter.loadMediasFromApi();
            }
        });

        // The presenter receives this flag when it is built, so the configuration is read before
        // construction, and initView runs only once the presenter exists.
        boolean hidePcTab = AppStoreApplication.getInstance().getConfigurationRepository().isHidePcTabMyApps();
        mPresenter = new MyGamesPresenterImpl(this, hidePcTab);
        mPresenter.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.resume();
        mPresenter.loadMediasFromApi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    // -------------- MyAppsView -------------- //

    @Override
    public void initTabs(List<MyAppsList> myAppsList) {
        // Any list result clears an error panel left by an earlier failed load.
        mPanels.hideLayoutError();
        if (mAdapter == null) {
            mAdapter = new MyGamesPagerAdapter(getSupportFragmentManager(), myAppsList);
            mViewPager.setAdapter(mAdapter);
            // The tab is checked against the real page count: with one page, tab 1 fails 1 < 1 and
            // the pager stays on page 0. Tab 0 is already the default, so it needs no call.
            if (mRequestedTab > 0 && mRequestedTab < mAdapter.getCount()) {
                mViewPager.setCurrentItem(mRequestedTab);
            }
            return;
        }
        // Later results keep the same adapter, and therefore the same pager, and only replace its
        // lists.
        mAdapter.setLists(myAppsList);
    }

    @Override
    public void showLoading() {
        mPanels.showProgressView();
    }

    @Override
    public void hideLoading() {
        mPanels.hideProgressView();
    }

    @Override
    public void showErrorPage() {
        mPanels.showGenericError();
    }

    @Override
    public void setToolBarTitle(String title) {
        initActionBar(title, true);
    }

    // -------------- OnFragmentInteractionListener -------------- //

    @Override
    public void onFragmentInteraction(Uri uri) {
        LogUtil.debug(TAG, "onFragmentInteraction() " + uri);
    }

    /**
     * One MyGamesListFragment per list; new lists replace every page.
     */
    private static class MyGamesPagerAdapter extends FragmentStatePagerAdapter {

        private List<MyAppsList> mLists;

        MyGamesPagerAdapter(FragmentManager fragmentManager, List<MyAppsList> lists) {
            super(fragmentManager);
            // Copied, so changes the caller makes to its list later cannot change the count the
            // pager was given.
            mLists = new ArrayList<>(lists);
        }

        void setLists(List<MyAppsList> lists) {
            mLists = new ArrayList<>(lists);
            // This makes the pager ask getItemPosition. That returns POSITION_NONE, so each old
            // fragment is dropped and getItem is called again for every position.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            MyAppsList list = mLists.get(position);
            // Each page gets its own copy of that list's media, along with the list's key.
            return MyGamesListFragment.newInstanceByAppsType(new ArrayList<>(list.getMediaList()), list.getKey());
        }

        @Override
        public int getItemPosition(Object object) {
            // The pages are rebuilt from the new lists.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab labels come from each list's own title, in the same order as the pages.
            return mLists.get(position).getTitle();
        }
    }
}
