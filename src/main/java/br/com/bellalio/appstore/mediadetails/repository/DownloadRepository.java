/*
 * Maps download status codes to named error checks: 401 for unauthorized, plus 3006, 3007, 3009
 * and 3011 for insufficient space, file not found, file already exists and permission errors.
 */
package br.com.bellalio.appstore.mediadetails.repository;

import android.content.Context;

import br.com.bellalio.appstore.model.MediaBean;

public class DownloadRepository {

	private static final String TAG = "DownloadRepository";
	private static final int UNAUTHORIZED_ERROR = 401;
	private static final int ERROR_INSUFFICIENT_SPACE = 3006;
	private static final int ERROR_FILE_NOT_FOUND = 3007;
	private static final int ERROR_FILE_ALREADY_EXISTS = 3009;
	private static final int ERROR_PERMISSION = 3011;
	private Context context;

	public DownloadRepository(Context context) {
		// Holds the application context rather than the caller's context.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * A 401 counts here only when the media is a private download. A 401 on a public download
	 * returns false.
	 */
	public boolean isUnauthorizedError(int statusCode, MediaBean media) {
		boolean result = false;

        if(statusCode == UNAUTHORIZED_ERROR) {
        	result = media.isPrivateDownload();
        }

		return result;
	}
	
	public boolean isFileAlreadyExistError(int statusCode) {
		return statusCode == ERROR_FILE_ALREADY_EXISTS;
	}
	
	public boolean isFileNotFoundError(int statusCode) {
		return statusCode == ERROR_FILE_NOT_FOUND; 
	}
		
	public boolean isInsufficientSpaceError(int statusCode) {
		return statusCode == ERROR_INSUFFICIENT_SPACE;
	}
	
	public boolean isPermissionError(int statusCode) {
		return statusCode == ERROR_PERMISSION;
	}

    /**
     * Unlike the overload above, this one treats every 401 as unauthorized, whatever the media.
     */
    public boolean isUnauthorizedError(int statusCode) {
        return statusCode == UNAUTHORIZED_ERROR;
    }
}
