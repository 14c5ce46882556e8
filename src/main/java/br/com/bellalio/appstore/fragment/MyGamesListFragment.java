package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.MyAppsAdapter;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.fragment.api.OnFragmentInteractionListener;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.pc.PcWebViewActivity;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the user's games in three lists (installed, not installed, PC), or an empty message when
 * all three are empty.
 */
public class MyGamesListFragment extends BaseFragment implements MyAppsAdapter.MyAppsAdapterListener {

    private static final String MEDIA_LIST_KEY = "list_key";
    private static final String MEDIA_TYPE_KEY = "MEDIA_TYPE";

    private String mediaListType;
    private OnFragmentInteractionListener mListener;
    private View mView;

    private LinearLayout headerLayoutInstalled;
    private LinearLayout headerLayoutNotInstalled;

    private ListView mInstalledListView;
    private ListView mNotInstalledListView;
    private ListView mPcGamesListView;

    private MyAppsAdapter mPcAdapter;
    private MyAppsAdapter mInstalledAdapter;
    private MyAppsAdapter mNotInstalledAdapter;

    private TextView mTextMyAppsEmpty;

    // games split by type ( installed , not installed or pc )
    private Set<MediaBean> installedGames = new HashSet<>();
    /**
     * Sets, so a bean that is equal to one already present is kept once. The lists therefore
     * follow set iteration order, not the order of the given list.
     */
    private Set<MediaBean> notInstalledGames = new HashSet<>();
    private Set<MediaBean> pcGames = new HashSet<>();

    /**
     * Creates a fragment for the given list and media list type,
     * splitting the games by type.
     *
     * @param theList games to show
     * @param type media list type
     * @return MyGamesListFragment
     */
    public static MyGamesListFragment newInstanceByAppsType(List<MediaBean> theList, String type) {

        MyGamesListFragment fragment = new MyGamesListFragment();

        // prepare to recovery data
        Bundle args = new Bundle();
        // Same rule as the first fragment: theList must be an ArrayList at runtime or this cast
        // throws.
        args.putSerializable(MEDIA_LIST_KEY, (ArrayList<MediaBean>) theList);
        args.putString(MEDIA_TYPE_KEY, type);

        // set arguments
        fragment.setArguments(args);

        // set game categories
        fragment.splitMyGamesByType(theList);

        // set current listing type
        fragment.setMediaListType(type);

        return fragment;
    }

    public void setMediaListType(String mediaListType) {
        this.mediaListType = mediaListType;
    }

    public MyGamesListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The factory already split the same list into these sets. Because they are sets,
            // adding the beans again does not duplicate them. The argument list must not be null,
            // since splitMyGamesByType iterates it directly.
            splitMyGamesByType((List<MediaBean>) getArguments().getSerializable(MEDIA_LIST_KEY));
            mediaListType = getArguments().getString(MEDIA_TYPE_KEY);
        }
    }

    /**
     * The checks run in order: a PC game goes to pcGames even if it is installed, so each bean
     * lands in exactly one set.
     */
    protected void splitMyGamesByType(List<MediaBean> aList) {
        for (MediaBean games : aList) {

            if (games.isMediaPc()) {
                pcGames.add(games);
            } else if (games.isInstalled()) {
                installedGames.add(games);
            } else {
                notInstalledGames.add(games);
            }
        }
    }

    @Override
    public void onResume() {

        if(mInstalledAdapter !=null){
            // update any app state data to Check if the app was installed/not
            MediaBean.configPackageState(mActivity, mInstalledAdapter);
            mInstalledAdapter.notifyDataSetChanged();
        }

        if(mNotInstalledAdapter !=null){
            // update any app state data to Check if the app was installed/not
            MediaBean.configPackageState(mActivity, mNotInstalledAdapter);
            mNotInstalledAdapter.notifyDataSetChanged();
        }

        // The views are looked up again on every resume so the fields point at the views in the
        // current mView.
        mInstalledListView = (ListView) mView.findViewById(R.id.fragMyGamesList_installedListView);
        mNotInstalledListView = (ListView) mView.findViewById(R.id.fragMyGamesList_notInstalledListView);
        mPcGamesListView = (ListView) mView.findViewById(R.id.fragMyGamesList_pcGamesListView);

        BusProvider.getInstance().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override public void onSaveInstanceState(Bundle outState) {

        if(installedGames != null) {
            outState.putSerializable(MEDIA_LIST_KEY, new ArrayList<>(installedGames));
            outState.putString(MEDIA_TYPE_KEY, mediaListType);
        }

        if(notInstalledGames != null) {
            outState.putSerializable(MEDIA_LIST_KEY, new ArrayList<>(notInstalledGames));
            outState.putString(MEDIA_TYPE_KEY, mediaListType);
        }

        if(pcGames != null) {
            outState.putSerializable(MEDIA_LIST_KEY, new ArrayList<>(pcGames));
            outState.putString(MEDIA_TYPE_KEY, mediaListType);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.appstore_fragment_my_games_list, container, false);

        // define list headers
        headerLayoutInstalled = (LinearLayout)this.getLayoutInflater()
                .inflate(R.layout.appstore_my_games_list_header, null);
        // Inflated separately from the installed header because a view can have only one parent,
        // and each list needs its own header.
        headerLayoutNotInstalled = (LinearLayout)this.getLayoutInflater()
                .inflate(R.layout.appstore_my_games_list_header, null);

        refreshActivity();

        if(getActivity()!= null){
            drawLists();
        }
        return mView;
    }


    /*
     * Set list header data and add them on the list
     * Listeners for header clicks
     * Set list adapters, or show the empty message
     */
    private void drawLists() {

        // list *Pc Games* configuration
        mPcGamesListView = (ListView) mView.findViewById(R.id.fragMyGamesList_pcGamesListView);

        // list *Installed* configuration
        // text header
        mInstalledListView = (ListView) mView.findViewById(R.id.fragMyGamesList_installedListView);
        mInstalledListView.setVisibility(View.VISIBLE);

        final TextView textHeaderInstalled = (TextView)headerLayoutInstalled
                .findViewById(R.id.fragMyGamesList_headerView);

        textHeaderInstalled.setText(R.string.appstore_myApps_textInstalled);


        // list *Not Installed* configuration
        // text header
        mNotInstalledListView = (ListView) mView.findViewById(R.id.fragMyGamesList_notInstalledListView);
        mNotInstalledListView.setVisibility(View.VISIBLE);

        final TextView textHeaderNotInstalled = (TextView) headerLayoutNotInstalled
                .findViewById(R.id.fragMyGamesList_headerView);

        textHeaderNotInstalled.setText(R.string.appstore_myApps_textNotInstalled);

        // when click the "Installed" label
        // the not installed list is dimmed
        // and the installed list is highlighted
        textHeaderInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking a header dims the other list to half opacity and restores this one to
                // full, so only one list looks active at a time.
                mNotInstalledListView.setAlpha(0.5f);
                mInstalledListView.setAlpha(1f);
            }
        });

        // when click the "Not Installed" label
        // the installed list is dimmed
        // and the not installed list is highlighted
        textHeaderNotInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInstalledListView.setAlpha(0.5f);
                mNotInstalledListView.setAlpha(1f);
            }
        });

        // The headers are added only for this listing type; other types show the lists without
        // headers.
        if ("extraMyAppsTypeMobile".equals(mediaListType)) {
            mInstalledListView.addHeaderView(headerLayoutInstalled);
            mNotInstalledListView.addHeaderView(headerLayoutNotInstalled);
        }


        // list empty message into layout
        mTextMyAppsEmpty = (TextView) mView.findViewById(R.id.fragMyGamesList_textMyGamesEmpty);
        mTextMyAppsEmpty.setVisibility(View.GONE);

        // check if user should see the list or the empty message
        // checks if there is data to show in the game sets
        if (hasData()) {

            // update any app state data to Check if the app was installed/not
            MediaBean.configPackageState(mActivity, mInstalledAdapter);
            MediaBean.configPackageState(mActivity, mNotInstalledAdapter);

            // set data to adapters
            mInstalledAdapter = new MyAppsAdapter(mActivity, new ArrayList<>(installedGames), this);
            mNotInstalledAdapter = new MyAppsAdapter(mActivity, new ArrayList<>(notInstalledGames), this);
            mPcAdapter = new MyAppsAdapter(mActivity, new ArrayList<>(pcGames), this);

            // if there are installed games the not installed list is dimmed,
            // otherwise the not installed list takes the whole space
            if (new ArrayList<>(installedGames).size() > 0) {
                mNotInstalledListView.setAlpha(0.5f);
            } else {
                mNotInstalledListView.setAlpha(1f);
                float weight = 0f;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, weight);
                mNotInstalledListView.setLayoutParams(params);
            }

            // check if there is no games not installed
            // and if there is at least one game installed already
            if (new ArrayList<>(installedGames).size() > 0 &&
                    new ArrayList<>(notInstalledGames).size() < 1) {
                float weight = 0f;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, weight);
                mInstalledListView.setLayoutParams(params);
            }

            // insert adapter contents into the list *Installed*
            if (mInstalledListView != null) {
                mInstalledListView.setAdapter(mInstalledAdapter);
            }

            // insert adapter contents into the list *Not Installed*
            if (mNotInstalledListView != null) {
                mNotInstalledListView.setAdapter(mNotInstalledAdapter);
            }

            // insert adapter contents into the list *Pc Games*
            if (mPcGamesListView != null) {
                mPcGamesListView.setAdapter(mPcAdapter);
            }

            // header configuration
            if(Utils.isListEmpty(installedGames)) {
                textHeaderInstalled.setVisibility(View.GONE);
            }

            if(Utils.isListEmpty(notInstalledGames)) {
                textHeaderNotInstalled.setVisibility(View.GONE);
            }

        } else {
            // if user has no content to show
            // the empty message appears
            mInstalledListView.setVisibility(View.GONE);
            mNotInstalledListView.setVisibility(View.GONE);
            mPcGamesListView.setVisibility(View.GONE);

            // All three lists are hidden here, so only the message remains on screen.
            mTextMyAppsEmpty.setText(getString(R.string.appstore_myGames_textEmptyList));
            mTextMyAppsEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Check whether any of the game sets has data
     *
     * @return Boolean
     */
    private boolean hasData() {
        // True if any of the three sets has an item, so a user who only has PC games still sees
        // the lists.
        return !Utils.isListEmpty(installedGames) || !Utils.isListEmpty(notInstalledGames) ||
                !Utils.isListEmpty(pcGames);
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

    @Override public void onItemClickListener(MediaBean item) {

        refreshActivity();

        // Redeemable items open the PC web view page; all other items open the details page.
        if (item.isRedeemable()) {
            // open the PC web view page
            PcWebViewActivity.start(mActivity, true, item);

        } else {
            // open details page
            MediaDetailsActivity.start(mActivity, item);
        }
    }
}
