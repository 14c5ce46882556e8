/*
 * Handles About-screen actions by calling the view: opening or showing the terms, sharing the app
 * and composing a contact email. The share and email texts come from string resources read through
 * the application instance, and the share text also carries the app name that the frontend service
 * reports for the current carrier.
 */
package br.com.bellalio.appstore.presenter;

import android.content.Context;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.interfaces.about.AboutPresenter;
import br.com.bellalio.appstore.interfaces.about.AboutView;
import br.com.bellalio.appstore.service.AboutServiceImpl;
import br.com.bellalio.appstore.service.retrofit.HttpCons;

public class AboutPresenterImpl implements AboutPresenter{

    private static final String mTag = AboutPresenterImpl.class.getSimpleName();

    public AboutServiceImpl mAboutServiceImpl;
    /**
     * This is taken from the application singleton when the presenter is built, so every string is
     * resolved with the application context and not with the view's.
     */
    private final Context mContext = AppStoreApplication.getInstance();
    private final AboutView mViewAbout;

    public AboutPresenterImpl(AboutView viewAbout){
        mViewAbout = viewAbout;
        mAboutServiceImpl = new AboutServiceImpl();
    }

    @Override
    public void termsUseRequested() {
        mViewAbout.redirectToTermsActivity();
    }

    @Override
    public void share() {

        String codeProduct = AppStoreApplication.getInstance().provideFrontendService().getAppNameWithCarrier();

        String subject = mContext.getString(R.string.appstore_about_text_share);
        // The share resource is a format string whose two arguments are filled, in this order, by
        // the app name and the link resource.
        String message = mContext.getString(R.string.appstore_button_textShare, codeProduct,
                AppStoreApplication.getInstance().getString(R.string.appstore_button_textShare_link));

        mViewAbout.showChosserShare(subject, message);

    }

    /**
     * Maps an HTTP status to a message: 401 gets its own text, and any other code, such as 500,
     * falls back to the default download error.
     */
    private String getMessageFail(final int code) {

        if (code == HttpCons.HTTP_STATUS_UNAUTHORIZED) return mContext.getString(R.string.appstore_toast_default_errorCode401);

        return mContext.getString(R.string.appstore_toast_default_downloadError);
    }


    @Override
    public void sendEmail() {

        String emailTo = mContext.getString(R.string.appstore_about_text_contact_email);
        String subject = mContext.getString(R.string.appstore_about_text_contact_subject);

        mViewAbout.sendEmail(emailTo, subject);
    }

    @Override
    public void shouldShowTerms() {
        mViewAbout.showTerms();
    }
}
