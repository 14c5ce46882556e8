/*
 * Builds one heartbeat payload from the current device state using the stored Context. The start
 * date is the current epoch time in milliseconds as a decimal string. User, application, cell and
 * telephone details and the Firebase registration id each come from ImAliveUtil.
 */
package br.com.bellalio.im.alive.factory;

import android.content.Context;

import br.com.bellalio.im.alive.model.ImAliveBean;
import br.com.bellalio.im.alive.util.ImAliveUtil;

import java.util.Calendar;

public class ImAliveFactory {

    private Context mContext;

    public ImAliveFactory(Context context) {
        this.mContext = context;
    }

    /**
     * The frontend string goes only into the application part. Location and the Google account
     * flag are never set here, so they stay null. create() throws IllegalStateException if
     * ImAliveUtil returns null user, application or telephone info.
     */
    public ImAliveBean createImAliveData(String frontend)
    {
        return new ImAliveBean.Builder()
            .startDate("" + Calendar.getInstance().getTimeInMillis())
            .userInfo(ImAliveUtil.getUserInfo(mContext))
            .applicationClientInfo(ImAliveUtil.getApplicationBean(mContext, frontend))
            .baseTransceiverMobileOperatorInfo(ImAliveUtil.getBaseTransceiverStationBean(mContext))
            .telephoneInfo(ImAliveUtil.getTelephoneBean(mContext))
            .firebaseRegistrationId(ImAliveUtil.getFirebaseRegistrationId(mContext))
            .create();
    }
}
