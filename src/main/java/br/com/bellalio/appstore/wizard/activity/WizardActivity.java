/*
 * Runs the start wizard in one of two modes, chosen once in onCreate from the URL extra: a web
 * page shown in a WebView, or native pages in a ViewPager. In pager mode, onStart registers on the
 * bus and requests the pages, and the event handler fills mPages, which the inner adapter reads by
 * position. The button texts then follow the selected page, falling back to the defaults from the
 * same event. Next either runs the page's own action, moves forward or ends the wizard, while the
 * already-subscribed button leads to sign-in and then back to the splash.
 */
package br.com.bellalio.appstore.wizard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.events.LoadWizardPagesSuccessfullyEvent;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.wizard.model.PageWizardDTO;
import br.com.bellalio.appstore.wizard.service.WizardService;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-page wizard: the pages come from WizardService.loadWizardPages (LoadWizardPagesSuccessfully
 * event), or, when the configuration enables it, a web page. Its end marks the wizard as seen and
 * restarts from the splash, like VitrineWizardActivity; Back on the first page returns
 * ResultCodes.BACK_FROM_WIZARD.
 */
public class WizardActivity extends BaseActivity {

    /**
     * The URL travels under the shared web-view extra name; a missing or empty value selects pager
     * mode.
     */
    private static final String EXTRA_WEB_WIZARD_URL = ExtraNames.EXTRA_WEB_VIEW_URL;

    private WizardService mWizardService;

    private ViewPager mViewPager;
    private Button mButtonNext;
    private Button mButtonAlreadySubscribe;

    /**
     * Shared with WizardPagerAdapter, which reads it by position; it is filled only in
     * onLoadWizardPages, just before a new adapter is set.
     */
    private final List<PageWizardDTO> mPages = new ArrayList<>();
    /**
     * Fallback text for the Next button, from the load event, used when a page has no text of its
     * own.
     */
    private String mDefaultButtonNext;
    private String mDefaultButtonAlreadySubscribe;
    /**
     * Keeps onStart from asking for the pages again after each stop and start; being a plain
     * field, it starts false again if the activity is recreated.
     */
    private boolean mPagesLoaded;
    private String mWebWizardUrl;

    /**
     * @param webWizardUrl the page of the web wizard, or null for the wizard pages
     */
    public static void startForResult(Activity activity, String webWizardUrl, int requestCode) {
        Intent intent = new Intent(activity, WizardActivity.class);
        // A null URL is stored as a null extra, so getStringExtra returns null and the wizard
        // opens in pager mode.
        intent.putExtra(EXTRA_WEB_WIZARD_URL, webWizardUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_wizard, false);
        hideActionBar();

        mWizardService = AppStoreApplication.getInstance().provideWizardService();
        mWebWizardUrl = getIntent().getStringExtra(EXTRA_WEB_WIZARD_URL);

        mViewPager = (ViewPager) findViewById(R.id.appstore_screen_wizard_pager);
        mButtonNext = (Button) findViewById(R.id.appstore_screen_wizard_button_next);
        mButtonAlreadySubscribe = (Button) findViewById(R.id.appstore_screen_wizard_button_already_subscribe);

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });
        mButtonAlreadySubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAlreadySubscribe();
            }
        });

        // In web mode no page listener is added, because the buttons do not depend on any page and
        // Next simply ends the wizard.
        if (!TextUtils.isEmpty(mWebWizardUrl)) {
            showWebWizard();
        } else {
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateButtons();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
        // The event is posted from within loadWizardPages, so the activity registers first.
        if (TextUtils.isEmpty(mWebWizardUrl) && !mPagesLoaded) {
            // Until the first event arrives, every onStart asks again, so a load whose event came
            // while the activity was stopped is retried.
            mWizardService.loadWizardPages();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once unregistered, the activity gets no events, so a page event posted while it is
        // stopped does not reach it.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onLoadWizardPages(LoadWizardPagesSuccessfullyEvent event) {
        // The flag is set even when the event brings no usable page, in which case the wizard ends
        // at once below.
        mPagesLoaded = true;
        mDefaultButtonNext = event.getButtonNext();
        mDefaultButtonAlreadySubscribe = event.getButtonSubscribe();

        mPages.clear();
        if (event.getPages() != null) {
            for (PageWizardDTO page : event.getPages()) {
                // PageFactory yields null for an unknown page type.
                if (page != null) {
                    mPages.add(page);
                }
            }
        }
        // With no usable page, the wizard is still marked as seen and the app goes on through the
        // splash.
        if (mPages.isEmpty()) {
            finishWizard();
            return;
        }
        mViewPager.setAdapter(new WizardPagerAdapter());
        updateButtons();
    }

    private void showWebWizard() {
        mViewPager.setVisibility(View.GONE);
        mButtonAlreadySubscribe.setVisibility(View.GONE);
        WebView webView = (WebView) findViewById(R.id.appstore_screen_wizard_web_view);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mWebWizardUrl);
    }

    private PageWizardDTO currentPage() {
        int position = mViewPager.getCurrentItem();
        // Null before the pages arrive: the current item is 0 while mPages is empty.
        return position < mPages.size() ? mPages.get(position) : null;
    }

    private boolean isLastPage() {
        // With 3 pages, position 2 gives 2 >= 2, so it is the last page; with no pages, 0 >= -1 is
        // also true.
        return mViewPager.getCurrentItem() >= mPages.size() - 1;
    }

    private void updateButtons() {
        PageWizardDTO page = currentPage();
        if (page == null) {
            return;
        }
        // The page's own text wins; for example, a page with an empty Next text shows
        // mDefaultButtonNext.
        mButtonNext.setText(!TextUtils.isEmpty(page.getTextButtonNext()) ? page.getTextButtonNext() : mDefaultButtonNext);

        // A page without that text (the single vertical page) has no already-subscribed button.
        if (!TextUtils.isEmpty(page.getTextButtonAlreadySubscribe())) {
            mButtonAlreadySubscribe.setText(page.getTextButtonAlreadySubscribe());
            mButtonAlreadySubscribe.setVisibility(View.VISIBLE);
        } else {
            mButtonAlreadySubscribe.setVisibility(View.GONE);
        }
    }

    private void onClickNext() {
        // In web mode Next ends the wizard no matter what the web page shows.
        if (!TextUtils.isEmpty(mWebWizardUrl)) {
            finishWizard();
            return;
        }
        PageWizardDTO page = currentPage();
        // A page action replaces the default step entirely: the pager neither advances nor
        // finishes, so the action must move on by itself.
        if (page != null && page.getActionNext() != null) {
            page.getActionNext().run();
        } else if (isLastPage()) {
            finishWizard();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * A subscriber signs in; the start flow then restarts from the splash.
     */
    private void onClickAlreadySubscribe() {
        PageWizardDTO page = currentPage();
        // A page action here also skips marking the wizard as seen and opening sign-in.
        if (page != null && page.getActionAlreadySubscribe() != null) {
            page.getActionAlreadySubscribe().run();
            return;
        }
        // Marked as seen before sign-in, so the splash that follows does not send the user back
        // into the wizard.
        mWizardService.persistWizardViewed();
        AuthActivity.startActivityForResult(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from sign-in, including a cancel, restarts from the splash.
        if (requestCode == AuthActivity.REQUEST_CODE) {
            SplashActivity.startWithClearTop(this);
        }
    }

    private void finishWizard() {
        // Persisted before leaving so the splash does not route back into the wizard.
        mWizardService.persistWizardViewed();
        SplashActivity.startWithClearTop(this);
    }

    @Override
    public void onBackPressed() {
        // In web mode the pager is GONE, so Back always leaves with BACK_FROM_WIZARD; in pager
        // mode it first steps back one page at a time.
        if (mViewPager.getVisibility() == View.VISIBLE && mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            return;
        }
        setResult(ResultCodes.BACK_FROM_WIZARD);
        finish();
    }

    private class WizardPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so the key and the view are
            // matched by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageWizardDTO page = mPages.get(position);
            // Inflated unattached and then added by hand, because the pager expects
            // instantiateItem to put the view into the container.
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.appstore_screen_wizard_page, container, false);
            setTextOrHide((TextView) view.findViewById(R.id.appstore_screen_wizard_page_title), page.getTitle());
            setTextOrHide((TextView) view.findViewById(R.id.appstore_screen_wizard_page_text), page.getText());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void setTextOrHide(TextView textView, String text) {
            // Each position gets a freshly inflated view, so a view hidden for one page never
            // carries over to another.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
            }
        }
    }
}
