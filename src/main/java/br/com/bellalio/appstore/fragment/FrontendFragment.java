/*
 * Shows the media items of one frontend as a three-column grid, under a full-width header that
 * holds the title, a progress bar, an error panel with a retry button and a select button.
 * newInstance packs the frontend id, type, title and close flag into the arguments, and onCreate
 * reads them back and builds a presenter bound to this fragment. onCreateView builds the grid and
 * then asks the presenter for the media list, which the presenter answers through the show methods
 * and the navigation methods below. Bus registration and presenter start and stop are paired
 * across onStart and onStop.
 */
package br.com.bellalio.appstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.interfaces.frontendSelection.FrontendSelectionFragmentView;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.mediadetails.adapter.MediaCardAdapter;
import br.com.bellalio.appstore.mediadetails.adapter.VerticalSelectionDividerItemDecoration;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.presenter.FrontendPresenter;
import br.com.bellalio.appstore.presenter.FrontendPresenterImpl;
import br.com.bellalio.appstore.util.BusProvider;

import java.util.List;

/**
 * <p>This fragment is used to display the List of MediaBean of this FrontendBean </p>
 */
public class FrontendFragment extends BaseFragment implements FrontendSelectionFragmentView, View.OnClickListener, MediaCardAdapter.OnMediaCardClick {

    /**
     * Column count shared by the layout manager, the item decoration and the adapter, so spacing,
     * header span and card layout all agree on the same grid width.
     */
    public static final int NUMBER_OF_COLUMNS = 3;

    private View mRoot;
    private RecyclerView mRecyclerView;

    private MediaCardAdapter mAdapter;
    private FrontendPresenter mPresenter;

    ProgressBar mProgressBar;
    private View mErrorView;

    private Button mRetryButton;
    private Button mButtonSelectVertical;

    /**
     * Read from the arguments and only forwarded to the presenter when the select button is
     * pressed.
     */
    boolean closeAfterSelection;

    private View mHeader;
    String frontendType;
    private String frontendId;
    String description;

    /**
     * Only the id and type are taken from the bean, and the title becomes the header text. The
     * close flag is copied only when args is not null; otherwise the key is absent and onCreate
     * reads false, the Bundle default.
     */
    public static FrontendFragment newInstance(FrontendBean frontendBean, String title, Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putString("extraFrontendId", frontendBean.getId());
        bundle.putString("extraFrontendType", frontendBean.getType());
        bundle.putString("extraFrontendDescription", title);

        if (args != null) {
            bundle.putBoolean("extraFrontendCloseAfterChoose",
                    args.getBoolean("extraFrontendCloseAfterChoose"));
        }

        FrontendFragment frontendFragment = new FrontendFragment();
        frontendFragment.setArguments(bundle);
        return frontendFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the bundle written by newInstance, so these keys must stay identical to the
        // ones used there.
        Bundle bundle = getArguments();
        frontendId = bundle.getString("extraFrontendId");
        frontendType = bundle.getString("extraFrontendType");
        description = bundle.getString("extraFrontendDescription");
        closeAfterSelection = bundle.getBoolean("extraFrontendCloseAfterChoose");

        // The presenter keeps this fragment as its view so it can call back into the show and open
        // methods.
        mPresenter = (FrontendPresenter) new FrontendPresenterImpl().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.appstore_vertical_fragment, null);
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.appstore_vertical_selection_app_list);

        initializeRecyclerView(inflater, container);

        // Must come after initializeRecyclerView, because the presenter's answers touch the header
        // views and the adapter created there. It runs on every view creation, so returning to the
        // fragment reloads the list.
        mPresenter.loadMediaList(frontendId);

        return mRoot;
    }

    /**
     * RecyclerView
     */
    private void initializeRecyclerView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching because the adapter, not the container, places this header as
        // a row in the grid.
        mHeader = inflater.inflate(R.layout.appstore_media_grid_header, container, false);
        mProgressBar = (ProgressBar) mHeader.findViewById(R.id.media_grid_progress_bar);
        mErrorView = mHeader.findViewById(R.id.appstore_error_message_container);

        mRetryButton = (Button) mErrorView.findViewById(R.id.appstore_frontend_selection_retry_button);
        mRetryButton.setOnClickListener(this);

        TextView mTitleText = (TextView) mHeader.findViewById(R.id.appstore_vertical_selection_app_card_title);
        mTitleText.setText(description);

        mButtonSelectVertical = (Button) mHeader.findViewById(R.id.button_select_frontend);
        mButtonSelectVertical.setOnClickListener(this);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), NUMBER_OF_COLUMNS);
        int spaceInPixels = getResources().getDimensionPixelSize(R.dimen.appsclub_recycler_margin);
        VerticalSelectionDividerItemDecoration itemDecoration =
                new VerticalSelectionDividerItemDecoration(spaceInPixels, NUMBER_OF_COLUMNS);

        // Header rows take the full span and every media card takes one column. For example, if
        // position 0 is the header it fills all 3 columns, and positions 1, 2 and 3 share the next
        // row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // mAdapter is read lazily here; it is assigned below before the layout manager is
                // attached, so the lookup never runs without it.
                return mAdapter.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        // Setup da Recycler view
        mAdapter = new MediaCardAdapter(mHeader, this, getImageLoader(), NUMBER_OF_COLUMNS);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Turns off nested scrolling so the grid does not take part in nested scrolling with a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Life Cycle
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits bus events to the started state, and
        // the presenter is started and stopped over the same span.
        BusProvider.getInstance().register(this);
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
        mPresenter.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with onCreate, where the presenter was created, so it is released once per
        // fragment instance rather than per view.
        mPresenter.onDestroy();
    }

    private ImageLoader getImageLoader() {
        return AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
    }

    /**
     * Callback OnClick
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id: retry reloads the same frontend, and select hands type, id and
        // close flag to the presenter, which decides what follows.
        switch (view.getId()) {

            case R.id.appstore_frontend_selection_retry_button:
                mPresenter.loadMediaList(frontendId);
                break;

            case R.id.button_select_frontend:
                mPresenter.onSelectFrontend(frontendType, frontendId, closeAfterSelection);
                break;

        }
    }

    @Override
    public void onClick(MediaBean mediaBean) {
        // Card taps carry the frontend context along with the tapped media so the presenter can
        // respond, for instance through openMediaDetails.
        mPresenter.onMediaClick(frontendType, frontendId, mediaBean);
    }

    /**
     * View
     */
    @Override
    public void showMediaList(List<MediaBean> mediaList) {
        // Hides both the error panel and the progress bar before filling the adapter, so a
        // successful retry clears a previous error.
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        mAdapter.setMediaList(mediaList);
    }

    @Override
    public void showLoading() {
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGenericError() {
        // Uses the same title and message views as showNoConnectionError, only with the generic
        // strings, so the error panel and its retry button serve both cases.
        TextView mErrorTitle = (TextView) mErrorView.findViewById(R.id.appstore_frontend_selection_error_title);
        TextView mErrorMessage = (TextView) mErrorView.findViewById(R.id.appstore_frontend_selection_error_message);

        mErrorTitle.setText(R.string.appstore_frontendselection_error_generic_title);
        mErrorMessage.setText(R.string.appstore_frontendselection_error_generic_message);

        mErrorView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNoConnectionError() {
        // Same panel as showGenericError, filled with the connectivity strings instead.
        TextView mErrorTitle = (TextView) mErrorView.findViewById(R.id.appstore_frontend_selection_error_title);
        TextView mErrorMessage = (TextView) mErrorView.findViewById(R.id.appstore_frontend_selection_error_message);

        mErrorTitle.setText(R.string.appstore_frontendselection_error_internet_title);
        mErrorMessage.setText(R.string.appstore_frontendselection_error_internet_message);

        mErrorView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void openMediaDetails(MediaBean media) {
        // The media travels as the "extraMedia" extra. The activity starts it with a request code,
        // so the result arrives in the host activity's onActivityResult, not in this fragment.
        Intent intent = new Intent(getActivity(), MediaDetailsActivity.class);
        intent.putExtra("extraMedia", media);
        getActivity().startActivityForResult(intent, RequestCode.FRONTEND_SELECTION_MEDIA_CLICK);
    }

    @Override
    public void openHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // Started through the activity with its own request code, letting the host tell this
        // result apart from a media click.
        getActivity().startActivityForResult(intent, RequestCode.FRONTEND_SELECTION_BUTTON_CLICK);
    }

    /**
     * Reinicializa o Splash Activity
     */
    @Override
    public void openSplash() {
        Intent restartSplash = new Intent(getActivity(), SplashActivity.class);
        // Started without a request code, so no result comes back.
        getActivity().startActivity(restartSplash);
    }

    @Override
    public void close() {
        // Ends the whole host activity, not just this fragment.
        getActivity().finish();
    }

}
