/*
 * Binds app entries to rows showing icon, name, developer, rating and an action button, loading
 * icons through Picasso. getView inflates a row once, caches its views in a ViewHolder, then runs
 * the config helpers, most of which set both states of a view so recycled rows do not keep a
 * previous item's state. The button label depends on price, installed version and any already
 * downloaded file, and tapping it opens the media details screen.
 */
package br.com.bellalio.appstore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.VersionUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.DownloadUtil;

import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaListAdapter extends ArrayAdapter<MediaBean> {
	
	private LayoutInflater layoutInflater;
	private Activity activity;

	public MediaListAdapter(final List<MediaBean> medias, final Activity activity) {
		super(activity, 0);
		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
        if (!VersionUtil.isAndroid_2()) {
            addAll(medias);
        } else {
            // Fix for phones with api lower than 11
            for (int i = 0; i < medias.size(); i++) {
                add(medias.get(i));
            }
        }
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.appstore_comp_medialist_old_item, null);
			
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.compMediaListItem_imageIcon);
			holder.textDeveloperName = (TextView) convertView.findViewById(R.id.compMediaListItem_textDeveloperName);
			holder.textMediaName = (TextView) convertView.findViewById(R.id.compMediaListItem_textMediaName);
			holder.imgAction = (ImageView) convertView.findViewById(R.id.compMediaListItem_imageAction);
			holder.btnAction = (Button) convertView.findViewById(R.id.compMediaListItem_textAction);
			holder.rating = (RatingBar) convertView.findViewById(R.id.compMediaListItem_rating);
			
			//rating is disabled
			holder.rating.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) {
					// Returning true consumes every touch, so the user cannot change the stars.
					return true;
				}
			});
			holder.rating.setFocusable(false);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Taken from the adapter's own items added in the constructor.
		MediaBean mediaBean = getItem(position);
		
		configMediaAndDeveloperNames(holder, mediaBean);
		configSupport(holder, mediaBean);
		// The version code PackageUtils reports for the app's package is fetched on every bind and
		// handed to hasUpdate through configButtonText.
		configButtonText(holder, mediaBean, PackageUtils.getVersionCode(activity, mediaBean.appPackageName));
		configRating(holder, mediaBean);
		configureClickActionFor(holder.btnAction, mediaBean);
		
        // The icon is resized to the pixel width and height in the icon's layout params.
        Picasso.with(activity)
                .load(mediaBean.previewUrl)
                .placeholder(R.drawable.appstore_ic_placeholder)
                .resize(holder.icon.getLayoutParams().width, holder.icon.getLayoutParams().height)
                .into(holder.icon);

		return convertView;
	}

	private void configRating(final ViewHolder holder, final MediaBean mediaBean) {
		float rating = mediaBean.ratingAvg;
		
		// An average of exactly 0 counts as unrated; INVISIBLE, unlike GONE, keeps the bar's space
		// so row heights stay equal.
		if (!isRatingEmpty(rating)) {
			holder.rating.setRating(rating);
			holder.rating.setVisibility(View.VISIBLE);
			return;
		}
			
		// Rated items make the bar visible again, so a recycled row does not keep it hidden.
		holder.rating.setVisibility(View.INVISIBLE);
	}

	private void configMediaAndDeveloperNames(final ViewHolder holder, final MediaBean mediaBean)	{
		holder.textMediaName.setText(mediaBean.name);
		if (mediaBean.owner != null) {
			// Every "AppStore_" in the owner is removed, e.g. "AppStore_Games" shows as "Games"; a
			// null owner is set as is.
			holder.textDeveloperName.setText(mediaBean.owner.replace("AppStore_", ""));
		}
		else {
			holder.textDeveloperName.setText(mediaBean.owner);
		}
	}
	
	private void configSupport(final ViewHolder holder, final MediaBean mediaBean) {
		// Unsupported media show only the image; supported ones show only the button.
		if (!mediaBean.getSupports()) {
			holder.imgAction.setVisibility(View.VISIBLE);
			holder.btnAction.setVisibility(View.GONE);
		} else {
			holder.imgAction.setVisibility(View.GONE);
			holder.btnAction.setVisibility(View.VISIBLE);
		}
	}
	
	private void configButtonText(ViewHolder holder, MediaBean mediaBean, int versionCode) {
		// Download is set first so a recycled row never keeps an older label; non-paid apps stop
		// here. For paid apps update wins over open, which wins over install: a paid, installed
		// app with an update shows Update.
		holder.btnAction.setText(R.string.appstore_button_textDownload);
		
		if (!mediaBean.isPaidApp()) 
			return;

        if (mediaBean.hasUpdate(versionCode)) {
            holder.btnAction.setText(R.string.appstore_button_textUpdate);
        } else if (mediaBean.isInstalled) {                                          
            holder.btnAction.setText(R.string.appstore_button_textOpen);
        } else if (DownloadUtil.fileExists(activity.getApplicationContext(), mediaBean.getNameWithVersion())) {
            holder.btnAction.setText(R.string.appstore_button_textInstall);
        }

    }


	private void configureClickActionFor(final View view, final MediaBean media) {
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens details for the media captured when the row was bound, so rebinding
				// replaces the listener.
				MediaDetailsActivity.startWithTypeContent(activity, media);
			}
		});
	}
	
	private boolean isRatingEmpty(final float rating)	{
		return rating == 0;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the position.
		return position;
	}
	
	static class ViewHolder	{
		ImageView icon;
		TextView textDeveloperName;
		TextView textMediaName;
		ImageView imgAction;
		RatingBar rating;
		Button btnAction;
	}

}
