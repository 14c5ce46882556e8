/*
 * Reloads the home after user information changes: the constructor runs execute at once, which
 * prepares the view and requests the home through a newly built auth service. The answer arrives
 * as one of four bus events; either success event closes the view and either error event shows an
 * error. Because the request starts in the constructor, onStart must register the presenter before
 * the answer is posted, as Otto does not deliver events to subscribers that register later.
 * onDestroy unregisters the presenter and drops the view.
 */
package br.com.bellalio.appstore.presenter.impl;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.authetication.service.AuthService;
import br.com.bellalio.appstore.authetication.service.impl.AuthServiceImpl;
import br.com.bellalio.appstore.events.RequestPrivateHomeErrorEvent;
import br.com.bellalio.appstore.events.RequestPrivateHomeSuccessEvent;
import br.com.bellalio.appstore.events.RequestPublicErrorEvent;
import br.com.bellalio.appstore.events.RequestPublicSuccessEvent;
import br.com.bellalio.appstore.factory.FrontendFactory;
import br.com.bellalio.appstore.interfaces.infoUser.ReloadInfoUserView;
import br.com.bellalio.appstore.presenter.ReloadInfoUserPresenter;
import br.com.bellalio.appstore.util.BusProvider;

import com.squareup.otto.Subscribe;

public class ReloadInfoUserPresenterImpl implements ReloadInfoUserPresenter {
    private static final String TAG = "ReloadInfoUserPresenterImpl";

    private ReloadInfoUserView reloadInfoUserView;
    private AuthService authService;

    public ReloadInfoUserPresenterImpl(ReloadInfoUserView reloadInfoUserView) {
        this.reloadInfoUserView = reloadInfoUserView;
        // Running execute here means the view must already accept initView and loadComponents
        // while the presenter is being built.
        execute();
    }

    @Override
    public void onStart() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            // A registration failure is shown to the user as an error, because without the bus the
            // reload result cannot arrive.
            LogUtil.debug(TAG, "onResume() - Registering in Otto");
            reloadInfoUserView.showError();
        }
    }

    @Override
    public void onDestroy() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            LogUtil.error(TAG, "onStop() - Is Otto Registered? ", e);
        } finally {
            // The view reference is cleared in finally, so it is dropped even when unregistering
            // throws.
            reloadInfoUserView = null;
        }
    }

    @Override
    public void execute() {
        init();
        requestHome();
    }

    @Override
    public void init() {
        reloadInfoUserView.initView();
        reloadInfoUserView.loadComponents();
    }

    @Override
    public void requestHome() {
        // A new AuthServiceImpl is built for each request, replacing any earlier instance.
        authService = new AuthServiceImpl(new FrontendFactory().provideFrontendService());
        authService.requestHome();
    }

    @Subscribe
    @Override
    public void successReload(RequestPrivateHomeSuccessEvent requestSuccess) {
        reloadInfoUserView.finishView();
    }

    /**
     * A home without user data (the public home) is reloaded too: the screen closes as well.
     */
    @Subscribe
    public void successReload(RequestPublicSuccessEvent requestSuccess) {
        reloadInfoUserView.finishView();
    }

    @Subscribe
    @Override
    public void errorReload(RequestPrivateHomeErrorEvent errorEvent) {
        reloadInfoUserView.showError();
    }

    @Subscribe
    @Override
    public void errorReload(RequestPublicErrorEvent errorEvent) {
        reloadInfoUserView.showError();
    }
}
