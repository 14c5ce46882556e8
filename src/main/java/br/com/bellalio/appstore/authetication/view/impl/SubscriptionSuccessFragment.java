/*
 * Shows the screen that follows a successful subscription: its confirm button closes the host
 * activity and its terms link opens the terms screen. After the views are bound, a presenter is
 * created with this fragment as its view and asked to load. It may then call back into
 * setTextFooter and showFooter to fill in and reveal the footer text. The presenter is released
 * when the fragment is destroyed.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.TermsActivity;
import br.com.bellalio.appstore.authetication.presenter.SubscriptionSuccessPresenter;
import br.com.bellalio.appstore.authetication.presenter.impl.SubscriptionSuccessPresenterImpl;
import br.com.bellalio.appstore.authetication.view.SubscriptionSuccessView;
import br.com.bellalio.appstore.fragment.api.BaseFragment;

public class SubscriptionSuccessFragment extends BaseFragment implements SubscriptionSuccessView {

    private SubscriptionSuccessPresenter mPresenter;
    private TextView mTextViewFooter ;

    public static SubscriptionSuccessFragment newInstance() {
        return new SubscriptionSuccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.appstore_fragment_subscription_success, container, false);
        // Kept as a field because the presenter's callbacks write to the footer after onCreateView
        // has set it up.
        mTextViewFooter = (TextView) view.findViewById(R.id.appstore_subscription_success_footer);
        final Button buttonStart = (Button) view.findViewById(R.id.appstore_subscription_success_card_button_confirm);
        final TextView buttonTermsUse = (TextView) view.findViewById(R.id.appstore_subscription_success_terms_use);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });


        buttonTermsUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTerms();
            }
        });


        // Created only after mTextViewFooter is assigned, so a callback made during loadView
        // already finds the footer view.
        mPresenter = new SubscriptionSuccessPresenterImpl(this);
        mPresenter.loadView();

        return view;
    }


    @Override
    public void onDestroy() {
        // Presenter is released before the base class tears down the fragment.
        mPresenter.onDestroy();
        super.onDestroy();
    }


    @Override
    public void setTextFooter(String textFooter) {
        mTextViewFooter.setText(textFooter);
    }

    @Override
    public void showFooter() {
        // Footer stays in whatever state the layout defines until the presenter asks for it to be
        // shown.
        mTextViewFooter.setVisibility(View.VISIBLE);
    }

    public void clickStart(){
        // mActivity is the host activity reference inherited from the base fragment; finishing it
        // closes the success screen.
        mActivity.finish();
    }

    public void openTerms(){
        TermsActivity.startActivity(mActivity);
    }


}
