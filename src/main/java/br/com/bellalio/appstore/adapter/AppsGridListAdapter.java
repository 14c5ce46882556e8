/*
 * RecyclerView adapter that shows MediaBean items as grid cards and can add a trailing footer row
 * with a progress bar. When a card is bound, its name is set first. Then, unless configuration
 * hides card content, one of four looks is picked: video with a duration, free, benefit text, or
 * struck-through price. Images load through the shared image loader. A tap on a card can report to
 * analytics and then opens the media details screen. Callers append to the list or replace it, and
 * each change triggers a full refresh. The activity is held only weakly.
 */
package br.com.bellalio.appstore.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.highlights.model.HighlightsLandscapeCardViewAnalytics;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.CurrencyUtils;
import br.com.bellalio.appstore.util.UIFormatterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppsGridListAdapter extends AppsListAdapter<AppsGridListAdapter.GridViewHolder> {

	/**
	 * View type for normal media cards; the footer uses TYPE_FOOTER.
	 */
	public static final int TYPE_MEDIA = 0;
	public static final int TYPE_FOOTER = 1;

	private HighlightsLandscapeCardViewAnalytics highlightsLandscapeCardViewAnalytics;

	/**
	 * setAppList stores the caller's list itself, not a copy, so later changes to that list show
	 * up here.
	 */
	private List<MediaBean> mList;
	/**
	 * Held weakly so the adapter does not keep the activity alive; get() can return null after it
	 * is gone.
	 */
	private WeakReference<Activity> mActivity;
	/**
	 * Layout inflated for media rows; the two-argument constructor uses appstore_comp_grid_item.
	 */
	private int mResource;
	private boolean hasFooter;
	private ImageLoader imageLoader;
	/**
	 * Read once at construction, so a later configuration change does not affect this adapter.
	 */
	private boolean hideMediaProperties;

	public AppsGridListAdapter(final Activity activity, final boolean hasFooter) {
		this(activity, R.layout.appstore_comp_grid_item, hasFooter);
	}

	public AppsGridListAdapter(final Activity activity, final int resource,
							   final boolean hasFooter) {
		this.hasFooter = hasFooter;
		mResource = resource;
		mList = new ArrayList<>();
		mActivity = new WeakReference<>(activity);
		this.imageLoader = AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
		this.hideMediaProperties = AppStoreApplication.getInstance().getConfigurationRepository().getConfiguration().isHideContentCard();
	}

	@Override
	public int getItemViewType(int position) {
		// The footer sits one past the last item: with 10 items, positions 0 to 9 are media and
		// position 10 is the footer. That position exists only when hasFooter adds one to
		// getItemCount.
		if (isPositionFooter(position)) {
			return TYPE_FOOTER;
		}
		return TYPE_MEDIA;
	}

	private boolean isPositionFooter(int position) {
		return position == mList.size();
	}

	@Override
	public AppsListAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than TYPE_MEDIA gets the footer layout.
		if (viewType == TYPE_MEDIA) {
			View v = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
			return new GridViewHolder(v);
		} else {
			View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.appstore_fragment_loading_bottom, parent, false);
			return new FooterViewHolder(v1);
		}
	}

	@Override
	public void onBindViewHolder(final AppsListAdapter.ListViewHolder holder, final int position) {

		// Only media rows read from mList; reading mList at the footer position would be out of
		// range.
		if (getItemViewType(position) != TYPE_FOOTER) {

			final MediaBean media = mList.get(position);

			final GridViewHolder gridHolder = (GridViewHolder) holder;

			// The name is set even when media properties are hidden.
			gridHolder.mTextItemAppName.setText(media.name);

			// When properties are hidden, no visibility is touched, so the views keep their
			// inflated state or whatever an earlier bind of this recycled holder left.
			if (!this.hideMediaProperties) {

				// Reset to the default look first, because holders are recycled and may carry a
				// previous item's video state.
				setVisibilityIfNotNull(gridHolder.mImageIcon, View.VISIBLE);
				setVisibilityIfNotNull(gridHolder.mTextDurationVideo, View.GONE);
				setVisibilityIfNotNull(gridHolder.mImageIconVideo, View.GONE);
				setVisibilityIfNotNull(gridHolder.mImageBadgePlay, View.GONE);

				// Order of precedence: a non-blank duration wins over free, free over benefit,
				// benefit over price. A free item with a duration of "120", for example, is shown
				// as a video card.
				if (media.getAppDurationVideo() != null && !media.getAppDurationVideo().trim().isEmpty()) {

					setVisibilityIfNotNull(gridHolder.mImageIcon, View.GONE);
					setVisibilityIfNotNull(gridHolder.mCardTextFree, View.GONE);
					setVisibilityIfNotNull(gridHolder.mCardImageFree, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextMessageBenefit, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextPriceFrom, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextPriceTo, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextDurationVideo, View.VISIBLE);
					setVisibilityIfNotNull(gridHolder.mImageIconVideo, View.VISIBLE);
					setVisibilityIfNotNull(gridHolder.mImageBadgePlay, View.VISIBLE);

					gridHolder.mImageBadgePlay.setImageDrawable(mActivity.get().getResources().getDrawable(R.drawable.badge_play));
					gridHolder.mTextDurationVideo.setText(UIFormatterUtils.getFormatedDurationText(mActivity.get().getResources(), media.getAppDurationVideo()));

				} else if ((media.isPublicDownload() != null && media.isPublicDownload()) || media.getFree()) {

					setVisibilityIfNotNull(gridHolder.mTextPriceFrom, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextPriceTo, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextMessageBenefit, View.GONE);
					setVisibilityIfNotNull(gridHolder.mCardImageFree, View.VISIBLE);
					setVisibilityIfNotNull(gridHolder.mCardTextFree, View.VISIBLE);

				} else if (media.appBenefit != null && !media.appBenefit.isEmpty()) {

					setVisibilityIfNotNull(gridHolder.mCardImageFree, View.GONE);
					setVisibilityIfNotNull(gridHolder.mCardTextFree, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextPriceFrom, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextPriceTo, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextMessageBenefit, View.VISIBLE);
					gridHolder.mTextMessageBenefit.setText(media.appBenefit);

				} else {
					setVisibilityIfNotNull(gridHolder.mTextMessageBenefit, View.GONE);
					setVisibilityIfNotNull(gridHolder.mCardImageFree, View.GONE);
					setVisibilityIfNotNull(gridHolder.mCardTextFree, View.GONE);
					setVisibilityIfNotNull(gridHolder.mTextPriceFrom, View.VISIBLE);
					setVisibilityIfNotNull(gridHolder.mTextPriceTo, View.VISIBLE);
					if (media.price != null) {
						final CurrencyUtils currencyUtils = AppStoreApplication.getInstance().providesCurrencyUtils();
						// The "to" price shows the currency's zero value, and the "from" price
						// shows the item's own price, struck through by the holder constructor.
						// The card thus reads as the full price reduced to zero.
						gridHolder.mTextPriceTo.setText(currencyUtils.zeroWithCurrency());
						gridHolder.mTextPriceFrom.setText(media.price);
					}
				}
			}

			if (mActivity.get() != null) {

				// getDimension returns float pixels and the cast truncates (for example 120.7
				// becomes 120); the same value is used as both width and height.
				final int resource = (int) mActivity.get().getResources().getDimension(R.dimen.appstore_card_view_image_width);

				// The same preview URL is loaded into both the video image and the icon; only one
				// of them is visible, depending on the look chosen above.
				this.imageLoader.loadImage(media.previewUrl, gridHolder.mImageIconVideo, R.drawable.appstore_ic_placeholder, resource, resource);
				this.imageLoader.loadImage(media.previewUrl, gridHolder.mImageIcon, R.drawable.appstore_ic_placeholder, resource, resource);

			} else {
				// With no activity, images load without a target size.
				this.imageLoader.loadImage(media.previewUrl, gridHolder.mImageIconVideo, R.drawable.appstore_ic_placeholder);
				this.imageLoader.loadImage(media.previewUrl, gridHolder.mImageIcon, R.drawable.appstore_ic_placeholder);
			}
			// Both images share one transition name built from the displayed name: "Chess" gives
			// "Chesstransition". This links them to the detail screen's shared-element transition.
			ViewCompat.setTransitionName(gridHolder.mImageIcon, gridHolder.mTextItemAppName.getText()
					.toString() + "transition");
			ViewCompat.setTransitionName(gridHolder.mImageIconVideo, gridHolder.mTextItemAppName.getText()
					.toString() + "transition");
		} else {
			FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
			final TypedArray themeColor;

			// Before API 21 (Lollipop) the platform has no colorAccent attribute, so the app's own
			// attribute is read instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				themeColor = AppStoreApplication.getInstance().getTheme()
						.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
			} else {
				themeColor = AppStoreApplication.getInstance().getTheme()
						.obtainStyledAttributes(new int[]{R.attr.colorAccent});
			}
			footerViewHolder.linearLayout.setVisibility(View.VISIBLE);
			final ProgressBar progressBar = (ProgressBar) footerViewHolder.linearLayout
					.findViewById(R.id.appstore_progress_bar);
			// INVISIBLE keeps the footer's space in the layout while the spinner itself is not
			// shown.
			progressBar.setVisibility(View.INVISIBLE);
			// Index 0 is the single requested attribute; if the theme lacks it, the default 0 is
			// used as the tint colour.
			progressBar.getIndeterminateDrawable().setColorFilter(themeColor.getColor(0, 0), PorterDuff.Mode.SRC_IN);
		}

	}

	/**
	 * The media layout is configurable, so any of these views can be absent; this guard lets one
	 * binding routine serve every layout.
	 */
	private void setVisibilityIfNotNull(final View view, final int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	@Override
	public int getItemCount() {
		// One extra slot is counted for the footer when hasFooter is set.
		return (hasFooter) ? mList.size() + 1 : mList.size();
	}

	/**
	 * Appends to the current list, which may be a list the caller handed to setAppList, and then
	 * redraws everything.
	 */
	public void addApps(List<MediaBean> apps) {
		mList.addAll(apps);
		this.notifyDataSetChanged();
	}

	public void setAppList(List<MediaBean> apps) {
		mList = apps;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's live list, not a copy.
	 */
	public List<MediaBean> getAppList() {
		return mList;
	}

	/**
	 * Optional; while it is null, clicks send no analytics.
	 */
	public void setHighlightsLandscapeCardViewAnalytics(HighlightsLandscapeCardViewAnalytics highlightsLandscapeCardViewAnalytics) {
		this.highlightsLandscapeCardViewAnalytics = highlightsLandscapeCardViewAnalytics;
	}

	/**
	 * Inner, not static, so clicks can read the adapter's current list, activity and analytics.
	 */
	public class GridViewHolder extends AppsListAdapter.ListViewHolder implements View.OnClickListener {

		public ImageView mImageIcon;
		public TextView mTextPriceFrom;
		public TextView mTextPriceTo;
		public TextView mTextItemAppName;
		public ImageView mCardImageFree;
		public TextView mCardTextFree;
		public TextView mTextDurationVideo;
		public ImageView mImageBadgePlay;
		public ImageView mImageIconVideo;
		public TextView mTextMessageBenefit;

		public GridViewHolder(final View itemView) {
			super(itemView);
			// Each findViewById can return null when the chosen layout lacks that id; binding
			// therefore checks through setVisibilityIfNotNull.
			mImageIcon = (ImageView) itemView.findViewById(R.id.similar_app_item_icon);
			mTextPriceFrom = (TextView) itemView.findViewById(R.id.similar_app_item_price_from);
			mTextMessageBenefit = (TextView) itemView.findViewById(R.id.text_message_benefit);
			if (mTextPriceFrom != null) {
				// Strike-through is set once per holder, and OR-ing it in keeps the existing paint
				// flags.
				mTextPriceFrom.setPaintFlags(mTextPriceFrom.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			}
			mTextPriceTo = (TextView) itemView.findViewById(R.id.similar_app_item_price_to);
			mTextItemAppName = (TextView) itemView.findViewById(R.id.similar_app_item_app_name);
			mCardImageFree = (ImageView) itemView.findViewById(R.id.highlight_grid_image_app_free);
			mCardTextFree = (TextView) itemView.findViewById(R.id.highligth_grid_free_text);
			mTextDurationVideo = (TextView) itemView.findViewById(R.id.similar_app_item_duration_video);
			mImageBadgePlay = (ImageView) itemView.findViewById(R.id.similar_app_item_badge_play);
			mImageIconVideo = (ImageView) itemView.findViewById(R.id.similar_app_item_icon_video);


			changeToRtlMode();
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// Uses the current adapter position rather than the bound one; it is -1 while the
			// position is pending, and such clicks are ignored.
			if (this.getAdapterPosition() < 0) {
				return;
			}
			// The position is read fresh so the clicked item matches the list as it is now, not as
			// it was bound.
			final MediaBean mediaBean = mList.get(this.getAdapterPosition());

			if (highlightsLandscapeCardViewAnalytics != null) {
				highlightsLandscapeCardViewAnalytics.sendData(this.getAdapterPosition(), mediaBean.name);
			}

			// From inside the details screen, startTop is used with false; everywhere else, start
			// is used.
			if (mActivity.get() != null && mActivity.get() instanceof MediaDetailsActivity) {
				MediaDetailsActivity.startTop(mActivity.get(), mediaBean, false);
			} else {
				MediaDetailsActivity.start(mActivity.get(), mediaBean);
			}

		}

		private void changeToRtlMode() {

			// RTL is decided from the default locale when the holder is created. Only RTL changes
			// gravity; otherwise the name keeps its layout gravity.
			final boolean isRtlMode = TextUtilsCompat.getLayoutDirectionFromLocale
					(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;

			if (isRtlMode) {
				this.mTextItemAppName.setGravity(Gravity.RIGHT);
			}
		}


	}

	/**
	 * Footer row whose loading layout is shown with its progress bar tinted to the theme accent.
	 */
	public class FooterViewHolder extends AppsListAdapter.ListViewHolder {

		public LinearLayout linearLayout;

		public FooterViewHolder(View view) {
			super(view);

			linearLayout = (LinearLayout) view.findViewById(R.id.appstore_loading_layout);
		}
	}

}
