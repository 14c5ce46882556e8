package br.com.prinevo.medescope.wrapper.impl;

import android.app.DownloadManager;

import br.com.prinevo.medescope.wrapper.DownloadInfoWrapper;

/**
 * Wrapper to translate the statuses and reasons from Download Manager
 * to our custom status and reason of our API.
 */
public class DMDownloadInfoWrapper implements
		DownloadInfoWrapper<Integer, Integer> {

	/**
	 * Download Manager status values are passed through unchanged, so callers see the same numbers
	 * as DownloadManager.STATUS_*.
	 */
	@Override
	public int translateStatus(Integer dmStatus) {

		return dmStatus;
	}

	@Override
	public int translateReason(Integer dmReason) {

		// Error reasons map to the 3000 range and pause reasons to the 2000 range;
		// ERROR_CANNOT_RESUME and ERROR_UNKNOWN share 3008.
		switch (dmReason) {
		case DownloadManager.ERROR_CANNOT_RESUME:
			return 3008;
		case DownloadManager.ERROR_DEVICE_NOT_FOUND:
			return 3007;
		case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
			return 3009;
		case DownloadManager.ERROR_FILE_ERROR:
			return 3001;
		case DownloadManager.ERROR_HTTP_DATA_ERROR:
			return 3004;
		case DownloadManager.ERROR_INSUFFICIENT_SPACE:
			return 3006;
		case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
			return 3005;
		case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
			return 3002;
		case DownloadManager.ERROR_UNKNOWN:
			return 3008;
		case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
			return 2003;
		case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
			return 2002;
		case DownloadManager.PAUSED_WAITING_TO_RETRY:
			return 2001;
		case DownloadManager.PAUSED_UNKNOWN:
			return 2004;

		// Any reason not listed, such as a raw HTTP status code, is returned as is.
		default:
			return dmReason;
		}
	}
}
