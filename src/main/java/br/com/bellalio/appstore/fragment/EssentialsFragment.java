/*
 * Shows one section's highlight menu inside a scroll view. It fetches a HighLightJsonLoader for
 * the section alias through a cache-backed Retrofit facade. Both the cached result and the network
 * response are drawn by loadHighLightsJson, and a Gson copy of each is kept in contentJson. That
 * JSON goes into the saved state and is read back in onCreateView, so onResume can redraw without
 * a new request. On failure the scroll view is emptied and AppFragment shows an error whose retry
 * button repeats the request, while analyticsTimer opens and closes a timed "banners" event as
 * resume and visibility change.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.fragment.api.OnFragmentInteractionListener;
import br.com.bellalio.appstore.model.HighLightJsonLoader;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.highlights.HighLightJsonLoaderAsyncRetrofitCacheFacade;
import br.com.bellalio.appstore.util.CrashReportFacade;
import br.com.bellalio.appstore.util.HighLightsLoader;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class EssentialsFragment extends BaseFragment{

    private static final String TAG = EssentialsFragment.class.getSimpleName();
    /**
     * Bundle key for the serialized highlights JSON written in onSaveInstanceState and read in
     * onCreateView.
     */
    private static final String CONTENT_JSON = "contentJson";

    private View mView;
    private String mSectionAlias;

    /**
     * Gson JSON of the last highlights received. It stays null until a cache or network result
     * arrives, and that null decides whether onCreateView fetches and whether onSaveInstanceState
     * writes anything.
     */
    private String contentJson;
    private NestedScrollView mScrollView;
    private AppFragment mAppFragment;
    private View.OnClickListener mBtnRetryOnClickListener;
    private HomeAnalyticsPresenter homeAnalyticsPresenter;

    private OnFragmentInteractionListener mListener;

    /**
     * True between onResume and onPause; analyticsTimer starts an event only while this holds.
     */
    private boolean fragmentResume = false;
    /**
     * True while a timed "banners" event is open, so the event is started at most once and ended
     * only after it was started.
     */
    private boolean startedTimer = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EssentialsFragment.
     */
    public static EssentialsFragment newInstance(String sectionAlias) {

        EssentialsFragment fragment = new EssentialsFragment();
        Bundle args = new Bundle();
        // onCreate reads the alias back under this same key, so the two strings must match.
        args.putString("extraSectionHighlights", sectionAlias);
        fragment.setArguments(args);
        return fragment;
    }

    public EssentialsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mSectionAlias = getArguments().getString("extraSectionHighlights");
        }

        homeAnalyticsPresenter = AppStoreApplication.getInstance().provideHomeAnalyticsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.appstore_fragment_essential, container, false);
        mScrollView = (NestedScrollView) mView.findViewById(R.id.frag_essential_Container);

        // The error view's retry button runs the full request again, which shows the progress view
        // first.
        mBtnRetryOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentRequest();
            }
        };

        mAppFragment = new AppFragment(mView, null);
        mAppFragment.setErrorButtonOnClickListener(mBtnRetryOnClickListener);

        // Restored state sets contentJson, and onResume draws from it; with no saved state or no
        // saved JSON the content is fetched.
        if(savedInstanceState != null) {
            contentJson = savedInstanceState.getString(CONTENT_JSON);
            if(contentJson == null) {
                contentRequest();
            }
        }
        else {
            contentRequest();
        }

        return mView;
    }

    @Override
    public void onResume() {
        fragmentResume = true;
        // Redraws from the stored JSON on every resume. Each draw empties the scroll view first,
        // so repeated resumes do not stack menus.
        if(getActivity() != null && contentJson != null) {
            loadHighLightsJson(contentJson);
        }
        super.onResume();
        // Passes the current visibility hint, so a fragment that resumes while not visible to the
        // user does not start the timer.
        analyticsTimer(getUserVisibleHint());
    }

    private void contentRequest(){
        // Progress is shown before the asynchronous call. The callback hides it on network
        // success, on a cache hit that has a menu, or through onGenericError.
        mAppFragment.showProgressView();
        final HighLightJsonLoaderAsyncRetrofitCacheFacade highLightJsonLoaderAsyncRetrofitCacheFacade =
                new HighLightJsonLoaderAsyncRetrofitCacheFacade();
        highLightJsonLoaderAsyncRetrofitCacheFacade.loadHighLightsJson(mSectionAlias, getCallback());
    }

    private void loadHighLightsJson(String strJson) {
        // Parses the stored JSON back into the model, so restored content goes through the same
        // rendering path as fresh results.
        HighLightJsonLoader highLightJsonLoader = new Gson().fromJson(strJson, HighLightJsonLoader.class);
        loadHighLightsJson(highLightJsonLoader);
    }

    private void loadHighLightsJson(HighLightJsonLoader highLightJsonLoader) {

        //clean banners
        mScrollView.removeAllViews();

        Activity activity = mActivity;

        // Holds the default display's metrics, which are handed to HighLightsLoader together with
        // the activity.
        DisplayMetrics layoutParams = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(layoutParams);

        HighLightsLoader highLightsLoader = new HighLightsLoader(activity, layoutParams);

        // Any exception while building or adding the menu view is reported. The scroll view is
        // then emptied and hidden, and the generic error with retry is shown instead.
        try{
            View htmlView = highLightsLoader.createMenu(highLightJsonLoader.getMenu());
            mScrollView.addView(htmlView);
            mScrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CrashReportFacade.getInstance().logException("Error during json parse", e);

            mScrollView.removeAllViews();
            mScrollView.setVisibility(View.GONE);

            mAppFragment.showGenericError();
        }

    }

    /**
     * One callback serves both the cache and the network path. A cache hit can be followed by a
     * network response, and each render clears the scroll view first, so only the latest menu
     * stays on screen.
     */
    private CacheCallback<HighLightJsonLoader> getCallback() {
        return new CacheCallback<HighLightJsonLoader>() {
            @Override
            public void onCacheSuccess(HighLightJsonLoader body) {
                // A cached body without a menu is treated as an error; the network result may
                // still replace that error later.
                if(body != null && body.getMenu() != null) {
                    mAppFragment.hideProgressView();
                    // The JSON is stored before rendering, so the saved state holds this result
                    // even if building the view fails.
                    contentJson = new Gson().toJson(body);
                    loadHighLightsJson(body);
                }
                else {
                    mAppFragment.showGenericError();
                }

            }

            @Override
            public void onResponse(Call<HighLightJsonLoader> call, Response<HighLightJsonLoader> response) {
                // A non-2xx status or an empty body goes to onGenericError rather than rendering.
                if (response.isSuccessful() && (response.body() != null)) {
                    HighLightJsonLoader highLightJsonLoader = response.body();
                    contentJson = new Gson().toJson(highLightJsonLoader);
                    loadHighLightsJson(highLightJsonLoader);

                    // Here progress is hidden after rendering, while the cache path hides it
                    // before.
                    mAppFragment.hideProgressView();
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<HighLightJsonLoader> call, Throwable t) {
                // A transport failure, with no HTTP response, clears the content and shows the
                // generic error with retry.
                mScrollView.removeAllViews();
                mAppFragment.showGenericError();
            }

            @Override
            public void onGenericError(Response<HighLightJsonLoader> response) {

                mAppFragment.hideProgressView();

                // Only a response whose code equals HttpCons.HTTP_CONECTION_OUT gets the
                // no-connection view; a null response or any other code gets the generic error.
                if(response != null && response.code() == HttpCons.HTTP_CONECTION_OUT){
                    mScrollView.removeAllViews();
                    mAppFragment.showNoConnectioError();
                }else{
                    mScrollView.removeAllViews();
                    mAppFragment.showGenericError();
                }
            }
        };
    }

    /**
     * Forwards the uri to the host activity; after onDetach the listener is null and nothing
     * happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before content loads, so a recreation then finds no JSON and requests
        // the content again.
        if(contentJson != null) {
            outState.putString(CONTENT_JSON, contentJson);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentResume = false;

        // Pausing ends any open timed event, whatever the visibility hint.
        analyticsTimer(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes can arrive before onResume. The timer starts only once fragmentResume
        // is also true, and a hide ends an open event.
        analyticsTimer(isVisibleToUser);
    }

    /**
     * Starts the event when the fragment is resumed, visible and not yet timing; otherwise it ends
     * an open event. Example: onResume with hint true starts it, then setUserVisibleHint(false)
     * ends it and clears startedTimer, so the following onPause does nothing.
     */
    private void analyticsTimer(boolean isVisibleToUser) {

        Map<String, String> bundle = new HashMap<>();
        // The section alias is sent only with the start call; the end call takes just the event
        // name.
        bundle.put("section_alias", mSectionAlias);

        if(fragmentResume && isVisibleToUser && !startedTimer) {
            startedTimer = true;
            homeAnalyticsPresenter.sendAnalytics("banners", bundle);
        }
        else if(startedTimer) {
            homeAnalyticsPresenter.endTimedAnalytics("banners");
            startedTimer = false;
        }
    }

}
