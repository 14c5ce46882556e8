/*
 * Supplies a PendingIntent that opens the media details screen for the stored media id.
 */
package br.com.bellalio.appstore.notification.pendingintent;

import android.app.PendingIntent;
import android.content.Context;

import br.com.prinevo.notification.interfaces.PendingIntentNotification;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;

/**
 * 
 * <h1>Class que cria o PendingIntent da notificação de erro de download</h1>
 *
 */

public class DownloadErrorPendingIntentNotification implements
		PendingIntentNotification {
	
	private final Context mContext;

	private final int mRequestCode;

	private final String mMediaId;

	public DownloadErrorPendingIntentNotification(Context context,
			String mediaId, int reqCode) {

		mContext = context;

		mMediaId = mediaId;

		mRequestCode = reqCode;
	}

	@Override
	public PendingIntent onSettingPendingIntent() {

		// Only the id is set on the MediaBean handed to the details screen.
		MediaBean bean = new MediaBean(mMediaId);

		// The request code keeps intents for different media distinct; with the same code,
		// FLAG_UPDATE_CURRENT reuses the existing PendingIntent and replaces its extras with this
		// media's.
		PendingIntent intent = PendingIntent.getActivity(mContext,
				mRequestCode, MediaDetailsActivity.getIntent(mContext, bean),
				PendingIntent.FLAG_UPDATE_CURRENT);

		return intent;
	}

}
