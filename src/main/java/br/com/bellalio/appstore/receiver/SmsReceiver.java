/*
 * Reads incoming SMS during sign-in and extracts a pincode from the message. The text is checked
 * against the prefix and suffix regexes of the sign-in SMS configuration. The code is posted as a
 * SignInActionEvent on the bus only while the owning activity has window focus. The configuration
 * is read once in the constructor, so later configuration changes do not reach an existing
 * receiver.
 */
package br.com.bellalio.appstore.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.events.SignInActionEvent;
import br.com.bellalio.appstore.model.SignInSMSConfigurationBean;
import br.com.bellalio.appstore.util.BusProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {


    /**
     * Indexes into the array from getPatternsToExtractPincode: the prefix pattern must be found
     * first, and the suffix pattern supplies the code.
     */
    private static final int TELCO_PREFIX = 0;
    private static final int PINCODE_SUFFIX = 1;

    private static final String TAG = SmsReceiver.class.getSimpleName();
    private String[] mSmsSenders = AppStoreApplication.getInstance().getResources().getStringArray(R.array.appstore_sms_senders_array);
    private String mMessageBody = "";
    /**
     * Not reset between messages, so when extraction finds nothing, the earlier value, or the
     * initial empty string, is what gets posted.
     */
    private String mSmsCode = "";

    SignInSMSConfigurationBean mSMSConfig;

    private Activity mActivity;

    public SmsReceiver(Activity parentActivity) {
        this.mActivity = parentActivity;

        mSMSConfig = AppStoreApplication.getInstance().provideConfigurationService().getSignInSMSConfiguration();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "SMS recebido!");
        //---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        String infos = "";
        if (bundle != null) {
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdus.length];
            // Cleared on each broadcast because a long SMS arrives as several PDUs, whose bodies
            // are joined in order into one text.
            mMessageBody = "";

            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                infos += "SMS from ";
                infos += msgs[i].getOriginatingAddress();
                infos += " :";
                infos += "\n";
                mMessageBody += msgs[i].getMessageBody().toString();
            }

            LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "SMS recebido! Infos: " + infos);

            // Valid means the prefix regex and the suffix regex each match somewhere in the text,
            // in any order.
            if (isValid(mMessageBody)) {
                // If the only-number regex finds a match anywhere, the whole body becomes the
                // code; otherwise the first suffix match does.
                if (!isOnlyNumber(mMessageBody))
                    extractAppropriatePincode(mMessageBody, getPatternsToExtractPincode());
                else
                    mSmsCode = mMessageBody;
                // A code arriving while the screen is unfocused is not posted, but the broadcast
                // is still aborted.
                if (mActivity.hasWindowFocus())
                    BusProvider.getInstance().post(new SignInActionEvent(mSmsCode));
                // For an ordered SMS broadcast, this stops receivers of lower priority from
                // getting the message.
                this.abortBroadcast();
            } else
                LogUtil.debug(TAG, "LOG_AUTH_PROCCESSnão enviou a mensagem");
        }
    }

    private boolean isValid(String smsContent) {
        boolean isValid = false;
        if (smsContent != null && !smsContent.isEmpty()) {
            isValid = isRegexMatching(smsContent);
        }

        return isValid;
    }

    private boolean isRegexMatching(String smsContent) {
        // A syntax error in the configured prefix or suffix throws PatternSyntaxException here,
        // outside any catch.
        boolean match = Pattern.compile(mSMSConfig.getPrefix()).matcher(smsContent).find();
        match &= Pattern.compile(mSMSConfig.getSuffix()).matcher(smsContent).find();

        return match;
    }


    private boolean isOnlyNumber(String smsContent) {

        String regex = AppStoreApplication.getInstance().getString(R.string.sms_authorization_its_only_number);

        return Pattern.compile(regex).matcher(smsContent).find();
    }

    private Pattern[] getPatternsToExtractPincode() {
        return new Pattern[]{
                Pattern.compile(mSMSConfig.getPrefix()),
                Pattern.compile(mSMSConfig.getSuffix())};
    }

    /**
     * The prefix only needs to be found; the code is the first suffix match anywhere in the text,
     * not the text after the prefix. For example, prefix "Code:" with suffix "\d{6}" turns "Code:
     * 123456" into "123456".
     */
    private void extractAppropriatePincode(String smsContent, Pattern... patterns) {

        try {
            Pattern regex = patterns[TELCO_PREFIX];
            Matcher regexMatcher = regex.matcher(smsContent);

            if (regexMatcher.find()) {
                LogUtil.debug(TAG, "Start index: " + regexMatcher.start());
                LogUtil.debug(TAG, " End index: " + regexMatcher.end() + " ");
                LogUtil.debug(TAG, regexMatcher.group());

                regex = patterns[PINCODE_SUFFIX];
                regexMatcher = regex.matcher(smsContent);

                if (regexMatcher.find()) {
                    mSmsCode = regexMatcher.group(0);
                }
            }

        } catch (Exception e) {
            // Any failure here, such as a pattern array shorter than two, leaves mSmsCode as it
            // was.
            LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Código inválido recebido por SMS.");
        }

    }


}
