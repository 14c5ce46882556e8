/*
 * Shows a media list for a category id or a keyword, with a banner header above it and further
 * pages appended as the user scrolls. contentRequest fetches the first list, and the callback
 * stores the items and banners in mList and mListBanner, then calls drawList. drawList builds the
 * endless adapter and the header. On recreation the saved lists are drawn directly. AppFragment
 * switches between the progress, error and content views, and its retry button runs contentRequest
 * again. MyEndlessAdapter loads each next page of LIST_PAGE_SIZE items synchronously, using the
 * wrapped adapter's count as the offset. Tapping an item opens MediaDetailsActivity for it.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.MediaListAdapter;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.fragment.api.OnFragmentInteractionListener;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.HighLightJsonLoader;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.service.retrofit.media.MediaSyncRetrofitFacade;
import br.com.bellalio.appstore.util.HighLightsLoader;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MediaListFragment extends BaseFragment {

    private static final String TAG = MediaListFragment.class.getSimpleName();

    /**
     * Items of the first response, kept across recreation. Items appended later by the endless
     * adapter live only in the wrapped adapter.
     */
    private List<MediaBean> mList;
    /**
     * Banners from the first response. They feed the list header and are saved with mList.
     */
    private List<MediaBean> mListBanner;
    private View.OnClickListener mBtnRetryOnClickListener;

    private OnFragmentInteractionListener mListener;

    private ListView mListView;
    private View mView;
    private String mMediaSearchId;
    private String mMediaKeyword;
    /**
     * Stays null until drawList creates it. onResume checks for null before using it.
     */
    private MyEndlessAdapter mAdapter;
    private TextView mTextSearchEmpty;

    private AppFragment mAppFragment;

    /**
     * Page size for the endless adapter's later requests.
     */
    private static final int LIST_PAGE_SIZE = 10;


    public static MediaListFragment newInstance(String categoryId) {
        final MediaListFragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putString("extraCategoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public static MediaListFragment newInstanceByKeyword(String keyword) {
        final MediaListFragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putString("extraKeyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the key set by the chosen factory method is non-null. The other getString call
        // returns null.
        if (getArguments() != null) {
            mMediaSearchId = getArguments().getString("extraCategoryId");
            mMediaKeyword = getArguments().getString("extraKeyword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.appstore_fragment_media_list, container, false);
        // Looked up after inflation. onResume looks it up again.
        mListView = getListView();

        mBtnRetryOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                contentRequest();
            }
        };

        // Shows the progress view first and wires the retry button before any request starts, so a
        // failure can offer retry.
        mAppFragment = new AppFragment(mView, mView.findViewById(R.id.fragMediaList_listView));
        mAppFragment.showProgressView();
        mAppFragment.setErrorButtonOnClickListener(mBtnRetryOnClickListener);

        // On recreation the saved lists are drawn directly and no request is made; a fresh
        // instance, or one recreated before any list arrived, fetches content instead.
        if (savedInstanceState != null) {
            // Both casts are unchecked. mListBanner may stay null, in which case the header is
            // built with no banners.
            mList = (List<MediaBean>) savedInstanceState.getSerializable("mList");
            mListBanner = (List<MediaBean>) savedInstanceState.getSerializable("mListBanner");
            if (mList != null) {
                drawList();
            } else {
                contentRequest();
            }

        } else {
            contentRequest();
        }
        return mView;
    }

    @Override
    public void onResume() {
        // Passes the adapter to MediaBean.configPackageState and redraws, so items shown before a
        // pause are refreshed when the fragment returns.
        if (mAdapter != null) {
            MediaBean.configPackageState(mActivity, mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        mListView = getListView();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The casts require the stored lists to be ArrayList instances, or a ClassCastException is
        // thrown. Null lists are not saved.
        if (mList != null) {
            outState.putSerializable("mList", (ArrayList<MediaBean>) mList);
        }
        if (mListBanner != null) {
            outState.putSerializable("mListBanner", (ArrayList<MediaBean>) mListBanner);
        }
        super.onSaveInstanceState(outState);
    }

    private ListView getListView(){
        return (ListView) mView.findViewById(R.id.fragMediaList_listView);
    }

    /**
     * The category id is checked before the keyword. Category lists use the cache facade and
     * keyword lists the plain facade, both with the same callback. With neither set, only an error
     * is logged and the progress view stays shown.
     */
    private void contentRequest() {
        refreshActivity();
        mAppFragment.showProgressView();
        if (mMediaSearchId != null) {
            new MediaAsyncRetrofitCacheFacade().loadMediaList(mMediaSearchId, getCallback());
        } else if (mMediaKeyword != null) {
            new MediaAsyncRetrofitFacade().loadMediaListByKeyword(mMediaKeyword, getCallback());
        } else {
            LogUtil.error(TAG, "Error: mMediaSearchId: " + mMediaSearchId);
        }
    }

    private void drawList(){
        mListView.setVisibility(View.VISIBLE);
        mAppFragment.hideProgressView();
        mTextSearchEmpty = (TextView) mView.findViewById(R.id.fragMediaList_textSearchEmpty);
        mTextSearchEmpty.setVisibility(View.GONE);

        // A missing activity or an empty list hides the list, and the empty-search message is
        // shown only when a category id or a keyword was set.
        if (mActivity == null || mList == null || mList.size() <= 0){
            mListView.setVisibility(View.GONE);
            if(mMediaSearchId != null || mMediaKeyword != null)
                mTextSearchEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // On the first draw mAdapter is still null here. The new adapter is built just below.
        MediaBean.configPackageState(mActivity, mAdapter);
        // The adapter is built only when a category id or keyword is set, because
        // cacheInBackground needs one of them to request more pages.
        if (mMediaSearchId != null || mMediaKeyword != null) {
            mAdapter = new MyEndlessAdapter(mActivity, mList, mMediaSearchId, mMediaKeyword);
        }

        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    refreshActivity();
                    // position is offset by the list header
                    MediaBean app = (MediaBean) mAdapter.getItem(position - 1);
                    MediaDetailsActivity.startWithTypeContent(mActivity, app);
                }
            });

            // The header is added once, before setAdapter, which older ListView versions require.
            // It is non-selectable with no data, and later redraws keep the header first built.
            if (mListView.getHeaderViewsCount() == 0) {
                mListView.addHeaderView(getListViewHeader(), null, false);
            }
            mListView.setAdapter(mAdapter);
        }
    }

    private boolean hasBanner(){
        return !(mListBanner == null || mListBanner.isEmpty());
    }

    /**
     * Shared by the category and keyword requests. Error screens appear only while nothing is
     * loaded. Both success paths store the lists but draw only while an activity is attached;
     * otherwise the lists are just kept, and saved if state is saved.
     */
    private CacheCallback<MediaResponseBean> getCallback() {
        return new CacheCallback<MediaResponseBean>() {

            @Override
            public void onGenericError(Response<MediaResponseBean> response) {
                if (mList == null || mList.isEmpty()) {
                    if (response.code() == HttpCons.HTTP_CONECTION_OUT) {
                        mAppFragment.showNoConnectioError();
                    } else {
                        mAppFragment.showGenericError();
                    }
                }
            }

            @Override
            public void onCacheSuccess(MediaResponseBean m) {
                if (m != null) {
                    m.initMediaBeanMetadata();
                    MediaBean.configPackageState(mActivity, m.mediaList);
                    mList = m.mediaList;
                    mListBanner = m.bannerList;
                    if (getActivity() != null) {
                        drawList();
                    }
                } else{
                    mAppFragment.showGenericError();
                }
            }

            @Override
            public void onResponse(Call<MediaResponseBean> call, Response<MediaResponseBean> response) {
                if (response.isSuccessful()) {
                    final MediaResponseBean b = response.body();
                    // body() is used without a null check for every successful code.
                    b.initMediaBeanMetadata();
                    MediaBean.configPackageState(mActivity, b.mediaList);
                    mList = b.mediaList;
                    mListBanner = b.bannerList;
                    if (getActivity() != null) {
                        drawList();
                    }
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<MediaResponseBean> call, Throwable t) {
                // Logs locally, then reports to Crashlytics with the URL and cause. Any failure
                // here gets the generic error, not the no-connection one.
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                if (mList == null || mList.isEmpty()) {
                    mAppFragment.showGenericError();
                }
            }
        };
    }

    /**
     * Forwards the URI to the host activity, if one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener. Otherwise the cast
        // failure is rethrown with the host's name in the message.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed does nothing after detach.
        mListener = null;
    }

    /**
     * Builds the header from the banner list and the screen's metrics. With no banners, the menu
     * is built from an empty item list.
     */
    private LinearLayout getListViewHeader() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ArrayList<HighLightJsonLoader.Item> itemList = new ArrayList<>();
        if (mListBanner != null) {
            itemList = getItemList(mListBanner);
        }
        final HighLightJsonLoader.Menu menu = HighLightJsonLoader.getMenu(itemList);
        final HighLightsLoader loader = new HighLightsLoader(mActivity, displayMetrics);
       return loader.createInternalMenu(menu);
    }

    /**
     * Wraps each banner's id and image URL in a HighLightJsonLoader.Item, keeping list order. Only
     * indices 0 to 3 get sizes, and any later banners are added without configSizes.
     */
    private ArrayList<HighLightJsonLoader.Item> getItemList(List<MediaBean> list) {
        ArrayList<HighLightJsonLoader.Item> itemList = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            MediaBean bean = list.get(i);
            HighLightJsonLoader.Item item = new HighLightJsonLoader.Item(bean.id, bean.banner_url);
            // positions of the first four banners in a 2x2 grid
            switch (i) {
                case 0:
                    // The columns start at 1.0 and at 50.5, which is 1.0 + 48.5 + a 1.0 gap. The
                    // rows start at 0.0 and at 24.68, which is 23.68 + a 1.0 gap.
                    item.configSizes(1.0f, 0.0f, 48.5f, 23.68f);
                    break;
                case 1:
                    item.configSizes(50.5f, 0.0f, 48.5f, 23.68f);
                    break;
                case 2:
                    item.configSizes(1.0f, 24.68f, 48.5f, 23.68f);
                    break;
                case 3:
                    item.configSizes(50.5f, 24.68f, 48.5f, 23.68f);
                    break;
            }
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * Endless adapter that loads further category or keyword pages synchronously in
     * cacheInBackground and appends them on the UI thread in appendCachedData; the list given to
     * the constructor only feeds the wrapped adapter.
     */
    private static class MyEndlessAdapter extends EndlessAdapter {

        private String categoryId;
        private String keyword;
        /**
         * Holds the page fetched by cacheInBackground until appendCachedData adds it to the
         * wrapped adapter and clears it.
         */
        private List<MediaBean> list;
        private Activity activity;

        MyEndlessAdapter(Activity activity, List<MediaBean> list, String categoryid, String keyword) {
            // The list becomes the wrapped MediaListAdapter's data. The placeholder layout is the
            // row shown while a page loads.
            super(activity, new MediaListAdapter(list, activity), R.layout.appstore_medialist_item_placeholder);
            this.activity = activity;
            this.categoryId = categoryid;
            this.keyword = keyword;
        }

        @Override
        protected View getPendingView(ViewGroup parent) {
            // Inflated with no parent, so the placeholder row gets default layout params.
            return (LayoutInflater.from(parent.getContext()).inflate(R.layout.appstore_medialist_item_placeholder, null));
        }

        /**
         * This method will get the categoryId or keyword param and call the web service
         *
         * @return true if more items were loaded
         */
        @Override
        protected boolean cacheInBackground() {

            MediaResponseBean m;
            final MediaSyncRetrofitFacade service = new MediaSyncRetrofitFacade();

            if (categoryId != null || keyword != null) { //by category id or keyword
                LogUtil.debug(TAG, "###getWrappedAdapter().getCount() - " + getWrappedAdapter().getCount());
                // The offset is the wrapped adapter's current count. Example: with 20 items shown,
                // this asks for offset 20, size 10. The category id wins over the keyword.
                m = categoryId != null ? service.getMediaList(categoryId, getWrappedAdapter().getCount(), LIST_PAGE_SIZE)
                        : service.getMediaListByKeyword(keyword, getWrappedAdapter().getCount(), LIST_PAGE_SIZE);
                if (m != null) {
                    MediaBean.configPackageState(activity, m.mediaList);
                    list = m.mediaList;
                    // Returns true only for a non-empty page, which tells EndlessAdapter more may
                    // follow. A null response, a null list or an empty list returns false.
                    return ((list != null) && (list.size() > 0));
                }
            } else {
                LogUtil.error(TAG, "Erro: categoryId and keyword are null");
            }
            return (false);
        }

        /**
         * This method will append the elements of the web service call to the
         * list do adapter
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void appendCachedData() {
            if ((list != null) && (list.size() > 0)) {
                // The cast requires the wrapped MediaListAdapter to be an ArrayAdapter of
                // MediaBean.
                ArrayAdapter<MediaBean> adapter = (ArrayAdapter<MediaBean>) getWrappedAdapter();

                // ArrayAdapter.addAll exists only from Honeycomb on, so older versions add the
                // items one by one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    adapter.addAll(list);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        adapter.add(list.get(i));
                    }
                }
                // Cleared so that a second call cannot append the same page again.
                list = null;
            }
        }
    }
}
