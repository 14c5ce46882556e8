/*
 * Presenter contract for a pin-code view, extending BasePresenter with validation and edit
 * handlers. Its two inject overloads take a ConfigurationService and a PinCodeService and return
 * the presenter as a BasePresenter, so calls can be chained.
 */
package br.com.bellalio.appstore.authetication.presenter;

import br.com.bellalio.appstore.authetication.service.PinCodeService;
import br.com.bellalio.appstore.authetication.view.PinCodeView;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationService;
import br.com.bellalio.appstore.mediadetails.presenter.BasePresenter;

/**
 * Receives every requests from the view side, and do the necessary commands.
 */
public interface PinCodePresenter extends BasePresenter<PinCodeView> {

    boolean isPinCodeValid(String pinCode);

    void onPinCodeEdit(String pinCode);

    void onPinCodeIMEActionGo(String pinCode);

    void validateCode(String pinCode);

    BasePresenter<PinCodeView> inject(ConfigurationService configurationService);

    BasePresenter<PinCodeView> inject(PinCodeService pinCodeService);
}
