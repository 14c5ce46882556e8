/*
 * Shows a category or keyword list of media as a passive view. The fragment builds a
 * SearchPresenterImpl from its arguments and forwards onResume and onPause to it, and the
 * presenter calls back through the SearchView methods to switch the loading, empty, error and
 * content layouts. The first page is asked for once per created view, from onResume. A scroll
 * listener then asks for further pages whenever the list cannot scroll further down, and those
 * pages are appended to the sectioned adapter. The isLoading flag, shared by the footer methods
 * and the scroll listener, decides when the footer spinner appears or goes away.
 */
package br.com.bellalio.appstore.search.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.AppsLinearListAdapter;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.search.adapter.SimpleSectionedRecyclerViewAdapter;
import br.com.bellalio.appstore.search.adapter.SimpleSectionedRecyclerViewAdapter.Section;
import br.com.bellalio.appstore.search.presenter.SearchPresenter;
import br.com.bellalio.appstore.search.presenter.impl.SearchPresenterImpl;
import br.com.bellalio.appstore.search.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link SearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragment extends BaseFragment implements SearchView {

    /**
     * Category id from the arguments; null when the fragment was made by keyword, and passed
     * unchanged to the presenter.
     */
    private String mMediaSearchId;

    /**
     * Search term from newInstanceByKeyword; when null or empty, showContent uses an untitled
     * section instead of a titled one.
     */
    private String keyword;
    /**
     * Display text for keyword results, so "chess" becomes the section header "chess :".
     */
    private String searchText;

    private LinearLayout errorView;

    private LinearLayout loadingView;

    private LinearLayout layoutErrorNoConnection;

    private LinearLayout noResultsView;

    private ProgressBar mMoreContentProgressBar;

    private RecyclerView mRecyclerView;

    private SearchPresenter mPresenter;

    //flag para validar se está fazendo o carregamento dos itens
    private boolean isLoading;

    private SimpleSectionedRecyclerViewAdapter adapter;

    /**
     * Reset in onCreateView, so each new view hierarchy gets one first-page request from onResume,
     * however many times onResume runs.
     */
    private boolean mFirstPageAsked;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static SearchFragment newInstance(String categoryId, int listType) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        // These keys are read back in onCreate; a category instance leaves the keyword null, so
        // showContent gives it the untitled section.
        args.putString("extraCategoryId", categoryId);
        args.putInt("extraListType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchFragment newInstanceByKeyword(String searchTerm, String searchText, int listType) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        // The search term goes to the presenter as its keyword, while searchText is only used for
        // display.
        args.putString("extraKeyword", searchTerm);
        args.putString("SEARCH_TEXT", searchText);
        args.putInt("extraListType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all three stay null, and the presenter is built with a null category
        // and a null keyword.
        if (getArguments() != null) {
            mMediaSearchId = getArguments().getString("extraCategoryId");
            keyword = getArguments().getString("extraKeyword");
            searchText = getArguments().getString("SEARCH_TEXT");
        }

        // The presenter exists before onCreateView assigns the layouts; only the progress and
        // footer methods check for a null view, so the other callbacks need the view to exist.
        mPresenter = new SearchPresenterImpl(this, mMediaSearchId, keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.appstore_fragment_new_media_list, container, false);
        loadingView = (LinearLayout) view.findViewById(R.id.fragShowError_layoutLoading);
        errorView = (LinearLayout) view.findViewById(R.id.fragShowError_layoutError);
        noResultsView = (LinearLayout) view.findViewById(R.id.fragNewMediaList_textSearchEmpty);
        layoutErrorNoConnection = (LinearLayout) view.findViewById(R.id.fragShowError_layoutError_noConnection);
        mMoreContentProgressBar = (ProgressBar) view.findViewById(R.id.more_items_progress);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragNewMediaList_mediaListView);
        mRecyclerView.setHasFixedSize(true);

        Button button = (Button) view.findViewById(R.id.fragShowError_btnRetry);
        // Retry on the generic error layout asks the presenter for the first page again.
        button.setOnClickListener(new OnRetryCLickListener());

        //Loading...
        isLoading = true;

        // The first page is asked for in onResume, once the presenter is on the bus: the cached
        // page is posted at once and would be lost before that.
        mFirstPageAsked = false;

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // The flag stays true on later resumes, so coming back to the fragment does not fetch the
        // first page again.
        if (!mFirstPageAsked) {
            mFirstPageAsked = true;
            mPresenter.loadFirstApps();
        }
    }

    @Override
    public void showProgress() {
        // The layout is null until onCreateView has run, so an early call does nothing instead of
        // failing.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoContentView() {
        noResultsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoContentView() {
        noResultsView.setVisibility(View.GONE);
    }

    @Override
    public void showGenericErrorView() {
        // Icon and message are set again on each call before the layout is revealed.
        ImageView imgError = (ImageView) errorView.findViewById(R.id.fragShowError_imgError);
        imgError.setImageResource(R.drawable.appstore_img_alert_gray);

        TextView textMessage = (TextView) errorView.findViewById(R.id.fragShowError_textMessage);
        textMessage.setText(R.string.appstore_errorMsg_dialogGenericError2);

        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGenericErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showNoConnectionErrorView() {
        // Hides the generic error first, so only one error layout shows at a time.
        errorView.setVisibility(View.GONE);
        layoutErrorNoConnection.setVisibility(View.VISIBLE);
        layoutErrorNoConnection.setBackgroundColor(getResources().getColor(R.color.appstore_color_white));

        ImageView imgError = (ImageView) layoutErrorNoConnection.findViewById(R.id.fragShowError_imgError_noConnection);
        imgError.setImageResource(R.drawable.appstore_error_noconnection_img);

        TextView textMessage = (TextView) layoutErrorNoConnection.findViewById(R.id.fragShowError_textMessage_noConnection);
        textMessage.setText(R.string.appstore_error_noconnection_title);

        TextView textMessage2 = (TextView) layoutErrorNoConnection.findViewById(R.id.fragShowError_textMessage2_noConnection);
        textMessage2.setText(R.string.appstore_error_noconnection_message);

        Button button = (Button) layoutErrorNoConnection.findViewById(R.id.fragShowError_noConnection_button);
        button.setText(R.string.appstore_error_button_try_again);
        // setOnClickListener replaces any earlier listener on each call; like the generic retry,
        // it reloads the first page.
        button.setOnClickListener(new OnRetryCLickListener());
    }

    @Override
    public void hideNoConnectionView() {
        // Hides both error layouts, so it also clears a generic error.
        errorView.setVisibility(View.GONE);
        layoutErrorNoConnection.setVisibility(View.GONE);
    }

    @Override
    public void showFooterLoading() {
        // isLoading changes only when the footer view exists, so before onCreateView the flag is
        // left as it is.
        if (mMoreContentProgressBar != null) {
            mMoreContentProgressBar.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    @Override
    public void hideFooterLoading() {
        if (mMoreContentProgressBar != null) {
            mMoreContentProgressBar.setVisibility(View.GONE);
            // With the flag cleared, a downward scroll at the bottom still calls loadMoreApps but
            // no longer shows the footer.
            isLoading = false;
        }
    }

    @Override
    public void hideContent() {
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean hasContentBeenShown() {
        // False until showContent or showRecommended has attached an adapter that holds at least
        // one row.
        return mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0;
    }

    @Override
    public void showContent(List<MediaBean> mediaList) {
        //Carrega lista
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        // A fresh layout manager and adapter replace any earlier ones, so calling this again drops
        // the rows that showMoreContent appended.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setVisibility(View.VISIBLE);
        AppsLinearListAdapter appListAdapter = new AppsLinearListAdapter(mActivity, true);
        appListAdapter.setAppList(mediaList);
        List<Section> sections = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike: category lists get Section(true), and
        // keyword searches get a section titled from searchText.
        if (TextUtils.isEmpty(keyword)) {
            sections.add(new Section(true));
        } else
            sections.add(new Section(searchText + " :", false));

        // Sized to the list so that toArray fills it in place; here it always holds exactly one
        // section.
        Section[] mSectionsArray = new Section[sections.size()];
        adapter = new SimpleSectionedRecyclerViewAdapter(appListAdapter);
        adapter.setSections(sections.toArray(mSectionsArray));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener());
    }

    @Override
    public void showRecommended(List<MediaBean> mediaList) {
        //Carrega lista
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setVisibility(View.VISIBLE);
        AppsLinearListAdapter appListAdapter = new AppsLinearListAdapter(mActivity, true);
        appListAdapter.setAppList(mediaList);
        List<Section> sections = new ArrayList<>();
        // A single section with a null title, where showContent instead picks the section by
        // keyword.
        sections.add(new Section(null));

        Section[] mSectionsArray = new Section[sections.size()];
        adapter = new SimpleSectionedRecyclerViewAdapter(appListAdapter);
        adapter.setSections(sections.toArray(mSectionsArray));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener());
    }

    @Override
    public void showMoreContent(List<MediaBean> mediaList) {
        // Does nothing until a list has been shown; the cast holds because showContent and
        // showRecommended are the only places that set the adapter.
        if (mRecyclerView.getAdapter() != null) {
            ((SimpleSectionedRecyclerViewAdapter) mRecyclerView.getAdapter()).appendMediaList(mediaList);
        }
    }

    /**
     * Returns true at the bottom of the list, since canScrollVertically(1) asks whether any
     * content lies below; on older releases it is true whenever the layout manager cannot scroll
     * vertically at all.
     */
    private boolean cannotScrollVertically(RecyclerView recyclerView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return !recyclerView.canScrollVertically(1);
        } else { //Se não existe o método canScrollVertically, o margin inferior não é adicionado, logo está alcançado o final
            return !recyclerView.getLayoutManager().canScrollVertically();
        }
    }

    /**
     * Shared by both retry buttons; each tap asks the presenter for the first page again.
     */
    public class OnRetryCLickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mPresenter.loadFirstApps();
        }
    }

    public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // loadMoreApps runs on every scroll callback that happens while at the bottom, not
            // only the first one.
            if (cannotScrollVertically(recyclerView)) {
                mPresenter.loadMoreApps();

                // Example: at the bottom with isLoading true and dy = 12, the spinner shows and
                // the method returns; with dy = 0 or isLoading false, it falls through to the
                // upward check.
                if (isLoading && dy > 0) {
                    showFooterLoading();
                    return;
                }
            }

            // Scrolling up while loading hides the footer and clears isLoading, and the bottom
            // check above then cannot bring it back until showFooterLoading is called from
            // elsewhere.
            if (isLoading && dy < 0) {
                hideFooterLoading();
            }
        }
    }
}
