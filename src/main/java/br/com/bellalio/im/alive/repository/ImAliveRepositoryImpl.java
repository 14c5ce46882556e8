/*
 * Implements the repository with shared preferences, resources and ConnectivityManager, all
 * reached through a weakly held Context. Flag writes and reads skip the preference call and fall
 * back to false when the context is gone. schedule and getExpireDate share one preference key: the
 * long is stored as a string and parsed back. The interval methods read limit and default values
 * from resources and compare intervals by converting both sides to milliseconds with ImAliveUtil.
 */
package br.com.bellalio.im.alive.repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import br.com.bellalio.im.alive.R;
import br.com.bellalio.im.alive.model.SendIntervalBean;
import br.com.bellalio.im.alive.util.ImAliveUtil;
import br.com.prinevo.medescope.repository.PreferencesUtils;

import java.lang.ref.WeakReference;

import static br.com.bellalio.im.alive.util.ImAliveConstants.IM_ALIVE_PREFERENCE_DATE_SENT;
import static br.com.bellalio.im.alive.util.ImAliveConstants.PREF_IM_ALIVE_SENT_LOGGED;
import static br.com.bellalio.im.alive.util.ImAliveConstants.PREF_IM_ALIVE_SENT_THROUGH_MOBILE_NETWORK;
import static br.com.prinevo.medescope.repository.PreferencesUtils.getBooleanPreference;
import static br.com.prinevo.medescope.repository.PreferencesUtils.getStringPreference;
import static br.com.prinevo.medescope.repository.PreferencesUtils.savePreference;

public class ImAliveRepositoryImpl implements ImAliveRepository {

  /**
   * Held weakly so the repository does not keep the context alive; each use calls get() and may
   * see null once it is collected.
   */
  private WeakReference<Context> mContext;

  public ImAliveRepositoryImpl(Context context) {
    this.mContext = new WeakReference<>(context);
  }

  @Override
  public void saveSentWithUserLogged(boolean status) {
    if (mContext.get() != null) {
      PreferencesUtils.savePreference(mContext.get(), PREF_IM_ALIVE_SENT_LOGGED, status);
    }
  }

  @Override
  public boolean hasSentWithUserLogged() {
    return mContext.get() != null && getBooleanPreference(mContext.get(), PREF_IM_ALIVE_SENT_LOGGED, false);
  }

  @Override
  public void schedule(long periodInMillis) {
    // Stores the value as decimal text under the date-sent key; getExpireDate reads exactly this
    // value back.
    savePreference(mContext.get(), IM_ALIVE_PREFERENCE_DATE_SENT, Long.toString(periodInMillis));
  }

  @Override
  public long getExpireDate() {
    // Parses the stored text; before any schedule call the "0" default makes this return 0.
    return Long.parseLong(getStringPreference(mContext.get(), IM_ALIVE_PREFERENCE_DATE_SENT, "0"));
  }

  private String getDefaultTimeUnit() {
    return mContext.get().getString(R.string.default_timeunit);
  }

  private int getDefaultSendInterval() {
    return mContext.get().getResources().getInteger(R.integer.default_send_interval);
  }

  @Override
  public boolean isOnline() {
    // Returns false when the context is gone, when there is no active network, or when it is
    // neither connected nor connecting.
    if (mContext.get() != null) {
      ConnectivityManager cm = (ConnectivityManager) mContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo netInfo = cm.getActiveNetworkInfo();
      if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean isOnMobileNetwork() {
    if (mContext.get() != null) {
      NetworkInfo mobileInfo = getNetworkInfo();

      if (mobileInfo != null) {
        return mobileInfo.isConnectedOrConnecting();
      }
    }
    return false;
  }

  /**
   * On API 21 and above, returns the first network whose type is TYPE_MOBILE, in the order
   * getAllNetworks lists them, or null if none match. Older releases query the mobile type
   * directly.
   */
  private NetworkInfo getNetworkInfo() {
    ConnectivityManager manager = (ConnectivityManager) mContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Network[] networks = manager.getAllNetworks();
      if (networks != null && networks.length > 0) {
        for (Network network : networks) {
          NetworkInfo networkInfo = manager.getNetworkInfo(network);
          if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            return networkInfo;
        }
      }
    } else {
      NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      return mobileInfo;
    }
    return null;
  }

  @Override
  public void saveSuccessfullySentViaMobileNetwork(boolean status) {
    if (mContext.get() != null) {
      PreferencesUtils.savePreference(mContext.get(), PREF_IM_ALIVE_SENT_THROUGH_MOBILE_NETWORK, status);
    }
  }

  @Override
  public boolean hasSentViaMobileNetwork() {
    return mContext.get() != null && getBooleanPreference(mContext.get(), PREF_IM_ALIVE_SENT_THROUGH_MOBILE_NETWORK, false);
  }

  @Override
  public String getLimitTimeUnit() {
    return mContext.get().getString(R.string.limit_timeunit);
  }

  @Override
  public int getLimitSendInterval() {
    return mContext.get().getResources().getInteger(R.integer.limit_send_interval);
  }

  @Override
  public boolean isBelowTheLock(SendIntervalBean bean) {
    // True only when the bean's interval is strictly longer than the resource limit. Example: bean
    // 2 "HH" gives 7,200,000 ms; against a limit of 1 "HH" (3,600,000 ms) the result is true. An
    // equal interval gives false.
    return ImAliveUtil.convertToMillis(bean.getSendInterval(), bean.getTimeUnit())
        > ImAliveUtil.convertToMillis(getLimitSendInterval(), getLimitTimeUnit());
  }

  @Override
  public SendIntervalBean getDefaultInterval() {
    // Builds the default from the integer and time unit resources, with the third constructor flag
    // set to true.
    return new SendIntervalBean(getDefaultSendInterval(), getDefaultTimeUnit(), true);
  }

}
