/*
 * Contract for the heartbeat's stored state and device queries: flags for sends made while logged
 * in or over mobile data, the scheduled time, network state, interval limits and the default
 * interval.
 */
package br.com.bellalio.im.alive.repository;

import br.com.bellalio.im.alive.model.SendIntervalBean;

public interface ImAliveRepository {

  void saveSentWithUserLogged(boolean status);

  boolean hasSentWithUserLogged();

  void schedule(long periodInMillis);

  long getExpireDate();

  boolean isOnMobileNetwork();

  boolean isOnline();

  void saveSuccessfullySentViaMobileNetwork(boolean status);

  boolean hasSentViaMobileNetwork();

  String getLimitTimeUnit();

  int getLimitSendInterval();

  boolean isBelowTheLock(SendIntervalBean sendIntervalBean);

  SendIntervalBean getDefaultInterval();
}
