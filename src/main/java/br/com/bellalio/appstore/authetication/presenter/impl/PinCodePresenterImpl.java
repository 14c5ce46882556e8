/*
 * Presenter for the PIN entry screen. inject(PinCodeView) must run before start(), because start()
 * and every callback write to the view. start() registers with the event bus, shows the formatted
 * phone number, wires listeners and passes the configured PIN length to the view. stop() undoes
 * the registration. While the user types, the validate button follows isPinCodeValid. Validation
 * logs a metric, encodes the PIN together with the phone number, and hands a non-empty result back
 * to the view as the SMS token.
 */
package br.com.bellalio.appstore.authetication.presenter.impl;

import android.text.TextUtils;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.authetication.presenter.PinCodePresenter;
import br.com.bellalio.appstore.authetication.service.PinCodeService;
import br.com.bellalio.appstore.authetication.service.impl.PinCodeServiceImpl;
import br.com.bellalio.appstore.authetication.view.PinCodeView;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationService;
import br.com.bellalio.appstore.interfaces.frontend.FrontendRepository;
import br.com.bellalio.appstore.mediadetails.presenter.BasePresenter;
import br.com.bellalio.appstore.model.MsisdnBean;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.UIFormatterUtils;

public class PinCodePresenterImpl implements PinCodePresenter{

    private static final String TAG = PinCodePresenterImpl.class.getName();

    private PinCodeView view;
    private PinCodeService service;
    private ConfigurationService configurationService;
    private MsisdnBean msisdnBean;
    private IMetricsService metricsService;
    private FrontendRepository frontendRepository;

	public PinCodePresenterImpl(MsisdnBean msisdnDataBean) {
		this.msisdnBean = msisdnDataBean;
        // A default service is built here. The inject overloads can replace it, and the
        // configuration service, after construction.
        this.service = new PinCodeServiceImpl();
        this.configurationService = AppStoreApplication.getInstance().provideConfigurationService();
        this.metricsService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();
        this.frontendRepository = AppStoreApplication.getInstance().getFrontendFactory().provideFrontendRepository();
	}

    @Override
	public void start() {
        // This registration must be paired with stop(); otherwise the bus keeps a reference to
        // this presenter.
        BusProvider.getInstance().register(this);
        String msisdn = UIFormatterUtils.getMsisdnFormatted(msisdnBean.getMsisdnValue());
		view.showView(msisdn);
		view.loadListeners();
        // The same configured size is read again on every isPinCodeValid call, so the view limit
        // and the validation rule stay in step.
        view.setPinCodeSize(configurationService.recoverPinCodeSize());
	}

	@Override
	public void stop() {
        BusProvider.getInstance().unregister(this);
	}

	@Override
	public BasePresenter<PinCodeView> inject(PinCodeView view) {
		this.view = view;
		return this;
	}

    @Override
    public BasePresenter<PinCodeView> inject(PinCodeService pinCodeService) {
        this.service = pinCodeService;
        return this;
    }

    @Override
    public BasePresenter<PinCodeView> inject(ConfigurationService configurationService) {
        this.configurationService = configurationService;
        return this;
    }

    @Override
    public void validateCode(String pinCode) {

        // The event is logged before encoding, so it is recorded even when encoding yields
        // nothing.
        metricsService.logEvent("VALIDATE_PINCODE",
                new AnalyticsCustomEventBuilder()
                        .with("msisdn", msisdnBean.getMsisdnValue())
                        .with("frontend", frontendRepository.recoverSelectedId()));

       String encodedPinCode = service.encodePinCode(msisdnBean.getMsisdnValue(), pinCode);
        // A null or empty encoded PIN leaves the view untouched; no error is shown from here.
        if(!TextUtils.isEmpty(encodedPinCode)) {
            this.view.returnWithSMSToken(encodedPinCode);
        }
    }

    @Override
    public void onPinCodeEdit(String pinCode){
        if(isPinCodeValid(pinCode)){
            view.enableButtonValidate();
        }else{
            view.disableButtonValidate();
        }
    }

    @Override
    public void onPinCodeIMEActionGo(String pinCode){
        // The keyboard Go action validates directly, without touching the button state, and
        // silently ignores an invalid PIN.
        if(isPinCodeValid(pinCode)){
            validateCode(pinCode);
        }
    }

    @Override
    public boolean isPinCodeValid(String pinCode){
        // The length is a minimum, not an exact match. With a configured size of 4, "123" fails
        // while "1234" and "12345" pass. isEmpty also rejects null.
        return !TextUtils.isEmpty(pinCode) && pinCode.length() >= configurationService.recoverPinCodeSize();
    }
}
