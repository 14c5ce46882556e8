/*
 * Builds a highlight section of up to three app cards over an optional background image, or
 * returns null when the section should not be shown. getView fills the shared title header through
 * sectionTitle, checks there are enough media, loads the background, and then hands the first
 * three media to show methods that map list position to a card slot. Each show method builds
 * AnalyticsAttributes and passes them to fillCards. fillCards binds a ViewHolder, applies the
 * price, video or benefit variant through logicContentCard, and attaches a click listener that
 * logs analytics before forwarding the media to the section listener.
 */
package br.com.bellalio.appstore.highlights.view;

import android.graphics.Paint;
import android.support.v4.text.TextUtilsCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.CurrencyUtils;
import br.com.bellalio.appstore.util.ImageViewTreeObserverUtil;
import br.com.bellalio.appstore.util.UIFormatterUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class HighlightBackgroundCard extends HighlightBaseView {

    @Override
    public View getView(HighlightBannerDTO highlightBannerDTO) {
        HighlightViewClickListener listener = highlightBannerDTO.getListener();
        String title = highlightBannerDTO.getTitle();
        List<MediaBean> list = highlightBannerDTO.getMedias();
        String backgroundUrl = highlightBannerDTO.getUrlBackground();
        Integer position = highlightBannerDTO.getPosition();
        String sectionAlias = highlightBannerDTO.getSectionAlias();
        // The layout is inflated before any check because sectionTitle needs its header views;
        // when canInflateView fails, the inflated view is simply dropped.
        View view = LayoutInflater.from(mContext).inflate(R.layout.appstore_comp_highlight_section_backgroud_card, null, false);
        // sectionTitle runs first as an argument, so the header is filled even when the card count
        // then rejects the section. With a background two media suffice and without one three are
        // needed, e.g. two media and a blank background URL return null.
        if(!canInflateView(list, sectionTitle(highlightBannerDTO, view), backgroundUrl)){
            return null;
        }
        ImageLoader loader = AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
        String eventType;
        // The event type chosen here is copied into every card's analytics, so clicks report
        // whether the section had a background.
        if (isValidBackground(backgroundUrl)) {
            eventType = "cards_with_backgroud";
            ImageView imageViewBg = (ImageView) view.findViewById(R.id.appstore_highlight_section_background_view);
            ImageViewTreeObserverUtil.loadImageAfterLoaded(
                    imageViewBg,
                    loader,
                    R.drawable.appstore_img_highlights_placeholder,
                    backgroundUrl
            );
            imageViewBg.setVisibility(View.VISIBLE);
        }else{
            eventType = "cards";
        }
        // Media are placed from the right: index 0 fills the right slot, 1 the center and 2 the
        // left, and only the first three are used. Slots set INVISIBLE still take up space, so the
        // filled cards keep their positions.
        switch (list.size()) {
            case 0:
                view.findViewById(R.id.appstore_highlight_section_card_left).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.appstore_highlight_section_card_center).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.appstore_highlight_section_card_right).setVisibility(View.INVISIBLE);
                break;
            case 1:
                showTheRightMostCard(listener, list, view, loader, position, title, eventType, sectionAlias);
                view.findViewById(R.id.appstore_highlight_section_card_center).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.appstore_highlight_section_card_right).setVisibility(View.INVISIBLE);
                break;
            case 2:
                showTheRightMostCard(listener, list, view, loader, position, title, eventType, sectionAlias);
                showTheCenterCard(listener, list, view, loader, position, title, eventType, sectionAlias);
                view.findViewById(R.id.appstore_highlight_section_card_left).setVisibility(View.INVISIBLE);
                break;
            default:
                showTheRightMostCard(listener, list, view, loader, position, title, eventType, sectionAlias);
                showTheCenterCard(listener, list, view, loader, position, title, eventType, sectionAlias);
                showTheLeftMostCard(listener, list, view, loader, position, title, eventType, sectionAlias);
                break;
        }
        return view;
    }

    /**
     * Reads index 2, so it is only called when the list has at least three media; positionAtView 1
     * marks the left slot.
     */
    private void showTheLeftMostCard(HighlightViewClickListener listener, List<MediaBean> list, View view, ImageLoader imageLoader, Integer position, String title, String eventType, String sectionAlias) {
        MediaBean mediaLeft = list.get(2);
        AnalyticsAttributes analyticsAttributes = new AnalyticsAttributes();
        analyticsAttributes.positionAtScreen = position;
        analyticsAttributes.sectionName = title;
        analyticsAttributes.typeOfView = eventType;
        analyticsAttributes.positionAtView = 1;
        analyticsAttributes.mediaName = mediaLeft.name;
        analyticsAttributes.sectionAlias = sectionAlias;
        fillCards(listener, imageLoader, mediaLeft, view.findViewById(R.id.appstore_highlight_section_card_left), analyticsAttributes);
    }

    /**
     * Reads index 1 and tags the center slot with positionAtView 2; needs at least two media.
     */
    private void showTheCenterCard(HighlightViewClickListener listener, List<MediaBean> list, View view, ImageLoader imageLoader, Integer position, String title, String eventType, String sectionAlias) {
        MediaBean mediaCenter = list.get(1);
        AnalyticsAttributes analyticsAttributes = new AnalyticsAttributes();
        analyticsAttributes.positionAtScreen = position;
        analyticsAttributes.sectionName = title;
        analyticsAttributes.typeOfView = eventType;
        analyticsAttributes.positionAtView = 2;
        analyticsAttributes.sectionAlias = sectionAlias;
        analyticsAttributes.mediaName = mediaCenter.name;
        analyticsAttributes.sectionAlias = sectionAlias;
        fillCards(listener,imageLoader, mediaCenter, view.findViewById(R.id.appstore_highlight_section_card_center), analyticsAttributes);
    }

    /**
     * Reads index 0, the first media, and tags the right slot with positionAtView 3.
     */
    private void showTheRightMostCard(HighlightViewClickListener listener, List<MediaBean> list, View view, ImageLoader imageLoader, Integer position, String title, String eventType, String sectionAlias) {
        MediaBean mediaRight = list.get(0);
        AnalyticsAttributes analyticsAttributes = new AnalyticsAttributes();
        analyticsAttributes.positionAtScreen = position;
        analyticsAttributes.sectionName = title;
        analyticsAttributes.typeOfView = eventType;
        analyticsAttributes.positionAtView = 3;
        analyticsAttributes.mediaName = mediaRight.name;
        analyticsAttributes.sectionAlias = sectionAlias;
        fillCards(listener, imageLoader, mediaRight, view.findViewById(R.id.appstore_highlight_section_card_right), analyticsAttributes);
    }

    /**
     * A blank title rejects the section whatever the media; otherwise exactly one of the two count
     * rules applies, depending on whether the background URL is usable.
     */
    private boolean canInflateView(List<MediaBean> list, boolean isSectionTitleShown, String backgroundUrl) {
        return (isSectionTitleShown && (canInflateWithBackground(list, backgroundUrl) || canInflateWithoutBackground(list, backgroundUrl)));
    }

    /**
     * A new ViewHolder is built for each card view, looking up that card's children by id. The
     * click listener is attached last, to the card view passed in, and carries that card's own
     * analytics attributes.
     */
    private void fillCards(HighlightViewClickListener listener, ImageLoader imageLoader, MediaBean mediaBean, View view, AnalyticsAttributes analyticsAttributes) {
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTextItemAppName.setText(mediaBean.name);
        ImageViewTreeObserverUtil.loadImageAfterLoaded(
                viewHolder.mImageIcon,
                imageLoader,
                R.drawable.appstore_ic_placeholder,
                mediaBean.previewUrl
        );
       logicContentCard(imageLoader, mediaBean, view, viewHolder);
        view.setOnClickListener(new HighlightBackgroundCardOnViewClickListener(listener, analyticsAttributes, mediaBean));
    }

    /**
     * Called by logicContentCard only after the duration text has been set, turning the card into
     * its video variant.
     */
    public void showVideoContentCard(ViewHolder viewHolder, View view) {
        // Esconde o preço "from" do topo
        viewHolder.mTextPriceFrom.setVisibility(View.GONE);
        // Esconde o preço "to" do centro
        viewHolder.mTextPriceTo.setVisibility(View.GONE);
        // Esconde o ícone do app
        viewHolder.mImageIcon.setVisibility(View.GONE);
        // Endereça a imagem responsável pelo ícone do play da duração do vídeo
        viewHolder.mImageBadgePlay.setImageDrawable(view.getResources().getDrawable(R.drawable.badge_play));
        // Mostra o TextView responsável pela duração do vídeo
        viewHolder.mTextDurationVideo.setVisibility(View.VISIBLE);
        // Mostra o ícone do play na barra da duração
        viewHolder.mImageBadgePlay.setVisibility(View.VISIBLE);
        // Mostra a imagem do vídeo para ser inserida no corpo
        viewHolder.mImageIconVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Used only when no video duration is present, so the benefit text takes the place of both
     * price views.
     */
    public void showBenefitContentCard(ViewHolder viewHolder, MediaBean mediaBean){
        // Esconde o preço "from" do topo
        viewHolder.mTextPriceFrom.setVisibility(View.GONE);
        // Esconde o preço "to" do centro
        viewHolder.mTextPriceTo.setVisibility(View.GONE);
        // Mostra a mensagem de benefício
        viewHolder.mTextMessageBenefit.setVisibility(View.VISIBLE);
        // Endereça o TextView responsável pelo texto
        viewHolder.mTextMessageBenefit.setText(mediaBean.appBenefit);
    }

    /**
     * When hideMediaProperties is true nothing here runs, and the card keeps only the name and
     * icon set by fillCards.
     */
    public void logicContentCard(ImageLoader imageLoader, MediaBean mediaBean, View view, ViewHolder viewHolder){

        // Se for para esconder a lógica não entra
        if (!hideMediaProperties) {

            // Se backend informar a duração do vídeo
            if(mediaBean.getAppDurationVideo() != null && !mediaBean.getAppDurationVideo().trim().isEmpty()){
                // Adiciona a duração do vídeo ao housing card
                viewHolder.mTextDurationVideo.setText(UIFormatterUtils.getFormatedDurationText(view.getResources(), mediaBean.getAppDurationVideo()));
                showVideoContentCard(viewHolder, view);
            } else {
                // Aplicativo free
                viewHolder.mTextPriceFrom.setText(mediaBean.price);
                // CurrencyUtils formats zero with the currency, so the struck-through price set
                // just above appears next to a zero amount.
                CurrencyUtils mCurrencyUtils = AppStoreApplication.getInstance().providesCurrencyUtils();
                viewHolder.mTextPriceTo.setText(mCurrencyUtils.zeroWithCurrency());
            }

            // appBenefit is checked without trim, so a whitespace-only benefit still counts. The
            // duration test repeats the trimmed check above, so a card with a video never becomes
            // a benefit card, e.g. duration "  " plus a benefit gives the benefit variant.
            if(mediaBean.appBenefit != null && !mediaBean.appBenefit.isEmpty()) {
                // Se backend não informar a duração do video e informar o benefício
                if( (mediaBean.getAppDurationVideo() == null || mediaBean.getAppDurationVideo().trim().isEmpty()) ) {
                    showBenefitContentCard(viewHolder, mediaBean);
                }
            }

            // Insere a imagem do vídeo como imagem do app no housing card
            ImageViewTreeObserverUtil.loadImageAfterLoaded(viewHolder.mImageIconVideo, imageLoader, R.drawable.appstore_ic_placeholder, mediaBean.previewUrl);
        }
    }

    /**
     * A null or whitespace-only URL counts as no background, e.g. "  " trims to "" and gives
     * false.
     */
    private boolean isValidBackground(String backgroundUrl) {
        return (backgroundUrl != null && !backgroundUrl.trim().equals(""));
    }

    private boolean canInflateWithBackground(List<MediaBean> list, String backgroundUrl) {
        // With a usable background the section needs at least two media.
        return isValidBackground(backgroundUrl) && list.size() > 1;
    }

    private boolean canInflateWithoutBackground(List<MediaBean> list, String backgroundUrl) {
        // Without a background the section needs at least three media, enough to fill all slots.
        return !isValidBackground(backgroundUrl) && list.size() >= 3;
    }

    /**
     * Holds the section listener through a WeakReference, so the card's click handler does not
     * keep it reachable. Analytics are sent on every click, and the media is forwarded only while
     * the listener is still reachable.
     */
    public static class HighlightBackgroundCardOnViewClickListener implements View.OnClickListener {

        private WeakReference<HighlightViewClickListener> baseHighlightClickListener;
        private AnalyticsAttributes analyticsAttributes;
        private MediaBean mediaHighlight;

        public HighlightBackgroundCardOnViewClickListener(HighlightViewClickListener baseHighlightClickListener, AnalyticsAttributes analyticsAttributes, MediaBean mediaBean) {
            this.baseHighlightClickListener = new WeakReference<>(baseHighlightClickListener);
            this.analyticsAttributes = analyticsAttributes;
            this.mediaHighlight = mediaBean;
        }

        @Override
        public void onClick(View view) {
            // Analytics go out before the forward, so they are logged even when the listener has
            // already been collected.
            HighlightBaseView.sentAnalytics(
                    analyticsAttributes.typeOfView,
                    analyticsAttributes.positionAtScreen,
                    analyticsAttributes.positionAtView,
                    analyticsAttributes.sectionName,
                    analyticsAttributes.mediaName,
                    analyticsAttributes.sectionAlias
            );
            if (baseHighlightClickListener.get() != null) {
                baseHighlightClickListener.get().onViewClickListener(mediaHighlight);
            }
        }
    }

    /**
     * Filled by the show methods; the Integer fields must be non-null by click time because
     * sentAnalytics calls toString on them.
     */
    public static class AnalyticsAttributes {
        String mediaName;
        Integer positionAtScreen;
        Integer positionAtView;
        String sectionName;
        String typeOfView;
        String sectionAlias;
    }

    /**
     * Caches the child views of one card; all lookups are by id within the view given, so each
     * card slot gets its own holder.
     */
    public static class ViewHolder {
        public View root;
        public TextView mTextItemAppName;
        public TextView mTextPriceTo;
        public TextView mTextPriceFrom;
        public TextView mTextMessageBenefit;
        public ImageView mImageIcon;
        public TextView mTextDurationVideo;
        public ImageView mImageBadgePlay;
        public ImageView mImageIconVideo;

        public ViewHolder(View view){
            root = view.findViewById(R.id.similar_app_item_cardview);
            mTextItemAppName = (TextView) view.findViewById(R.id.similar_app_item_app_name);
            mTextPriceTo = (TextView) view.findViewById(R.id.similar_app_item_price_to);
            mTextPriceFrom = (TextView) view.findViewById(R.id.similar_app_item_price_from);
            // Adds strike-through to the existing paint flags, so the "from" price always renders
            // crossed out next to the "to" price.
            mTextPriceFrom.setPaintFlags(mTextPriceFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTextMessageBenefit = (TextView) view.findViewById(R.id.text_message_benefit);
            mImageIcon = (ImageView) view.findViewById(R.id.similar_app_item_icon);
            mTextDurationVideo = (TextView) view.findViewById(R.id.similar_app_item_duration_video);
            mImageBadgePlay = (ImageView) view.findViewById(R.id.similar_app_item_badge_play);
            mImageIconVideo = (ImageView) view.findViewById(R.id.similar_app_item_icon_video);
            // Runs last because it needs mTextItemAppName already assigned.
            changeToRtlMode();
        }

        /**
         * Only the app name's alignment changes: it is right-aligned when the default locale lays
         * out right to left, and otherwise the layout's gravity stays.
         */
        private void changeToRtlMode() {
            boolean mIsLocaleRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            if (mIsLocaleRTL) {
                mTextItemAppName.setGravity(Gravity.RIGHT);
            }
        }
    }

}
