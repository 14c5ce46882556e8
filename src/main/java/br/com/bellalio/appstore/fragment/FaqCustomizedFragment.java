/*
 * Shows FAQ questions and answers in an expandable list. A cache-backed facade delivers a
 * List<FaqBean>, and both a cache hit and a network response store it in mList. fillList rebuilds
 * the index-paired question and answer lists from it, and drawList puts them in a new adapter when
 * an activity is present. mList goes into the saved state so a recreated fragment skips the
 * request, and onResume redraws a list that arrived before the fragment resumed. Call failures are
 * only logged and reported, so no error view is shown.
 */
package br.com.bellalio.appstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.MyExpandableListAdapter;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.FaqBean;
import br.com.bellalio.appstore.model.FaqCustomizedResponseBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.faq.FaqAsyncRetrofitCachedFacade;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FaqCustomizedFragment extends BaseFragment {

    protected static final String TAG = FaqCustomizedFragment.class.getSimpleName();

    private View mView;
    private ExpandableListView mListView;
    /**
     * Questions, index-aligned with mListAnswers. Both lists are rebuilt by fillList and passed
     * together to MyExpandableListAdapter.
     */
    private ArrayList<String> mListDescription;
    private ArrayList<String> mListAnswers;
    private ArrayAdapter mAdapter;
    private FaqCustomizedResponseBean faqResponseBean;

    /**
     * Source data. It is null until a result arrives or state is restored, and that null decides
     * whether state is saved and whether onResume redraws.
     */
    private List<FaqBean> mList;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FaqCustomizedFragment.
     */
    public static FaqCustomizedFragment newInstance() {
        return new FaqCustomizedFragment();
    }

    public FaqCustomizedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.appstore_fragment_faq_customized, container, false);

        loadViewComponents();

        if(savedInstanceState != null && savedInstanceState.containsKey("mList")) {
            // The cast matches how onSaveInstanceState writes the value, as an ArrayList.
            mList = (ArrayList<FaqBean>) savedInstanceState.getSerializable("mList");

            // The restored list is rebuilt and drawn at once, without a request.
            fillList();
            drawList();

        } else {
            contentRequest();
        }

        return mView;
    }

    public void loadViewComponents() {
        mListView = (ExpandableListView) mView.findViewById(R.id.fragFaqCustomized_ListFaq);
        // Created here, before any fillList call, because fillList clears them rather than
        // allocating them.
        mListAnswers = new ArrayList<String>();
        mListDescription = new ArrayList<String>();
    }

    private void contentRequest() {

        refreshActivity();

        FaqAsyncRetrofitCachedFacade facade = new FaqAsyncRetrofitCachedFacade();
        facade.getFaq(getCallback());
    }

    private CacheCallback<List<FaqBean>> getCallback() {
        return new CacheCallback<List<FaqBean>>() {
            @Override
            public void onCacheSuccess(List<FaqBean> body) {
                // A null cache body is ignored, and the list waits for the network response.
                if(body != null) {
                    mList = body;
                    fillList();
                    // The callback can arrive while no activity is attached. Drawing is skipped
                    // then, and onResume draws later from mList.
                    if (getActivity() != null) {
                        drawList();
                    }
                }
            }

            @Override
            public void onResponse(Call<List<FaqBean>> call, Response<List<FaqBean>> response) {
                if (response.isSuccessful()) {
                    // A successful response with a null body sets mList to null. fillList and
                    // drawList then do nothing, and onSaveInstanceState stores nothing.
                    mList = response.body();
                    fillList();
                    if (getActivity() != null) {
                        drawList();
                    }
                } else {
                    onGenericError(response);
                }
            }

            @Override
            public void onFailure(Call<List<FaqBean>> call, Throwable t) {
                // Failures are logged with the request URL and sent to Crashlytics; the screen
                // keeps whatever list is already shown.
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
            }

            @Override
            public void onGenericError(Response<List<FaqBean>> response) {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        //se a request terminou antes do onResume ocorre,  a lista já está preenchida e a tela reconstruida
        if(getActivity() != null && mList != null)
            drawList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(mList != null) {
            // The cast requires mList to be an ArrayList at runtime, because putSerializable needs
            // a Serializable value.
            outState.putSerializable("mList", (ArrayList<FaqBean>) mList);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the question and answer lists, paired by index, so a cache hit followed by the
     * response shows each entry once.
     */
    private void fillList() {
        if (mList == null) {
            return;
        }
        mListAnswers.clear();
        mListDescription.clear();
        for (int i = 0; i < mList.size(); i++) {
            mListAnswers.add(mList.get(i).getAnswer());
            mListDescription.add(mList.get(i).getQuestion());
        }
    }

    private void drawList() {
        // Needs both an attached activity and data. Each call builds a fresh adapter that replaces
        // the previous one.
        if(mActivity != null && mList != null) {
            MyExpandableListAdapter myListAdapter = new MyExpandableListAdapter(mActivity, mListDescription, mListAnswers);
            myListAdapter.setInflater((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), mActivity);
            this.mListView.setAdapter(myListAdapter);
        }
    }

}
