/*
 * View side of a presenter pair for a simple FAQ list. onCreateView binds the views, registers the
 * retry listener and creates FaqPresenterImpl with this view, then asks it to load. The presenter
 * calls back into showProgress, hideProgress, loadInfoList, showList and the error methods, which
 * act on the list and on AppFragment. Once an adapter exists, error calls are ignored, so a list
 * already shown stays visible after a later failure. onDestroy tells the presenter before the
 * fragment goes away.
 */
package br.com.bellalio.appstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.MyExpandableListAdapter;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.interfaces.faq.FaqPresenter;
import br.com.bellalio.appstore.interfaces.faq.FaqSimpleView;
import br.com.bellalio.appstore.presenter.FaqPresenterImpl;

import java.util.ArrayList;

public class FaqSimpleFragment extends BaseFragment implements FaqSimpleView, View.OnClickListener {

    protected static final String TAG = FaqSimpleFragment.class.getSimpleName();

    private View mViewFaqSimple;
    private ExpandableListView mExpandableListView;
    /**
     * Set on the first loadInfoList that finds an activity. A non-null value means content is on
     * screen and suppresses the error views.
     */
    public MyExpandableListAdapter mMyyExpandableListAdapter;
    private FaqPresenter mFaqPresenter;
    private AppFragment mAppFragment;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FaqSimpleFragment.
     */
    public static FaqSimpleFragment newInstance() {
        return new FaqSimpleFragment();
    }

    public FaqSimpleFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mViewFaqSimple = inflater.inflate(R.layout.appstore_fragment_faq, container, false);

        // Order matters: mAppFragment must exist before loadListerners attaches the retry
        // listener, and the presenter must exist before loadFaq uses it.
        loadViewComponents(mViewFaqSimple);
        loadListerners();
        initializePresenter(this);

        loadFaq();

        return mViewFaqSimple;
    }

    @Override
    public void onDestroy() {
        // The presenter is notified before the superclass destroy.
        mFaqPresenter.onDestroy();
         super.onDestroy();

    }

    @Override
    public void loadViewComponents(View theView) {

        mExpandableListView = (ExpandableListView) theView.findViewById(R.id.fragment_faq_simple_expandable_list_view);

        mAppFragment = new AppFragment(theView, theView.findViewById(R.id.fragment_faq_simple_expandable_list_view));
    }

    @Override
    public void loadListerners() {

        // This fragment handles the error view's retry button through onClick.
        mAppFragment.setErrorButtonOnClickListener(this);

    }

    @Override
    public void initializePresenter(FaqSimpleView faqSimpleView) {
        mFaqPresenter = new FaqPresenterImpl(faqSimpleView);
    }

    @Override
    public void hideProgress() {
        mAppFragment.hideProgressView();
    }

    @Override
    public void loadFaq() {
        mFaqPresenter.loadFaqData();
    }

    @Override
    public void showProgress() {
        mAppFragment.showProgressView();
    }

    @Override
    public void showNoConnectioError() {
        // A no-connection error is shown only while no list has been loaded.
        if(mMyyExpandableListAdapter == null) {
            mAppFragment.showNoConnectioError();
        }
    }

    @Override
    public void showGenericError() {
        if(mMyyExpandableListAdapter == null) {
            mAppFragment.showGenericError();
        }
    }

    @Override
    public void loadInfoList(ArrayList<String> expandableListTitulo, ArrayList<String> expandableListDetail) {

        // With no activity, nothing is built and the adapter stays null, so later errors are still
        // shown.
        if(mActivity != null) {
            mMyyExpandableListAdapter = new MyExpandableListAdapter(mActivity, expandableListTitulo, expandableListDetail);
            mMyyExpandableListAdapter.setInflater((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), mActivity);
            mExpandableListView.setAdapter(mMyyExpandableListAdapter);
        }

    }

    @Override
    public void showList() {
        mExpandableListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button of the error view triggers a reload through the presenter.
        if(v.getId() == R.id.fragShowError_btnRetry)
        {
            mFaqPresenter.loadFaqData();
        }
    }

}
