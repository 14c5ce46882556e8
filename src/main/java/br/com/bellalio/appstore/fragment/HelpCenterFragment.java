/*
 * Shows the help center menu as a list and hands taps to a presenter, which can send the user to
 * the FAQ, error report, suggestion or about screens through the redirect methods. onCreateView
 * creates the presenter, finds the list, attaches the click listener and calls contentRequest.
 * Items are requested again in every onResume and arrive through drawList, which replaces the
 * adapter each time.
 */
package br.com.bellalio.appstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AboutActivity;
import br.com.bellalio.appstore.activity.FaqCustomizedActivity;
import br.com.bellalio.appstore.activity.ReportErrorActivity;
import br.com.bellalio.appstore.activity.SuggestionActivity;
import br.com.bellalio.appstore.adapter.HelpCenterAdapter;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.interfaces.helpcenter.HelpCenterView;
import br.com.bellalio.appstore.model.HelpCenterItemBean;
import br.com.bellalio.appstore.presenter.HelpCenterPresenterImpl;
import br.com.bellalio.appstore.util.Utils;

import java.util.List;

public class HelpCenterFragment extends BaseFragment implements HelpCenterView {

    protected static final String TAG = HelpCenterFragment.class.getSimpleName();

    private List<HelpCenterItemBean> mCenter;
    private HelpCenterAdapter mAdapter;
    private ListView mListView;
    private View mView;
    private int textTitleId;
    private int textExtraId;
    private Intent intent;
    private HelpCenterPresenterImpl mPresenter;


    public static HelpCenterFragment newInstance() {
        return new HelpCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.appstore_fragment_help_center, container, false);

        // Created per view and released in onDestroyView.
        mPresenter = new HelpCenterPresenterImpl(this);

        loadViewComponents();

        loadListeners();

        contentRequest();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the items on every resume, so the list is rebuilt whenever the screen returns to
        // the foreground.
        mPresenter.loadMenuItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
    }

    @Override
    public void drawList(List<HelpCenterItemBean> centerList) {
        setAdapterInListView(centerList);
    }

    @Override
    public void loadViewComponents() {
        mListView = (ListView) mView.findViewById(R.id.fragFaq_ListHelpCenter);

        // Ids of the title and extra text views inside each row; the adapter uses them to bind
        // each item.
        textTitleId = R.id.comphelpcenterListItem_textTitle;
        textExtraId = R.id.comphelpcenterListItem_textExtra;
    }

    @Override
    public void contentRequest() {
        // Delegates to refreshActivity from BaseFragment.
        refreshActivity();
    }

    @Override
    public void setAdapterInListView(List<HelpCenterItemBean> mCenter) {
        // A new adapter is built for every list, replacing the previous one rather than updating
        // it.
        mAdapter = new HelpCenterAdapter(mCenter, textTitleId, textExtraId);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void redirectToFaqCustomizedActivity() {
        Utils.startActivity(mActivity, FaqCustomizedActivity.class);
    }

    @Override
    public void redirectToReportErrorActivity() {
        Utils.startActivity(mActivity, ReportErrorActivity.class);
    }

    @Override
    public void redirectToSuggestionActivity() {
        Utils.startActivity(mActivity, SuggestionActivity.class);
    }

    @Override
    public void redirectToAboutActivity() {
        Utils.startActivity(mActivity, AboutActivity.class);
    }

    @Override
    public void loadListeners() {
        // Skips the listener when the layout has no list view with that id.
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()

            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Only the row position is passed, so the presenter maps positions to actions
                    // and must agree with the item order it supplied.
                    mPresenter.itemClickAction(position);
                }

            });
        }
    }
}
