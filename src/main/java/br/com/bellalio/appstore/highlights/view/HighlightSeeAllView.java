/*
 * Builds the "see all" section banner for a highlights screen and wires up its button. getView
 * fills a layout with the DTO's background image, title and button label. The layout is the one
 * handed in through setCarouselView or, if none was, a freshly inflated one. It then mirrors the
 * banner for right-to-left locales and attaches a HighlightSeeAllClickListener. That listener
 * either opens a media list for the DTO's button event or, when no event is set, acts on the DTO's
 * first media.
 */
package br.com.bellalio.appstore.highlights.view;

import android.app.Activity;
import android.support.v4.text.TextUtilsCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.model.CategoryBean;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.ImageViewTreeObserverUtil;
import br.com.bellalio.appstore.util.TypeContent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class HighlightSeeAllView extends HighlightBaseView {

	private View carouselView;

	public View getView(HighlightBannerDTO dto) {
		View carouselView = this.carouselView;

		// A freshly inflated view is not stored back into the field, so unless setCarouselView was
		// called, each call inflates a new layout.
		if (carouselView == null) {
			carouselView = LayoutInflater.from(mContext).inflate(R.layout.appstore_see_all_section, null, false);

		}

		showKidsComponentIfPossible(carouselView);

		ImageViewTreeObserverUtil.loadImageAfterLoaded((ImageView) carouselView
				.findViewById(R.id.appstore_see_all_section_icon) , imageLoader
				, dto.getUrlBackground());

		TextView sectionTitle = (TextView) carouselView
				.findViewById(R.id.appstore_see_all_section_title);
		sectionTitle.setText(dto.getTitle());

		TextView sectionButton = (TextView) carouselView.findViewById(R.id.appstore_see_all_section_button);
		sectionButton.setText(dto.getButton());

		// Case the response has empty button label, just put the default string
		// as a flag that says "See More"
		if (TextUtils.isEmpty(dto.getButton())) {
			sectionButton.setText(R.string.appstore_button_open_see_all_section);
		}

		sectionButton.setOnClickListener(new HighlightSeeAllClickListener(dto));

		// The direction comes from the default locale, so an Arabic or Hebrew locale makes rtl
		// true.
		boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

		carouselView.setVisibility(View.VISIBLE);
		FrameLayout layout = (FrameLayout) carouselView.findViewById(R.id.appstore_see_all_section);

		// Rotating the frame 180 degrees about the Y axis mirrors it horizontally, so the banner
		// reads from the right.
		if (rtl) {
			layout.setRotationY(180);
		}

		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}

		return carouselView;
	}

	public void setCarouselView(View carouselView) {
		this.carouselView = carouselView;
	}

	private void showKidsComponentIfPossible(View carouselView) {
		// The wave image is only ever made visible here, never hidden, so a reused view that once
		// showed it keeps showing it.
		if (AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontend().getType()
					.equals("kids")) {
			ImageView kidsWaveImage = (ImageView) carouselView.findViewById(R.id.appstore_see_all_section_above_image);
			kidsWaveImage.setVisibility(View.VISIBLE);
		}
	}

	public static class HighlightSeeAllClickListener implements View.OnClickListener {

		private String destination;
		private HighlightBannerDTO highlightBannerDTO;
		/**
		 * Held weakly so the listener does not keep the activity alive; get() returns null once
		 * the activity has been collected.
		 */
		private WeakReference<Activity> activity;


		public HighlightSeeAllClickListener(HighlightBannerDTO highlightBannerDTO) {
			this.activity = new WeakReference<Activity>(highlightBannerDTO.getActivity());
			this.highlightBannerDTO = highlightBannerDTO;
			this.destination = highlightBannerDTO.getButtonEvent();
		}

		@Override
		public void onClick(View v) {
			// A non-empty button event is passed, with the DTO title, into a CategoryBean that
			// MediaListActivity opens.
			if (!TextUtils.isEmpty(destination)) {
				CategoryBean category = new CategoryBean(highlightBannerDTO.getButtonEvent(), highlightBannerDTO.getTitle());
				MediaListActivity.start(this.activity.get(), category);
			} else {
				List<MediaBean> medias = highlightBannerDTO.getMedias();
				// With no event, only the first media's type and content decide the action; a null
				// or empty media list makes the click do nothing.
				if (medias != null && !medias.isEmpty()) {
					TypeContent.checkTypeContentAndInitAction(activity.get(), medias.get(0).getType(), medias.get(0).content);
				}
			}
		}
	}

}
