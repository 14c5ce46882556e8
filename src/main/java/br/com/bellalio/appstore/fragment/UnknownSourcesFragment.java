/*
 * Builds a warning screen about installing from unknown sources: it inflates its layout, fills one
 * description with the app name plus carrier from the frontend service, and wires a single button.
 * The button opens a system settings screen chosen by Android version and then finishes the host
 * activity.
 */
package br.com.bellalio.appstore.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.fragment.api.BaseFragment;

/**
 * Unknown Sources warning view.
 *
 */
public class UnknownSourcesFragment extends BaseFragment {

    /**
     * TAG
     */
    private static final String TAG = UnknownSourcesFragment.class
            .getSimpleName();

    // VIEWS

    private View mView;
    private Button mBtnRun;
    private TextView mTxtDescription4;

    /**
     * Method designated for create a UnknownSourcesFragment instance.
     *
     * @return a new UnknownSourcesFragment instance.
     */
    public static UnknownSourcesFragment newInstance() {

        return new UnknownSourcesFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.appstore_fragment_unknown_sources, container, false);

        // Must run before loadlisteners, which attaches a listener to the button found here.
        loadViewComponents();

        loadlisteners();

        return mView;
    }

    /**
     * Loading view objects on locals objects.
     */
    public void loadViewComponents() {

        mBtnRun = (Button) mView.findViewById(R.id.fragUnknownSources_btnRun);
        mTxtDescription4 = (TextView) mView
                .findViewById(R.id.fragUnknownSources_textDescription4);
        // The app name is passed as the format argument of the description string resource.
        mTxtDescription4.setText(getString(R.string.appstore_unknownSources_textDescription4, AppStoreApplication.getInstance().provideFrontendService().getAppNameWithCarrier()));
    }

    /**
     * Inserting listeners on views.
     */
    public void loadlisteners() {

        mBtnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From Honeycomb (API 11) up the security settings screen opens; older versions
                // get the application settings screen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                } else {
                    startActivity(new Intent(
                            Settings.ACTION_APPLICATION_SETTINGS));
                }

                // Finishes the hosting activity right after starting the settings activity, so
                // back navigation from settings does not return to this screen.
                mActivity.finish();
            }
        });
    }

}
