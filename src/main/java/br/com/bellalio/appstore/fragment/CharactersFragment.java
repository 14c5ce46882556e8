/*
 * Shows a category's subcategories, matched by alias, in a three-column grid inside a
 * NestedScrollView, as the CharacterView driven by a CharactersPresenter. onCreateView binds the
 * presenter to this view and the alias. The presenter is subscribed from onStart to onStop and
 * released in onDestroy. A displayed category is kept in mCategory and parceled across recreation,
 * so a later onStart redraws it without a request. The retry button and swipe-to-refresh both
 * reload through the presenter, and a timed analytics session follows resume and visibility.
 */
package br.com.bellalio.appstore.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.CharactersGridListAdapter;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.mediadetails.adapter.DividerItemDecoration;
import br.com.bellalio.appstore.model.CategoryV2;
import br.com.bellalio.appstore.presenter.CharactersPresenter;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;
import br.com.bellalio.appstore.util.Utils;
import br.com.bellalio.appstore.view.CharacterView;

import java.util.HashMap;
import java.util.Map;

/**
 * Show a fragment with all characters of categoryId
 */
public class CharactersFragment extends BaseFragment implements CharacterView, View.OnClickListener {

    /**
     * Saved-state key for the parceled category.
     */
    public static final String CATEGORY = "CATEGORY_CHARACTER";

    private String categoryId;
    private View mView;
    private AppFragment mAppFragment;

    private RecyclerView mRecyclerView;
    private CharactersGridListAdapter mAdapter;

    /**
     * Never changed, so the adapter is always built with this flag set to true.
     */
    private boolean displayCharacterPage = true;

    private CategoryV2 mCategory;
    private CharactersPresenter mPresenter;
    private HomeAnalyticsPresenter homeAnalyticsPresenter;

    private NestedScrollView mScrollView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The alias is stored under "categoryIdCharacters" and read back into categoryId in onCreate.
     */
    public static CharactersFragment newInstance(String alias) {
        CharactersFragment fragment = new CharactersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryIdCharacters", alias);

        fragment.setArguments(bundle);
        return fragment;
    }

    public CharactersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryIdCharacters");
        }

        homeAnalyticsPresenter = AppStoreApplication.getInstance().provideHomeAnalyticsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.appstore_fragment_characters, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Utils.getColor(getActivity()
                .getApplicationContext(), R.color.appsclub_primary));

        mScrollView = (NestedScrollView) mView.findViewById(R.id.fragCharacters_Container);

        mPresenter = AppStoreApplication.getInstance()
                .getCharactersFactory()
                .providesCharactersPresenter();

        // The presenter must be bound to this view and alias here, before onStart calls
        // loadContent.
        mPresenter.inject(this).withAlias(categoryId);

        // No content view is passed, so this fragment hides and shows mScrollView itself in the
        // show and error methods.
        mAppFragment = new AppFragment(mView, null);
        mAppFragment.setErrorButtonOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mPresenter.loadContent();
                        // The swipe spinner is cleared at once instead of waiting for the load to
                        // finish.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        if (savedInstanceState != null && savedInstanceState.containsKey(CATEGORY)) {
            // A restored category lets loadContent redraw without a network request.
            mCategory = savedInstanceState.getParcelable(CATEGORY);
        }

        return mView;
    }

    /**
     * Reuses the last shown category if there is one; otherwise it asks the presenter to load.
     */
    private void loadContent() {
        if (mCategory != null) {
            showContent(mCategory);
        } else {
            mPresenter.loadContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // On the bus from here to onStop: registering in onResume would register twice after a pause.
        mPresenter.onResume();
        loadContent();
    }

    @Override
    public void onResume() {
        super.onResume();

        startSession();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopSession();
    }

    @Override
    public void onStop() {
        super.onStop();

        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mPresenter is only assigned in onCreateView, which may not have run before the fragment
        // is destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        if (mCategory != null) {
            savedInstanceState.putParcelable(CATEGORY, mCategory);
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void showProgressView() {
        mAppFragment.showProgressView();
        mScrollView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressView() {
        mAppFragment.hideProgressView();
    }

    @Override
    public void showContent(CategoryV2 category) {
        // Stored so that onSaveInstanceState and later onStart calls can reuse it without
        // reloading.
        this.mCategory = category;
        mScrollView.setVisibility(View.VISIBLE);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);

        mRecyclerView.setHasFixedSize(true);

        // A new layout manager is set on every call; the grid always has three vertical columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(AppStoreApplication.getInstance()
                .getApplicationContext(), 3, GridLayoutManager.VERTICAL,
                false));

        // The adapter and decoration are created once, because addItemDecoration appends and a
        // second call would add the spacing again.
        if (mAdapter == null) {
            mAdapter = new CharactersGridListAdapter(getActivity(), R.layout.appstore_comp_character_item,
                    displayCharacterPage);

            mRecyclerView.addItemDecoration(getDivider());
        }

        mRecyclerView.setAdapter(mAdapter);
        // The subcategories become the grid items; the category itself is not shown as a cell.
        mAdapter.setmList(category.getSubCategories());
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Splits the margin dimension between the two sides of each cell and puts the full margin
     * above it. For example, a 16px margin gives 8px left and right, so neighbouring cells are
     * 16px apart, with 16px of top spacing.
     */
    private RecyclerView.ItemDecoration getDivider() {
        int divider = getResources().getDimensionPixelSize(R.dimen.appsclub_recycler_margin);
        DividerItemDecoration itemDecorator =
                new DividerItemDecoration();

        int margin = divider / 2;
        itemDecorator.setSpaceRight(margin);
        itemDecorator.setSpaceLeft(margin);

        itemDecorator.setSpaceTop(divider);

        return itemDecorator;
    }

    @Override
    public void showGenericError() {
        mScrollView.setVisibility(View.GONE);
        mAppFragment.showGenericError();
    }

    @Override
    public void showNoConnectionError() {
        mScrollView.setVisibility(View.GONE);
        mAppFragment.showNoConnectioError();
    }

    @Override
    public void hideLayoutError() {
        mAppFragment.hideLayoutError();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The session only starts once the fragment is added and the hint is true; a false hint
        // does not end it here.
        startSession();
    }

    public void startSession() {
        if (isAdded() && getUserVisibleHint()) {
            homeAnalyticsPresenter.sendAnalytics("characters", getParams());
        }
    }

    /**
     * Called from onPause and ends the timed "characters" event.
     */
    public void stopSession() {
        homeAnalyticsPresenter.endTimedAnalytics("characters");
    }

    private Map<String, String> getParams() {
        final Map<String, String> extraParams = new HashMap<>();
        extraParams.put("section_alias", categoryId);

        return extraParams;
    }

    @Override
    public void onClick(View v) {
        // Only the error layout's retry button triggers a reload.
        if (v.getId() == R.id.fragShowError_btnRetry) {
            mPresenter.loadContent();
        }
    }
}
