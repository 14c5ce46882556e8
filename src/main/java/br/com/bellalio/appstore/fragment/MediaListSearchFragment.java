/*
 * Shows a list of media items for either a category id or a search keyword, picked by which
 * factory built the fragment. onCreateView either restores a saved list or calls contentRequest,
 * which sends a category request through the cached async facade or a keyword request through the
 * plain async facade. The callbacks store the response's mediaList in mList and call drawList,
 * which wraps it in MyEndlessAdapter. That adapter fetches further pages on a background thread,
 * using the current row count as the offset. Exactly one of the two argument strings must be set;
 * with both or neither, nothing is requested and only an error is logged.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.prinevo.utils.VersionUtil;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.MediaListAdapter;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.fragment.api.OnFragmentInteractionListener;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.service.retrofit.media.MediaSyncRetrofitFacade;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaListSearchFragment extends  BaseFragment
{
	private static final String TAG = MediaListSearchFragment.class.getSimpleName();
	
	/**
	 * Size of each page fetched by cacheInBackground. For example, with 20 rows already shown, the
	 * next request asks for 10 items starting at offset 20.
	 */
	private static final int LIST_PAGE_SIZE	= 10;
	
	private ListView mListView;
	/**
	 * Null means nothing has been loaded yet. It is saved across recreation so the request is not
	 * repeated, and the keyword error path sets it to an empty list.
	 */
	private List<MediaBean> mList;
	
	private TextView mTextSearchEmpty;
	
	private AppFragment mAppFragment;
	
	/**
	 * Filled from the arguments in onCreate. At most one of the two fields is expected to be
	 * non-null.
	 */
	private String mMediaSearchId;
	private String mMediaKeyword;
	
	private View.OnClickListener mBtnRetryOnClickListener;
	
	private OnFragmentInteractionListener mListener;
	
	private MyEndlessAdapter mAdapter;
	
	private View mView;
	
	/**
	 * Stored under "extraCategoryId", which onCreate reads into mMediaSearchId; this selects the
	 * cached category request.
	 */
	public static MediaListSearchFragment newInstance(String mediaSearchId)
	{
		MediaListSearchFragment fragment = new MediaListSearchFragment();
		Bundle args = new Bundle();
		
		args.putString("extraCategoryId", mediaSearchId);
		
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Stored under "extraKeyword", which onCreate reads into mMediaKeyword; this selects the
	 * keyword request.
	 */
	public static MediaListSearchFragment newInstanceByKeyword(String keyword)
	{
		MediaListSearchFragment fragment = new MediaListSearchFragment();
		Bundle args = new Bundle();
		
		args.putString("extraKeyword", keyword);

		fragment.setArguments(args);
		return fragment;
	}
	
	public MediaListSearchFragment()
	{
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null)
		{
			mMediaSearchId = getArguments().getString("extraCategoryId");
			mMediaKeyword = getArguments().getString("extraKeyword");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.appstore_fragment_media_list, container, false);
		
		// The retry button on the error view reruns the whole request, progress view included.
		mBtnRetryOnClickListener =  new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											contentRequest();
										}
									};
		mAppFragment = new AppFragment(mView, mView.findViewById(R.id.fragMediaList_listView));
		mAppFragment.showProgressView();
		mAppFragment.setErrorButtonOnClickListener(mBtnRetryOnClickListener);
		
		// After recreation the saved list is restored and drawn instead of requested again. When
		// no list was saved it is requested.
		if (savedInstanceState != null)
		{
			mList = (ArrayList<MediaBean>) savedInstanceState.getSerializable("mList");
		}
		if (mList != null)
		{
			drawList();
		}
		else
		{
			contentRequest();
		}
		
		return mView;
	}
	
	/**
	 * Applies MediaBean.configPackageState to the existing adapter again and notifies it, so its
	 * rows are redrawn with the current state when the fragment returns to the foreground.
	 */
	@Override
	public void onResume()
	{
		if (mAdapter != null)
		{
			MediaBean.configPackageState(mActivity, mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		
		mListView = getListView();
		
		super.onResume();
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		if (mList != null)
		{
			// The cast requires mList to be an ArrayList, because the list is stored in the Bundle
			// as a Serializable.
			savedInstanceState.putSerializable("mList", (ArrayList<MediaBean>) mList);
		}
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Finds the {@link android.widget.ListView} in the inflated view.
	 * @return The list of the fragment's view.
	 */
	private ListView getListView()
	{
		return (ListView) mView.findViewById(R.id.fragMediaList_listView);
	}
	
	private void contentRequest()
	{
		// The progress view replaces any error shown by an earlier attempt, so a retry starts from
		// the loading state.
		refreshActivity();
		
		mAppFragment.showProgressView();
		
		if (mMediaSearchId != null && mMediaKeyword == null)
		{
			// category lists are loaded through the cache
			new MediaAsyncRetrofitCacheFacade().loadMediaList(mMediaSearchId,cacheCallback());
		}
		else if (mMediaKeyword != null && mMediaSearchId == null)
		{
			new MediaAsyncRetrofitFacade().loadMediaListByKeyword(mMediaKeyword,callBack());
		}
		else
		{
			LogUtil.error(TAG, "Error: mMediaSearchId: " + mMediaSearchId+""+"\nmMediaKeyword: " + mMediaKeyword);
		}
	}

	/**
	 * Draws the list only when the fragment has an activity and mList has items. In any other case
	 * it falls through to hide the list and show the empty-search text.
	 */
	private void drawList()
	{
		// - Mostra a tela de lista
		// - Esconde o loader e a mensagem de erro de comunicação caso esteja visível
		mListView = getListView();
		mListView.setVisibility(View.VISIBLE);
		mAppFragment.hideProgressView();
		
		mTextSearchEmpty = (TextView) mView.findViewById(R.id.fragMediaList_textSearchEmpty);
		mTextSearchEmpty.setVisibility(View.GONE);
		
		if (mActivity != null)
		{
			if (mList != null && mList.size() > 0)
			{
				MediaBean.configPackageState(mActivity, mAdapter);

				// Both valid branches build the same adapter. When both strings or neither are
				// set, mAdapter keeps its previous value and only an error is logged.
				if (mMediaSearchId != null && mMediaKeyword == null)
				{
					mAdapter = new MyEndlessAdapter(mActivity, mList, mMediaSearchId, mMediaKeyword);
				}
				else if (mMediaKeyword != null && mMediaSearchId == null)
				{
					mAdapter = new MyEndlessAdapter(mActivity, mList, mMediaSearchId, mMediaKeyword);
				}
				else
				{
					LogUtil.error(TAG, "Error: mMediaSearchId: " + mMediaSearchId+""+"\nmMediaKeyword: " + mMediaKeyword);
				}
				
				if (mListView != null)
				{
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
						{
							refreshActivity();
							
							// The row's item is taken from the endless adapter, so rows appended
							// by later pages are handled the same way as the first page.
							MediaDetailsActivity.startWithTypeContent(mActivity, (MediaBean) mAdapter.getItem(position));
						}
					});
					mListView.setAdapter(mAdapter);
				}
				// The return skips the empty-state block below.
				return;
			}
		}
		
		// Reached with a null activity or an empty list. The empty text shows whenever either
		// search value is set.
		mListView.setVisibility(View.GONE);
		if (mMediaSearchId != null)
		{
			mTextSearchEmpty.setVisibility(View.VISIBLE);
		}
		else if (mMediaKeyword != null)
		{
			mTextSearchEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Used for category lists. onCacheSuccess draws the cached copy, and a later successful
	 * onResponse draws again with network data. Errors are shown only when no items are held, so a
	 * cached list stays on screen if the network call fails.
	 */
	private CacheCallback<MediaResponseBean> cacheCallback()	{
		return new CacheCallback<MediaResponseBean>() {
			@Override
			public void onGenericError(Response<MediaResponseBean> response) {
				// - Mostra a mensagem se não houver itens na lista
				if (mList == null || mList.isEmpty()) {
					// This response code selects the no-connection message; any other code gets
					// the generic error.
					if (response.code() == HttpCons.HTTP_CONECTION_OUT) {
						mAppFragment.showNoConnectioError();
					} else {
						mAppFragment.showGenericError();
					}
				}
			}
			
			@Override
			public void onCacheSuccess(MediaResponseBean jObject) {

				jObject.initMediaBeanMetadata();
				MediaBean.configPackageState(mActivity, jObject.mediaList);
				mList = jObject.mediaList;

				// Skips drawing when the response arrives after the fragment has left its
				// activity.
				if (getActivity() != null) {
					drawList();
				}
			}

			@Override
			public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
				if(response.isSuccessful()){
				MediaResponseBean jObject = response.body();

				jObject.initMediaBeanMetadata();
				MediaBean.configPackageState(mActivity, jObject.mediaList);
				mList = jObject.mediaList;

				if (getActivity() != null) {
					drawList();
				}
				}
				else {
					// A non-2xx response goes through the same path as a generic error.
					onGenericError(response);
				}
			}

			@Override
			public void onFailure(Call<MediaResponseBean> call, Throwable e) {
				LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + e.getMessage());
				Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(),e));
				// IOException means the request never completed, so it is reported as no
				// connection. A list already drawn stays.
				if (mList != null && !mList.isEmpty()) {
					return;
				}
				if (e instanceof IOException) {
					mAppFragment.showNoConnectioError();
				} else {
					mAppFragment.showGenericError();
				}
			}
		};
	}

	/**
	 * Used for keyword searches. Unlike the cache callback, errors are always shown, and onFailure
	 * never shows the no-connection message.
	 */
	private Callback<MediaResponseBean> callBack() {

		return new GenericCallback<MediaResponseBean>() {
			@Override
			public void onGenericError(Response<MediaResponseBean> response) {
				// An empty non-null list is saved on recreation, so a rebuilt fragment draws the
				// empty-search text instead of requesting again.
				mList =  new ArrayList<MediaBean>();

				if (response.code() == HttpCons.HTTP_CONECTION_OUT) {
					mAppFragment.showNoConnectioError();
				} else {
					mAppFragment.showGenericError();
				}

			}

			@Override
			public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
				if(response.isSuccessful()){
					MediaResponseBean jObject = response.body();

					jObject.initMediaBeanMetadata();
					MediaBean.configPackageState(mActivity, jObject.mediaList);
					mList = jObject.mediaList;

					if (getActivity() != null) {
						drawList();
					}
				}
				else {
					onGenericError(response);
				}

			}

			@Override
			public void onFailure(Call<MediaResponseBean> call, Throwable e) {
				LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + e.getMessage());
				Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(),e));
				mAppFragment.showGenericError();
			}
		};
	}
	
	/**
	 * The host activity must implement OnFragmentInteractionListener. Otherwise the cast failure
	 * is rethrown with a message that names the activity.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			mListener = (OnFragmentInteractionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		mListener = null;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	// Loads the next page when the end of the list is reached
	private class MyEndlessAdapter extends EndlessAdapter
	{
		/**
		 * Holds the page fetched on the background thread until appendCachedData adds it on the UI
		 * thread.
		 */
		private List<MediaBean> list;
		private Activity activity;
		private String categoryId;
		private String keyword;
				
		MyEndlessAdapter(Activity activity, List<MediaBean> list, String categoryId, String keyword)
		{
			// Wraps a MediaListAdapter over the initial items. The placeholder layout is the row
			// shown while a page loads.
			super(activity, new MediaListAdapter(list, activity), R.layout.appstore_medialist_item_placeholder);
			this.activity = activity;
			this.categoryId = categoryId;
			this.keyword = keyword;
		}

		@Override
		protected View getPendingView(ViewGroup parent)
		{
			View view =
					LayoutInflater.from(parent.getContext()).inflate(R.layout.appstore_medialist_item_placeholder, null);
			return view;
		}

		/**
		 * EndlessAdapter calls this off the UI thread. It returns true only when a non-empty page
		 * arrived, and a false result stops further loading. When both strings or neither are set,
		 * it logs and falls back to the category request.
		 */
		@Override
		protected boolean cacheInBackground()
		{
			MediaResponseBean content;
			boolean hasData = false;

			if (categoryId != null && keyword == null)
			{
				content = new MediaSyncRetrofitFacade().getMediaList(categoryId, getWrappedAdapter().getCount(),LIST_PAGE_SIZE);
			}
			else if (keyword != null && categoryId == null)
			{
				content = new MediaSyncRetrofitFacade().getMediaListByKeyword(keyword, getWrappedAdapter().getCount(), LIST_PAGE_SIZE);
			}
			else
			{
				LogUtil.error(TAG, "Erro: categoryId: " + categoryId+""+"\nkeyword: " + keyword);
				content = new MediaSyncRetrofitFacade().getMediaList(categoryId, getWrappedAdapter().getCount(), LIST_PAGE_SIZE);
			}

			if(content != null) {
				LogUtil.debug(TAG, "###getWrappedAdapter().getCount() - " + getWrappedAdapter().getCount());

				MediaBean.configPackageState(activity, content.mediaList);
				list = content.mediaList;

				if(list != null && list.size() > 0) {
					hasData = true;
				}
			}

			return hasData;
		}

		/**
		 * Runs after a successful cacheInBackground. ArrayAdapter.addAll only exists from API 11,
		 * so Android 2 adds the items one at a time.
		 */
		@Override
		protected void appendCachedData()
		{
			if (list != null && list.size() > 0)
			{
				ArrayAdapter wrappedAdapter = (ArrayAdapter) getWrappedAdapter();

				if (!VersionUtil.isAndroid_2())
				{
					wrappedAdapter.addAll(list);
				}
				else
				{
					for (int i = 0; i < list.size(); i++)
					{
						wrappedAdapter.add(list.get(i));
					}
				}

				// Clearing the field keeps the same page from being appended twice.
				list = null;
			}
		}
	}
}
