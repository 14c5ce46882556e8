/*
 * Keeps subscription state in step with the shared event bus. The constructor registers the
 * instance, so its @Subscribe handlers receive LoadSubscriberHttp success and error events, save
 * the home on success, and repost them as LoadSubscriberService events. subscribe and
 * subscribeByVoucher hand the MSISDN or voucher to SubscriptionRepositoryHttp. checkSubscription
 * instead calls the home endpoint directly and reports through its own callback with the same
 * service-level events. onDestroy unregisters from the bus and drops the subscription and home
 * repositories, so methods that use them must not run afterwards.
 */
package br.com.bellalio.appstore.authetication.service.impl;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.authetication.repository.SubscriptionRepositoryHttp;
import br.com.bellalio.appstore.authetication.service.SubscriptionService;
import br.com.bellalio.appstore.events.LoadSubscriberHttpError;
import br.com.bellalio.appstore.events.LoadSubscriberHttpSuccess;
import br.com.bellalio.appstore.events.LoadSubscriberServiceError;
import br.com.bellalio.appstore.events.LoadSubscriberServiceSuccess;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.mediadetails.repository.UserRepository;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.SubscriptionBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.home.HomeAsynRetrofitFacade;
import br.com.bellalio.appstore.util.BusProvider;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionServiceImpl implements SubscriptionService {

    private SubscriptionRepositoryHttp mSubscriptionRepositoryHttp;
    private HomeRepository mHomeRepository;
    private UserRepository mUserRepository;
    protected static final String TAG = SubscriptionServiceImpl.class.getSimpleName();
    private MessageRepository messageRepository;

    /**
     * Registration happens first, and the instance stays on the bus until onDestroy is called.
     */
    public SubscriptionServiceImpl(HomeRepository homeRepository, SubscriptionRepositoryHttp subscriptionRepositoryHttp, UserRepository userRepository, MessageRepository messageRepository) {
        BusProvider.getInstance().register(this);
        mSubscriptionRepositoryHttp = subscriptionRepositoryHttp;
        mHomeRepository = homeRepository;
        mUserRepository = userRepository;
        this.messageRepository = messageRepository;
    }


    @Override
    public void subscribe(String userMsisdn) {
        mSubscriptionRepositoryHttp.putSubscription(userMsisdn);
    }

    @Override
    public boolean isUserOnTrial() {
        // False when no user state is stored; true only when the stored status is TRIAL.
        return (mHomeRepository.loadStateUser() != null
                && mHomeRepository.loadStateUser().getSubscriptionStatus() == SubscriptionBean.STATUS.TRIAL);
    }

    @Override
    @Subscribe
    public void onLoadSubscriberHttpSuccess(LoadSubscriberHttpSuccess event) {
        HomeBean homeBean = event.getHomeBean();
        // A home that cannot be saved becomes a service error with the generic try-again dialog,
        // even though the HTTP call succeeded.
        if (mHomeRepository.saveHome(homeBean)) {
            BusProvider.getInstance().post(new LoadSubscriberServiceSuccess());
        } else {
            BusProvider.getInstance().post(new LoadSubscriberServiceError(messageRepository.getErrorGenericWithTryAgain()));
        }
    }

    @Override
    @Subscribe
    public void onLoadSubscriberHttpError(LoadSubscriberHttpError event) {
        // Forwards the HTTP layer's dialog unchanged.
        BusProvider.getInstance().post(new LoadSubscriberServiceError(event.getMessageDialog()));
    }

    @Override
    public boolean isUserAuthenticated() {
        return mUserRepository.isAuthenticated();
    }

    @Override
    public boolean isUserNotAuthenticated() {
        return mUserRepository.isNotAuthenticated();
    }

    @Override
    public boolean isNotSubscribed() {
        return mUserRepository.isNotSigned();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        mSubscriptionRepositoryHttp.onDestroy();
        mSubscriptionRepositoryHttp = null;
        mHomeRepository = null;
    }

    /**
     * Success requires a 2xx status, a saved home, and a recovered home whose user is subscribed.
     * For example, a saved home whose user is not subscribed still ends in onGenericError and the
     * generic try-again dialog.
     */
    private Callback<HomeBean> getCallback() {
        return new GenericCallback<HomeBean>() {

            @Override
            public void onResponse(Call<HomeBean> call, Response<HomeBean> response) {
                if (response.isSuccessful() && AppStoreApplication.homeRepository().saveHome(response.body())) {
                    HomeBean homeBean = AppStoreApplication.homeRepository().recoverHome();
                    if (homeBean != null && homeBean.user != null && homeBean.user.isUserSubscribed()) {

                        BusProvider.getInstance().post(new LoadSubscriberServiceSuccess());
                        return;
                    }
                }
                onGenericError(response);
            }

            @Override
            public void onFailure(Call<HomeBean> call, Throwable t) {
                // Logs the URL and message, and reports the throwable to Crashlytics before
                // posting the error event.
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                BusProvider.getInstance().post(new LoadSubscriberServiceError(messageRepository.getErrorGenericWithTryAgain()));
            }

            @Override
            public void onGenericError(Response<HomeBean> response) {
                BusProvider.getInstance().post(new LoadSubscriberServiceError(messageRepository.getErrorGenericWithTryAgain()));
            }
        };
    }

    @Override
    public void checkSubscription() {
        HomeAsynRetrofitFacade facade = new HomeAsynRetrofitFacade();
        facade.doHome(getCallback(), AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders(), "");
    }

    @Override
    public void subscribeByVoucher(String msisdnCode) {
        mSubscriptionRepositoryHttp.putSubscriptionByVoucher(msisdnCode);
    }


}
