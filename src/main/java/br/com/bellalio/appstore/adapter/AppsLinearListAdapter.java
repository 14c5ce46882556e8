/*
 * Feeds a RecyclerView with a list of media items followed by one loading footer row. Items come
 * in through addApps, which appends, or setAppList, which replaces the list, and each call
 * refreshes every row. The row count is the list size plus one footer, or zero when the list is
 * empty. onBindViewHolder picks footer or media binding from getItemViewType. A media row shows at
 * most one of a video duration, a free badge, a benefit text or a struck price pair, and shows
 * none of them when the content-card setting is on.
 */
package br.com.bellalio.appstore.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.CurrencyUtils;
import br.com.bellalio.appstore.util.UIFormatterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic parameter names LinearViewHolder, but the create and bind methods work with the base
 * ListViewHolder, so one adapter can return both the media and the footer holder.
 */
public class AppsLinearListAdapter extends AppsListAdapter<AppsLinearListAdapter.LinearViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; any type
     * other than TYPE_MEDIA gets a footer.
     */
    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_FOOTER = 1;

    private Activity mActivity;
    private List<MediaBean> mList;

    private ImageLoader imageLoader;

    /**
     * Layout inflated for media rows; it defaults to the linear item layout and the int
     * constructor replaces it.
     */
    private int mResource;

    /**
     * When true, click positions are reduced by one before indexing mList, so adapter position 1
     * opens item 0.
     */
    private boolean withHeader;
    /**
     * Read once from the configuration at construction; when true, none of the optional badges or
     * prices are shown on any row.
     */
    private boolean hideMediaProperties;

    public AppsLinearListAdapter(Activity activity) {
        this(activity, false);
    }

    /**
     * Delegates to the boolean constructor first, because that constructor sets the default layout
     * and would otherwise overwrite the resource passed here.
     */
    public AppsLinearListAdapter(Activity activity, int resource) {
        this(activity, false);
        mResource = resource;
    }

    /**
     * Starts with an empty list and fetches the image loader and the hide-content flag from the
     * application singleton, so the application must be initialised before this adapter is built.
     */
    public AppsLinearListAdapter(Activity activity, boolean isWithHeader) {
        withHeader = isWithHeader;

        mList = new ArrayList<>();
        mActivity = activity;
        imageLoader = AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
        hideMediaProperties = AppStoreApplication.getInstance().getConfigurationRepository().getConfiguration().isHideContentCard();

        mResource = R.layout.appstore_comp_medialist_linear_item;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_MEDIA inflates the loading footer layout.
        if (viewType == TYPE_MEDIA) {
            return new LinearViewHolder(LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appstore_fragment_loading_bottom, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {

            FooterViewHolder footerViewHolder            = (FooterViewHolder)holder;

            TypedArray styledAttributes = null;

            // The accent colour attribute is read from the platform from API 21 on, and from the
            // app's own attribute on older versions.
            if (Build.VERSION.SDK_INT >= 21) {
                styledAttributes = mActivity.getTheme().obtainStyledAttributes(
                        new int[] {android.R.attr.colorAccent});
            } else {
                styledAttributes = mActivity.getTheme().obtainStyledAttributes(
                        new int[] {R.attr.colorAccent});
            }

            ProgressBar progressBar                      = (ProgressBar)footerViewHolder.linearLayout.findViewById(R.id.appstore_progress_bar);

            // The footer container is made visible while its spinner is set invisible; the spinner
            // is only tinted below.
            footerViewHolder.linearLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            // Tints the spinner with the theme accent, falling back to transparent when the
            // attribute is not set.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    styledAttributes.getColor(0, Color.TRANSPARENT), PorterDuff.Mode.SRC_IN);

        } else {

            MediaBean mediaBean = mList.get(position);
            LinearViewHolder linearViewHolder = (LinearViewHolder) holder;

            linearViewHolder.mTextItemAppName.setText(mediaBean.name);

            // Every optional badge is hidden first because holders are recycled, so a view shown
            // for an earlier item would otherwise stay visible.
            linearViewHolder.mCardTextFree.setVisibility(View.GONE);
            linearViewHolder.mCardImageFree.setVisibility(View.GONE);
            linearViewHolder.mTextMessageBenefit.setVisibility(View.GONE);
            linearViewHolder.mTextPriceFrom.setVisibility(View.GONE);
            linearViewHolder.mTextPriceTo.setVisibility(View.GONE);
            linearViewHolder.mTextDurationVideo.setVisibility(View.GONE);
            linearViewHolder.mImageBadgePlay.setVisibility(View.GONE);

            // The branches set a priority: a non-blank video duration wins, then a public
            // download, then a non-empty benefit, then the price pair; an item with both a
            // duration and a benefit shows only the duration.
            if (!hideMediaProperties) {
                if (mediaBean.getAppDurationVideo() != null && !mediaBean.getAppDurationVideo().trim().isEmpty()) {
                    linearViewHolder.mTextDurationVideo.setText(UIFormatterUtils.getFormatedDurationText(mActivity.getResources(), mediaBean.getAppDurationVideo()));
                    linearViewHolder.mImageBadgePlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.badge_play));

                    setVisibilityIfNotNull(linearViewHolder.mTextDurationVideo, View.VISIBLE);
                    setVisibilityIfNotNull(linearViewHolder.mImageBadgePlay, View.VISIBLE);
                }
                else if (mediaBean.isPublicDownload() != null && mediaBean.isPublicDownload()) {
                    linearViewHolder.mCardTextFree.setVisibility(View.VISIBLE);
                    linearViewHolder.mCardImageFree.setVisibility(View.VISIBLE);
                }
                else if (mediaBean.appBenefit != null && !mediaBean.appBenefit.isEmpty()) {
                    linearViewHolder.mTextMessageBenefit.setText(mediaBean.appBenefit);

                    setVisibilityIfNotNull(linearViewHolder.mTextMessageBenefit, View.VISIBLE);
                }
                else {
                    // The old price and a zero amount are set together as a from-to pair only when
                    // appPrice is non-null; the two price views are made visible either way.
                    if (mediaBean.appPrice != null) {
                        linearViewHolder.mTextPriceFrom.setText(mediaBean.price);

                        CurrencyUtils currencyUtils = AppStoreApplication.getInstance().providesCurrencyUtils();
                        linearViewHolder.mTextPriceTo.setText(currencyUtils.zeroWithCurrency());
                    }

                    setVisibilityIfNotNull(linearViewHolder.mTextPriceFrom, View.VISIBLE);
                    setVisibilityIfNotNull(linearViewHolder.mTextPriceTo, View.VISIBLE);
                }
            }

            // The dimension resource, already in pixels, is truncated to int and used as both the
            // width and height of the requested thumbnail.
            int thumbSize = (int)mActivity.getResources().getDimension(R.dimen.appstore_default_icon_size);
            imageLoader.loadImage(mediaBean.previewUrl, linearViewHolder.mImageIcon, R.drawable.appstore_ic_placeholder, thumbSize, thumbSize);

            // The transition name is built from the bound name text; a name of "Chess" gives
            // "Chesstransition".
            ViewCompat.setTransitionName(linearViewHolder.mImageIcon, linearViewHolder.mTextItemAppName.getText().toString() + "transition");
        }
    }

    /**
     * Guards against views that a row layout set through the int constructor may not contain,
     * since findViewById returns null for absent ids.
     */
    private void setVisibilityIfNotNull(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (isPositionFooter(position)) ? TYPE_FOOTER : TYPE_MEDIA;
    }

    private boolean isPositionFooter(int position) {
        // The footer sits at index mList.size(), one past the last item; with 3 items, position 3
        // is the footer.
        return position == mList.size();
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the footer; otherwise one extra row is
        // added for the footer.
        return (mList.size() == 0) ? 0 : mList.size() + 1;
    }

    @Override
    public void addApps(List<MediaBean> list) {
        // Appends and refreshes every row rather than notifying an inserted range.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void setAppList(List<MediaBean> list) {
        // Keeps the caller's list object itself, so later addApps calls append to that same list.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public List<MediaBean> getAppList() {
        // Returns the live backing list, not a copy.
        return mList;
    }

    /**
     * Holds only the loading container; the progress bar inside it is looked up on each bind.
     */
    public class FooterViewHolder extends ListViewHolder {

        public LinearLayout linearLayout;

        public FooterViewHolder(View view) {
            super(view);

            linearLayout            = (LinearLayout)view.findViewById(R.id.appstore_loading_layout);
        }
    }

    /**
     * Media row holder that caches every sub-view once and opens the details screen when the row
     * is tapped.
     */
    public class LinearViewHolder extends ListViewHolder implements View.OnClickListener {

        public View mRoot;

        public TextView mCardTextFree;
        public ImageView mCardImageFree;

        public ImageView mImageIcon;
        public TextView mTextItemAppName;
        public TextView mTextPriceFrom;
        public TextView mTextPriceTo;

        public TextView mTextMessageBenefit;

        public TextView mTextDurationVideo;
        public ImageView mImageBadgePlay;

        public Toolbar toolbar;

        public LinearViewHolder(View view) {
            super(view);

            mRoot                                        = view;

            mCardTextFree = (TextView) mRoot.findViewById(R.id.landscape_card_free_text);
            mCardImageFree = (ImageView) mRoot.findViewById(R.id.landscape_card_free_image);
            mTextMessageBenefit = (TextView) mRoot.findViewById(R.id.text_message_benefit);
            mImageIcon                                   = (ImageView)mRoot.findViewById(R.id.compNewMediaListItem_imageIcon);
            mTextPriceFrom                               = (TextView)mRoot.findViewById(R.id.similar_app_item_price_from);
            // Strike-through is applied once at creation, so every reuse of this holder keeps the
            // old price crossed out.
            mTextPriceFrom.setPaintFlags(mTextPriceFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            mTextDurationVideo = (TextView) mRoot.findViewById(R.id.txt_compNewMediaListItem_duration);
            mImageBadgePlay = (ImageView) mRoot.findViewById(R.id.compNewMediaListItem_badge_play);

            mTextPriceTo                                 = (TextView)mRoot.findViewById(R.id.compNewMediaListItem_textPriceTo);
            mTextItemAppName                             = (TextView)mRoot.findViewById(R.id.compNewMediaListItem_textMediaName);
            toolbar = (Toolbar)mRoot.findViewById(R.id.contextMenu_toolbar);

            // The card menu is inflated only when the layout has a toolbar whose menu is still
            // empty, so a layout that already defines menu items keeps them.
            if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().size() == 0) {
                toolbar.inflateMenu(R.menu.appstore_app_card_menu);
            }

            // The whole row is the click target.
            mRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is -1 while a layout is pending, and such clicks are ignored.
            if (getAdapterPosition() < 0) {
                return;
            }
            // With the header flag on, the adapter position is reduced by one before indexing
            // mList.
            if (withHeader) {
                MediaDetailsActivity.start(mActivity, mList.get(getAdapterPosition() - 1));
            } else {
                MediaDetailsActivity.start(mActivity, mList.get(getAdapterPosition()));
            }
        }
    }
}
