package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.MyAppsAdapter;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.fragment.api.OnFragmentInteractionListener;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a list of Media Beans, or an empty message when there is none.
 *
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyAppsListFragment#newInstanceByAppsType} factory method to
 * create an instance of this fragment.
 *
 */
public class MyAppsListFragment extends BaseFragment implements MyAppsAdapter.MyAppsAdapterListener {

    private static final String TAG = MyAppsListFragment.class.getName();
    private static final String MEDIA_LIST_KEY = "list_key";
    private static final String MEDIA_TYPE_KEY = "MEDIA_TYPE";

    private String mediaListType;

    private List<MediaBean> mList;

    private OnFragmentInteractionListener mListener;
    private View mView;

    private ListView mListView;
    private MyAppsAdapter mAdapter;

    private TextView mTextMyAppsEmpty;

    /**
     * Creates a fragment for the given list and media list type.
     *
     * @param theList media to show
     * @param type media list type
     * @return MyAppsListFragment
     */
    public static MyAppsListFragment newInstanceByAppsType(List<MediaBean> theList, String type) {

        MyAppsListFragment fragment = new MyAppsListFragment();

        // prepare to recovery data
        Bundle args = new Bundle();
        // The cast needs theList to be an ArrayList at runtime; any other List implementation
        // throws ClassCastException here.
        args.putSerializable(MEDIA_LIST_KEY, (ArrayList<MediaBean>) theList);
        args.putString(MEDIA_TYPE_KEY, type);

        // set arguments
        fragment.setArguments(args);

        return fragment;
    }


    public MyAppsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments mList stays null, and drawList then shows the empty message
            // instead of the list.
            mList = (List<MediaBean>) getArguments().getSerializable(MEDIA_LIST_KEY);
            mediaListType = getArguments().getString(MEDIA_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.appstore_fragment_my_apps_list, container, false);
        contentRequest();
        return mView;
    }

    @Override
    public void onResume() {

        // mAdapter is only created when drawList found a non-empty list, so the install-state
        // refresh runs only while a list is shown.
        if(mAdapter != null){
            // update any app state data to Check if the app was installed/not
            MediaBean.configPackageState(mActivity, mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        mListView = getListView();
        // Paired with the unregister in onPause, so bus events reach this fragment only while it
        // is resumed.
        BusProvider.getInstance().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        if(mList != null) {
            outState.putSerializable(MEDIA_LIST_KEY, (ArrayList<MediaBean>) mList);
            outState.putString(MEDIA_TYPE_KEY, mediaListType);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private ListView getListView() {
        return (ListView) this.mView.findViewById(R.id.fragMyAppsList_listView);
    }

    private void contentRequest() {

        // Runs before drawList, which reads mActivity both to decide what to show and to build the
        // adapter.
        refreshActivity();

        if(getActivity() != null){
            // fills fragment list content
            drawList();
        }
    }

    /**
     * Check list data and then, set list visible or not in Layout
     * Define list adapter
     * Set adapter into the component
     */
    private void drawList(){

        // Each draw first resets to list visible and message hidden; only the empty branch below
        // flips them back.
        mListView = getListView();

        // list empty message into layout
        mListView.setVisibility(View.VISIBLE);
        mTextMyAppsEmpty = (TextView) mView.findViewById(R.id.fragMyAppsList_textMyAppsEmpty);
        mTextMyAppsEmpty.setVisibility(View.GONE);

        // check if user should see the list or the empty message
        if (mActivity != null && mList != null && mList.size() > 0) {

            MediaBean.configPackageState(mActivity, mAdapter);

            // define the adapter with app content
            mAdapter = new MyAppsAdapter(mActivity, mList, this);

            // insert all the content into the adapter of the list
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }

        } else {

            mListView.setVisibility(View.GONE);
            mTextMyAppsEmpty.setText(this.getString(R.string.appstore_myApps_textEmptyList));
            mTextMyAppsEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host activity does not implement the listener, instead
            // of failing later on first use.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed does nothing after detach.
        mListener = null;
    }

    @Override public void onItemClickListener(MediaBean bean) {

        // Refreshed again here because the click can arrive long after the view was drawn.
        refreshActivity();

        // open details page
        MediaDetailsActivity.start(mActivity, bean);
    }
}
