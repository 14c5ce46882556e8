/*
 * Lets the user pick a frontend group from a spinner and saves the choice through a presenter
 * built with the frontend service. The spinner and button fields are set only in loadViews, so it
 * must run before populateFrontendGroupSpinner or setGuessedCountryOnSpinner. Each spinner
 * selection records the item's id, and the enter button passes the current id to the presenter.
 * returnToSplashSuccessfully reports RESULT_OK to the caller and finishes the activity.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.FrontendGroupAdapter;
import br.com.bellalio.appstore.adapter.FrontendGroupAdapterObject;
import br.com.bellalio.appstore.customviews.CustomButtonView;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.interfaces.frontendGroup.FrontendGroupSelectionPresenter;
import br.com.bellalio.appstore.interfaces.frontendGroup.FrontendGroupSelectionView;
import br.com.bellalio.appstore.presenter.FrontendGroupSelectionPresenterImpl;

import java.util.List;

public class FrontendGroupSelectionFragment extends BaseFragment implements FrontendGroupSelectionView, AdapterView.OnItemSelectedListener {

    private static final String TAG = FrontendGroupSelectionFragment.class.getSimpleName();
    private View mRoot;
    private Spinner mCountrySpinner;
    private SpinnerAdapter mCountrySpinnerAdapter;

    private CustomButtonView mEnterCountrySelectedButton;
    private FrontendGroupSelectionPresenter mPresenter;

    /**
     * Set only by setGuessedCountryOnSpinner; it stays -1 until then.
     */
    private int mGuessedCountryId = -1;
    /**
     * Stays null until the spinner reports a selection; the enter button sends whatever value is
     * current at the time of the click.
     */
    private String frontendGroupId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.appstore_fragment_frontend_group_selection, container, false);

        // A new presenter is made for each view and released in onDestroyView, so its life follows
        // the view, not the fragment.
        mPresenter = new FrontendGroupSelectionPresenterImpl(this, AppStoreApplication.getInstance().provideFrontendService());
        mPresenter.loadFrontendGroup();

        return mRoot;
    }

    @Override
    public void loadViews() {
        mCountrySpinner = (Spinner) mRoot.findViewById(R.id.country_spinner_countries);
        mEnterCountrySelectedButton = (CustomButtonView) mRoot.findViewById(R.id.country_selection_button_enter);
        mEnterCountrySelectedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.persistFrontendGroupId(frontendGroupId);
            }

        });
    }

    @Override
    public void populateFrontendGroupSpinner(List<FrontendGroupAdapterObject> response) {
        // Uses separate layouts for the collapsed item and the dropdown rows. The selection
        // listener is attached only after the adapter, so positions it receives index into this
        // list.
        mCountrySpinnerAdapter = new FrontendGroupAdapter(response, R.layout.appstore_comp_frontend_group_selected_item, R.layout.appstore_comp_frontend_group_dropdown_item);
        mCountrySpinner.setAdapter(mCountrySpinnerAdapter);
        mCountrySpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void returnToSplashSuccessfully() {
        // mActivity comes from BaseFragment; RESULT_OK tells whichever activity started the host
        // that the group was chosen.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    @Override
    public void setGuessedCountryOnSpinner(int autoDetectedCountryId) {
        // The value is used as an adapter position, not as a group id, so it must lie within the
        // list passed to populateFrontendGroupSpinner.
        mCountrySpinner.setSelection(autoDetectedCountryId);
        mGuessedCountryId = autoDetectedCountryId;
    }

    public static FrontendGroupSelectionFragment newInstance() {
        return new FrontendGroupSelectionFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the chosen position back to its adapter object to get the id that the enter button
        // will persist.
        FrontendGroupAdapterObject frontendGroup = (FrontendGroupAdapterObject) mCountrySpinnerAdapter.getItem(position);
        frontendGroupId = frontendGroup.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
