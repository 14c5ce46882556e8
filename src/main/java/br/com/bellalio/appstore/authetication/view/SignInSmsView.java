/*
 * Declares what an SMS sign-in screen must do: expose its phone and code EditText fields, and
 * toggle the phone field, the DDD field and the confirm button. It also shows sending and
 * countdown progress and sets price and payment texts on list items. It reports success as a
 * string map or passes a MsisdnBean to manual registration.
 */
package br.com.bellalio.appstore.authetication.view;

import android.widget.EditText;

import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.model.MsisdnBean;

import java.util.Map;

public interface SignInSmsView {

    /**
     * Constants meant as the clickOption argument of showDialog.
     */
    int DIALOG_CLICK_DISMISS = 0;

    int DIALOG_CLICK_DISMISS_AND_TRY_AGAIN = 1;

    void loadComponents();

    void resultSuccess(Map<String,String> bundle);

    void showDialog(int clickOption, MessageDialog messageDialog);

    EditText getPhoneField();

    EditText getCodeField();

    void enablePhoneField();

    void disablePhoneField();

    void disableDDDField();

    void enableDDDField();

    void enableConfirmButton();

    void disableConfirmButton();

    void loadListeners();

    void showSendingDialog();

    void hideSendingDialog();

    void showTryAgainButton(int visibility);

    void showWaitingMessage(int max);

    void setMaxProgressSpinnerCountdown(int max);

    void updateProgressText(String progressText);

    void updateProgressSpinnerCountdown(int c);

    void showCountdownTimerView();

    void hideCountdownTimeView();

    void showPriceMessageCustom(String userPricePoint);

    void setListItemPriceText();

    void setListItemNoCreditCardText();

    void setListItemPriceCreditCardText(String priceMessage);

    void setListItemPriceCarrierBillingText(String priceMessage);

    void setListItemCreditCardText();

    void redirectToManualRegistrationScreen(MsisdnBean frontBean);
}
