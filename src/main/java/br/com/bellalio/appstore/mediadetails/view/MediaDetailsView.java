/*
 * Extends BaseView with the media details screen: rendering a details or video event, filling the
 * similar and screenshot sections or hiding all similar ones, showing recent changes and closing.
 * It also exposes the host Activity, version-control headers and a way to open the configuration
 * screen, so callers can reach platform features through the view.
 */
package br.com.bellalio.appstore.mediadetails.view;

import android.app.Activity;

import br.com.bellalio.appstore.mediadetails.events.media.MediaDetailsEvent;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.VersionControlHeaders;

import java.util.ArrayList;
import java.util.List;

public interface MediaDetailsView extends BaseView {
	public void showDetails(MediaDetailsEvent media);
	public void hideAllSimilarSections();
	public void populateSimilar(List<MediaBean> list);
	public void populateScreenshots(ArrayList<String> screenshots);
    public void closeDetails();
	public void showDetailsVideo(final MediaDetailsEvent videoDetailsEvent);
	public void showRecentChanges(String recentChanges);
	public void openVerticalSelection();
	public void runVersionControl(VersionControlHeaders headers);
	Activity getHostActivity();
	void showConfigurationScreen();
}
