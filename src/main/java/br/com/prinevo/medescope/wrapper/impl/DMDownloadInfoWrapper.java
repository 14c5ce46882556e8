/*
 * Translates Android DownloadManager status and reason codes into the API's own codes, through the
 * DownloadInfoWrapper interface. Status codes pass through unchanged, while reason codes are
 * mapped one case at a time.
 */
package br.com.prinevo.medescope.wrapper.impl;

import android.app.DownloadManager;

import br.com.prinevo.medescope.constant.DownloadInfoReasonConstants;
import br.com.prinevo.medescope.wrapper.DownloadInfoWrapper;

/**
 * Wrapper to translate the statuses and reasons from Download Manager
 * to our custom status and reason of our API.
 */
public class DMDownloadInfoWrapper implements
		DownloadInfoWrapper<Integer, Integer> {

	@Override
	public int translateStatus(Integer dmStatus) {

		// The Integer is auto-unboxed, so a null status throws NullPointerException.
		return dmStatus;
	}

	@Override
	public int translateReason(Integer dmReason) {

		// Switching on an Integer unboxes it, so a null reason throws NullPointerException before
		// any case is matched.
		switch (dmReason) {
		// There is no separate constant for this reason, so it becomes ERROR_UNKNOWN and callers
		// cannot tell it apart from a real unknown error.
		case DownloadManager.ERROR_CANNOT_RESUME:
			return DownloadInfoReasonConstants.ERROR_UNKNOWN;
		case DownloadManager.ERROR_DEVICE_NOT_FOUND:
			return DownloadInfoReasonConstants.ERROR_DEVICE_NOT_FOUND;
		case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
			return DownloadInfoReasonConstants.ERROR_FILE_ALREADY_EXISTS;
		case DownloadManager.ERROR_FILE_ERROR:
			return DownloadInfoReasonConstants.ERROR_FILE_ERROR;
		case DownloadManager.ERROR_HTTP_DATA_ERROR:
			return DownloadInfoReasonConstants.ERROR_HTTP_DATA_ERROR;
		case DownloadManager.ERROR_INSUFFICIENT_SPACE:
			return DownloadInfoReasonConstants.ERROR_INSUFFICIENT_SPACE;
		case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
			return DownloadInfoReasonConstants.ERROR_TOO_MANY_REDIRECTS;
		case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
			return DownloadInfoReasonConstants.ERROR_UNHANDLED_HTTP_CODE;
		case DownloadManager.ERROR_UNKNOWN:
			return DownloadInfoReasonConstants.ERROR_UNKNOWN;
		case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
			return DownloadInfoReasonConstants.PAUSED_QUEUED_FOR_WIFI;
		case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
			return DownloadInfoReasonConstants.PAUSED_WAITING_FOR_NETWORK;
		case DownloadManager.PAUSED_WAITING_TO_RETRY:
			return DownloadInfoReasonConstants.PAUSED_WAITING_TO_RETRY;
		case DownloadManager.PAUSED_UNKNOWN:
			return DownloadInfoReasonConstants.PAUSED_UNKNOWN;

		// Any code not listed above is returned as the raw DownloadManager value, with no
		// translation.
		default:
			return dmReason;
		}
	}
}
