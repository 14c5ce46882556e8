package br.com.bellalio.appstore.fragment.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: keeps the host activity in mActivity while attached and a shared
 * progress dialog slot.
 */
public class BaseFragment extends Fragment {

    /**
     * The host activity; null before onAttach and after onDetach.
     */
    protected Activity mActivity;

    protected ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        refreshActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Reads the host activity again (null when the fragment is not attached).
     */
    protected void refreshActivity() {
        mActivity = getActivity();
    }
}
