/*
 * Lazily builds each frontend repository and the frontend service, then reuses that instance for
 * later calls on the same factory, using double-checked locking in each provider.
 * provideFrontendService takes the group, frontend, texts and country-info repositories from this
 * factory's own providers, plus the home repository and metrics service from the application
 * singleton. The selection presenter is not cached: a new one is returned on every call.
 */
package br.com.bellalio.appstore.factory;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.countryInfo.CountryInfoRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.interfaces.frontendTexts.FrontendTextsRepository;
import br.com.bellalio.appstore.presenter.FrontendSelectionPresenter;
import br.com.bellalio.appstore.presenter.FrontendSelectionPresenterImpl;
import br.com.bellalio.appstore.repository.CountryInfoRepositoryImpl;
import br.com.bellalio.appstore.repository.FrontendGroupRepository;
import br.com.bellalio.appstore.repository.FrontendRepositoryImpl;
import br.com.bellalio.appstore.repository.FrontendTextsRepositoryImpl;
import br.com.bellalio.appstore.repository.impl.FrontendGroupRepositoryImpl;
import br.com.bellalio.appstore.service.FrontendServiceImpl;

public class FrontendFactory {
    private CountryInfoRepository mCountryInfoRepository;
    private FrontendRepository mFrontendRepository;
    private FrontendGroupRepository mFrontendGroupRepository;
    private FrontendTextsRepository mFrontendTextsRepository;
    /**
     * Built on the first provideFrontendService call; it holds the same repository instances that
     * are cached in the fields above.
     */
    private FrontendService mFrontendService;

    public FrontendService provideFrontendService() {
        if (mFrontendService == null) {
            // The second null check inside the lock stops a thread that waited on the lock from
            // building another service after the first thread has set the field.
            synchronized (FrontendServiceImpl.class) {
                if (mFrontendService == null) {
                    // Calling this first also creates and caches any of the four repositories that
                    // have not been built yet.
                    mFrontendService = new FrontendServiceImpl(
                            provideFrontendGroupRepository(),
                            provideFrontendRepository(),
                            provideFrontendTextsRepository(),
                            provideCountryInfoRepository(),
                            AppStoreApplication.getInstance().provideHomeRepository(),
                            AppStoreApplication.getInstance().getMetricsFactory().providesMetricService());
                }
            }
        }
        return mFrontendService;
    }

    public FrontendRepository provideFrontendRepository() {
        if (mFrontendRepository == null) {
            // Each repository provider locks on its own implementation class, so building one
            // repository does not block the others.
            synchronized (FrontendRepositoryImpl.class) {
                if (mFrontendRepository == null) {
                    mFrontendRepository = new FrontendRepositoryImpl();
                }
            }
        }
        return mFrontendRepository;
    }

    public FrontendGroupRepository provideFrontendGroupRepository() {
        if (mFrontendGroupRepository == null) {
            synchronized (FrontendGroupRepositoryImpl.class) {
                if (mFrontendGroupRepository == null) {
                    mFrontendGroupRepository = new FrontendGroupRepositoryImpl();
                }
            }
        }
        return mFrontendGroupRepository;
    }

    public CountryInfoRepository provideCountryInfoRepository() {
        if (mCountryInfoRepository == null) {
            synchronized (CountryInfoRepositoryImpl.class) {
                if (mCountryInfoRepository == null) {
                    mCountryInfoRepository = new CountryInfoRepositoryImpl();
                }
            }
        }
        return mCountryInfoRepository;
    }

    public FrontendTextsRepository provideFrontendTextsRepository() {
        if (mFrontendTextsRepository == null) {
            synchronized (FrontendTextsRepositoryImpl.class) {
                if (mFrontendTextsRepository == null) {
                    mFrontendTextsRepository = new FrontendTextsRepositoryImpl();
                }
            }
        }
        return mFrontendTextsRepository;
    }

    public FrontendSelectionPresenter provideFrontendSelectionPresenter(){
        return new FrontendSelectionPresenterImpl();
    }
}
