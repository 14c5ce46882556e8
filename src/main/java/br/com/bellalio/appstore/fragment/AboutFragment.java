package br.com.bellalio.appstore.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.PackageUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.TermsActivity;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.interfaces.about.AboutView;
import br.com.bellalio.appstore.presenter.AboutPresenterImpl;
import br.com.bellalio.appstore.util.ShareUtil;

public class AboutFragment extends BaseFragment implements AboutView, View.OnClickListener {

    private static final String mProgressStatus = "progressStatus";
    private static final String mResponseCode = "responseCode";
    /**
     * Tap counts for the logo. Feedback toasts appear only for counts above the second constant,
     * and debug mode is saved only when the count equals this one, so this one must stay larger
     * than the second.
     */
    public static final int DEBUG_MODE_NUM_OF_CLICKS_TO_TURN_ON = 15;
    public static final int DEBUG_MODE_NUM_OF_CLICKS_TO_SHOW_FEEDBACK = 10;

    private View mViewAbout;
    private View mLogo;
    private TextView mTextViewTermsUse, mTextViewContactEmail;
    private Button mButtonShare;
    private AboutPresenterImpl mAboutPresenterImpl;

    private static final String mTag = AboutFragment.class.getSimpleName();
    /**
     * Application-wide context taken from the AppStoreApplication singleton when the fragment is
     * constructed. It is used for package version lookups, preference writes and the toast, so
     * none of these depend on the fragment being attached.
     */
    private final Context mContext = AppStoreApplication.getInstance();

    /**
     * Counts logo taps. It is reset to zero only in onCreateView, so it survives onResume but
     * restarts whenever the view is rebuilt.
     */
    private int easterEggCounter;
    /**
     * Reused across taps. It is null outside the 11 to 15 tap window, which makes showToast do
     * nothing there.
     */
    private Toast toast;

    public static AboutFragment newInstance() {
        AboutFragment aboutFragment = new AboutFragment();
        return aboutFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewAbout = inflater.inflate(R.layout.appstore_fragment_about, container, false);

        loadViewComponents();
        loadListeners();
        initializePresenterAndUpdateReceiver();
        // Runs after the view lookups and after presenter creation, because it needs both the
        // presenter and the terms TextView.
        mAboutPresenterImpl.shouldShowTerms();

        easterEggCounter = 0;
        return mViewAbout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadViewComponents() {
        mLogo = mViewAbout.findViewById(R.id.fragment_about_logo);
        mTextViewContactEmail = (TextView) mViewAbout.findViewById(R.id.fragment_about_textView_contact_email);
        mButtonShare = (Button) mViewAbout.findViewById(R.id.fragment_about_button_share);
        mButtonShare.setText(getString(
                R.string.appstore_about_button_text_share,
                AppStoreApplication.getInstance().provideFrontendService().getAppNameWithCarrier()));

        TextView mTextViewVersion = (TextView) mViewAbout.findViewById(R.id.fragment_about_textView_version);
        // Shows the version name and version code joined by a dash; for example, name 1.0 and code
        // 7 give 1.0-7.
        mTextViewVersion.setText(getString(R.string.appstore_about_text_version,
                PackageUtils.getVersion(mContext) + "-" + PackageUtils.getVersionCode(mContext, mContext.getPackageName())));

        TextView mTextViewCopyright = (TextView) mViewAbout.findViewById(R.id.fragment_about_textView_copyright);
        final String appName = AppStoreApplication.getInstance().provideFrontendService().getAppNameWithCarrier();
        mTextViewCopyright.setText(getString(R.string.appstore_about_text_copyright,appName));

        TextView mTextViewAboutDescription = (TextView) mViewAbout.findViewById(R.id.fragment_about_textView_description);
        mTextViewAboutDescription.setText(getString(R.string.appstore_about_text_description,
                AppStoreApplication.getInstance().provideFrontendService().getAppNameWithCarrier()));

        mTextViewTermsUse = (TextView) mViewAbout.findViewById(R.id.fragment_about_textView_terms_use);

        TextView mTextViewTitle = (TextView) mViewAbout.findViewById(R.id.fragment_about_textView_title);
        mTextViewTitle.setText(AppStoreApplication.getInstance().provideFrontendService().getFormattedStrings(R.string.logo_app_name));
    }

    private void loadListeners(){
        mTextViewTermsUse.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        mTextViewContactEmail.setOnClickListener(this);
        // The logo may be absent from the layout; in that case the debug-mode tap sequence can
        // never start.
        if (mLogo != null) {
            mLogo.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(final View view){
        switch (view.getId()){
            case R.id.fragment_about_textView_terms_use:
                mAboutPresenterImpl.termsUseRequested();
                break;
            case R.id.fragment_about_button_share:
                mAboutPresenterImpl.share();
                break;
            case R.id.fragment_about_textView_contact_email:
                mAboutPresenterImpl.sendEmail();
                break;
            case R.id.fragment_about_logo:
                setEasterEggCounter();
                // Called after the counter update so that the text set for this tap is the one
                // displayed.
                showToast();
                break;
            default:
                break;
        }
    }

    private void showToast() {
        if (toast != null){
            toast.show();
        }
    }

    // Logo taps past the feedback threshold show a hint; reaching the turn-on count enables debug mode.
    private void setEasterEggCounter() {
        easterEggCounter++;

        // Taps 1 to 10 and 16 onward land here and clear the toast, so nothing is shown; for
        // example, the 16th tap discards the toast left from the 15th.
        if (isOutOfRange(easterEggCounter)) {
            toast = null;
            return;
        }

        // Created once on the 11th tap and reused for taps 12 to 15, with each tap replacing the
        // text.
        if (toast == null) {
            toast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
        }

        // Checked before the feedback branch because 15 also passes the feedback test; only the
        // 15th tap writes the preference.
        if (shouldTurnDebugModeOn(easterEggCounter)) {
            PreferencesUtils.savePreference(mContext,
                    "br.com.bellalio.appstore.PREF_DEBUG_MODE_ON", true);
            if (isPreloaded()) {
                toast.setText("Hoje sim! Preloaded App");
            } else {
                toast.setText("Hoje n\u00e3\u00e3\u00e3\u00e3\u00e3\u00e3\u00e3o! Not Preloaded");
            }

        } else if (shouldShowFeedBackGettingThere(easterEggCounter)) {
            toast.setText("Hoje não!");
        }
    }

    private boolean isPreloaded() {
        boolean isPreloaded = false;
        // Falls back to false when the setting lookup throws SettingNotFoundException.
        try {
            isPreloaded = DeviceData.isPreloaded(mContext);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isPreloaded;
    }

    @Override
    public void redirectToTermsActivity() {
        TermsActivity.startActivity(mActivity);
    }

    @Override
    public void sendEmail(String address, String subject) {
        Intent Email = new Intent(Intent.ACTION_SEND);
        // The rfc822 type narrows the chooser to apps that handle email. EXTRA_EMAIL expects an
        // array, so the single address is wrapped in one.
        Email.setType("message/rfc822");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        Email.putExtra(Intent.EXTRA_SUBJECT, subject);
        mActivity.startActivity(Intent.createChooser(Email, mActivity.getString(R.string.appstore_about_text_contact_title)));
    }

    @Override
    public void showTerms() {
        mTextViewTermsUse.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTerms() {
        mTextViewTermsUse.setVisibility(View.GONE);
    }

    @Override
    public void showChosserShare(String title, String message) {
        ShareUtil.share(mActivity, title, message);
    }

    private void initializePresenterAndUpdateReceiver(){
        mAboutPresenterImpl = new AboutPresenterImpl(this);
    }

    private IntentFilter loadActionIntentFilter(IntentFilter intentFilter, String... actions){
        // Adds each action to the given filter and returns that same filter; with no actions it
        // comes back unchanged.
        for (String a: actions)
            intentFilter.addAction(a);

        return intentFilter;
    }

    private boolean isOutOfRange(int easterEggCounter) {
        // True outside the range 11 to 15; for example, 10 fails the lower bound and 16 exceeds
        // the upper.
        return easterEggCounter > DEBUG_MODE_NUM_OF_CLICKS_TO_TURN_ON
                || easterEggCounter <= DEBUG_MODE_NUM_OF_CLICKS_TO_SHOW_FEEDBACK;
    }

    private boolean shouldShowFeedBackGettingThere(int easterEggCounter) {
        return easterEggCounter > DEBUG_MODE_NUM_OF_CLICKS_TO_SHOW_FEEDBACK;
    }

    private boolean shouldTurnDebugModeOn(int easterEggCounter) {
        return easterEggCounter == DEBUG_MODE_NUM_OF_CLICKS_TO_TURN_ON;
    }
}
