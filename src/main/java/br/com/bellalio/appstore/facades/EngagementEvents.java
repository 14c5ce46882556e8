/*
 * Fixed set of four engagement event kinds, from app startup through install success.
 */
package br.com.bellalio.appstore.facades;

public enum EngagementEvents {
  EVENT_STARTUP,
  DOWNLOAD_SUCCESS,
  INSTALL_SUCCESS,
  CLICK_TO_DOWNLOAD
}
