/*
 * Fetches a category list through a cached Retrofit facade and shows it as a vertical list of
 * image cards, each of which opens a media list for its category. onCreateView starts a request
 * unless a saved list is restored. The shared callback stores the first category group's entries
 * in mList and redraws. AppFragment switches between the progress, error and list views, and its
 * retry button repeats the request. mList is saved as a Serializable across recreation, and a
 * timed analytics event runs while the fragment is both resumed and visible.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.fragment.api.OnFragmentInteractionListener;
import br.com.bellalio.appstore.model.CategoryBean;
import br.com.bellalio.appstore.model.CategoryResponseBean;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.category.CategoryAsyncCachedRetrofitFacade;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryListFragment extends BaseFragment {

	private final static String TAG = CategoryListFragment.class.getSimpleName();

	/**
	 * Argument key for the section alias; it is written by newInstance and read in onCreate.
	 */
	private final static String SECTION_KEY = "section";
	/**
	 * Saved-state key under which the list is stored as a Serializable ArrayList.
	 */
	private final static String MLIST = "mList";

	private OnFragmentInteractionListener mListener;
	private View mView;
	private AppFragment mAppFragment;
	private View.OnClickListener mBtnRetryOnClickListener;
	private RecyclerView mRecyclerView;
	private LandscapeCardAdapter mAdapter;
	/**
	 * Stays null until a response arrives or a saved list is restored; the error callbacks only
	 * change the screen while it is null or empty.
	 */
	private List<CategoryBean> mList;
	private String sectionAlias;
	private HomeAnalyticsPresenter homeAnalyticsPresenter;

	/**
	 * True only between onResume and onPause; analyticsTimer needs it to start a timer.
	 */
	private boolean fragmentResume = false;
	/**
	 * Guards against starting the timed event twice and tells analyticsTimer whether an end call
	 * is owed.
	 */
	private boolean startedTimer = false;
	private IMetricsService metricsService;

	/**
	 * The alias travels in the arguments bundle, so it is still there when the system recreates
	 * the fragment.
	 */
	public static CategoryListFragment newInstance(String sectionAlias) {
		CategoryListFragment fragment = new CategoryListFragment();
		Bundle bundle = new Bundle();

		bundle.putString(SECTION_KEY, sectionAlias);

		fragment.setArguments(bundle);
		return fragment;
	}

	public CategoryListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			sectionAlias = getArguments().getString(SECTION_KEY);
		}

		homeAnalyticsPresenter = AppStoreApplication.getInstance().provideHomeAnalyticsPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    // Obtained here because the view holders' click handler uses it to log category clicks.
	    metricsService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();

	    mView = inflater.inflate(R.layout.appstore_fragment_list, container, false);

		mBtnRetryOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentRequest();
			}
		};

		// Gives AppFragment the root and the list view so it can swap between the list, progress
		// and error layouts.
		mAppFragment = new AppFragment(mView, mView.findViewById(R.id.fragList_listView));
		mAppFragment.showProgressView();
		mAppFragment.setErrorButtonOnClickListener(mBtnRetryOnClickListener);

		// A restored bundle skips the request. If no list was saved (the first request had not
		// finished), the request is sent again.
		if (savedInstanceState != null) {
			// The cast matches onSaveInstanceState, which always stores an ArrayList under MLIST.
			mList = (ArrayList<CategoryBean>) savedInstanceState.getSerializable(MLIST);
			if (mList == null) {
				contentRequest();
			}
		} else {
			contentRequest();
		}

		return mView;
	}

	@Override
	public void onResume() {
		// Set before analyticsTimer so a fragment that is already visible starts its timer on this
		// call.
		fragmentResume = true;
		if (getActivity() != null && mList != null) {
			// Builds a new adapter from the current list, which covers lists restored from the
			// bundle and lists loaded while the view was gone.
			drawList();
		}
		analyticsTimer(getUserVisibleHint());
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		if (mList != null) {
			// The cast throws ClassCastException if mList is not an ArrayList; putSerializable
			// needs a Serializable type.
			ArrayList<CategoryBean> list = (ArrayList<CategoryBean>) mList;
			savedInstanceState.putSerializable(MLIST, list);
		}

		super.onSaveInstanceState(savedInstanceState);
	}

	private RecyclerView getListView() {
		return (RecyclerView) mView.findViewById(R.id.fragList_listView);
	}

	/**
	 * One callback serves both cached and network results, and the progress view stays up until
	 * drawList or an error view replaces it.
	 */
	private void contentRequest() {
		refreshActivity();
		mAppFragment.showProgressView();
		new CategoryAsyncCachedRetrofitFacade().loadCategoryList(getCallback());
	}

	/**
	 * The progress view is hidden even when no adapter is set because mActivity or mList is null.
	 */
	private void drawList() {
		mRecyclerView = getListView();
		mRecyclerView.setVisibility(View.VISIBLE);
		mAppFragment.hideProgressView();

		if (mActivity != null && mList != null) {
			mAdapter = new LandscapeCardAdapter(mList);
			mRecyclerView.setHasFixedSize(true);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(AppStoreApplication.getInstance().getApplicationContext(),
					LinearLayoutManager.VERTICAL, false));
			mRecyclerView.setAdapter(mAdapter);
		}
	}

	private CacheCallback<CategoryResponseBean> getCallback() {
		return new CacheCallback<CategoryResponseBean>() {
			@Override
			public void onCacheSuccess(CategoryResponseBean response) {
				if (response != null) {
					// Only the categories of the first group in categoryList are shown.
					mList = response.valueObject.categoryList.get(0).categories;
					if (getActivity() != null) {
						drawList();
					}
				} else {
					mAppFragment.showGenericError();
				}
			}

			@Override
			public void onGenericError(Response<CategoryResponseBean> response) {
				// A list that is already on screen, for example from the cache, is left in place
				// when the network request fails.
				if (mList == null || mList.isEmpty()) {
					// -1001 signals a missing connection
					if (response.code() == HttpCons.HTTP_CONECTION_OUT) {
						mAppFragment.showNoConnectioError();
					} else {
						mAppFragment.showGenericError();
					}
				}
			}

			@Override
			public void onResponse(Call<CategoryResponseBean> call, Response<CategoryResponseBean> response) {
				if (response.isSuccessful()) {
					CategoryResponseBean jsonCampanhas = response.body();
					// An empty categoryList is routed to onGenericError, which then picks the
					// error view from the response code.
					if (jsonCampanhas.valueObject.categoryList.isEmpty()) {
						onGenericError(response);
						return;
					}
					mList = jsonCampanhas.valueObject.categoryList.get(0).categories;
					if (getActivity() != null) {
						drawList();
					}
				} else {
					onGenericError(response);
				}
			}

			@Override
			public void onFailure(Call<CategoryResponseBean> call, Throwable t) {
				LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
				Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
				// IOException covers network failures, so it maps to the no-connection view; any
				// other throwable gets the generic error. A list already drawn stays.
				if (mList != null && !mList.isEmpty()) {
					return;
				}
				if (t instanceof IOException) {
					mAppFragment.showNoConnectioError();
				} else {
					mAppFragment.showGenericError();
				}
			}
		};
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnFragmentInteractionListener; otherwise attaching
			// fails with a descriptive ClassCastException.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " Must Implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();

		fragmentResume = false;

		// With userVisible false, this call can only end a running timer.
		analyticsTimer(false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// This can run before onResume; fragmentResume is still false then, so the timer only
		// starts once the fragment is resumed.
		analyticsTimer(isVisibleToUser);
	}

	/**
	 * Starts the event only when the fragment is resumed, visible and not already timing. Any call
	 * made while a timer is running ends it, whatever userVisible is. For example, onResume with a
	 * visible hint starts the timer, and the following onPause ends it.
	 */
	private void analyticsTimer(boolean userVisible) {

		Map<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("section_alias", sectionAlias);

		if (fragmentResume && userVisible && !startedTimer) {
			startedTimer = true;
			homeAnalyticsPresenter.sendAnalytics("category_list", extraParams);
		} else if (startedTimer) {
			homeAnalyticsPresenter.endTimedAnalytics("category_list");
			startedTimer = false;
		}
	}

	/**
	 * Binds each category's name and preview image into a card and opens that category when the
	 * card is clicked.
	 */
	private class LandscapeCardAdapter extends RecyclerView.Adapter<LandscapeCardAdapter.LandscapeCardViewHolder> {

		private List<CategoryBean> list;

		public LandscapeCardAdapter(List<CategoryBean> list) {
			this.list = list;
		}

		@Override
		public LandscapeCardViewHolder onCreateViewHolder(ViewGroup parent,	int viewType) {

			LayoutInflater li = LayoutInflater.from(parent.getContext());
			View v = li.inflate(R.layout.appstore_comp_category_item, parent, false);

			return new LandscapeCardViewHolder(v);
		}

		@Override
		public void onBindViewHolder(LandscapeCardViewHolder holder, int position) {

			CategoryBean bean = list.get(position);
			holder.textNameCategory.setText(bean.name);
			// Kept on the holder so the click handler can read the bound category's name for
			// analytics.
			holder.position = position;

			// The image is resized to the ImageView's layout-param width and height, with a
			// rounded placeholder shown while it loads.
			Picasso.with(AppStoreApplication.getInstance().getApplicationContext())
					.load(bean.previewUrl)
					.placeholder(R.drawable.appstore_ic_rounded_placeholder)
					.resize(holder.imageCategory.getLayoutParams().width,
							holder.imageCategory.getLayoutParams().height)
					.into(holder.imageCategory);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public class LandscapeCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			ImageView imageCategory;
			TextView textNameCategory;

			/**
			 * Stays -1 until the holder is first bound.
			 */
			int position = -1;


			public LandscapeCardViewHolder(View v) {
				super(v);

				imageCategory = (ImageView) v.findViewById(R.id.compCategoryListItem_imageCategory);
				textNameCategory = (TextView) v.findViewById(R.id.compCategoryListItem_textCategoryName);

				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {

				// getAdapterPosition() is NO_POSITION (-1) during a pending layout, and such clicks
				// are ignored.
				if (getAdapterPosition() < 0) {
					return;
				}
				// Opens the media list for the category at the clicked adapter position in the
				// fragment's current list.
				MediaListActivity.start(mActivity, mList.get(getAdapterPosition()));

				AnalyticsCustomEventBuilder eventBuilder = new AnalyticsCustomEventBuilder()
						.with("category_name", list.get(position).name);

				metricsService.logEvent("CLICK_SEARCH_CATEGORY", eventBuilder);
			}
		}
	}
}
