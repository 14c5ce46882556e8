/*
 * Builds a banner section whose image comes from the section's background URL rather than from a
 * media, filled through sectionBannerTag; returns null when the title is blank.
 */
package br.com.bellalio.appstore.highlights.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.util.ImageViewTreeObserverUtil;

public class HighlightBannerTag extends HighlightBaseView {

    @Override
    public View getView(final HighlightBannerDTO highlightBannerDTO) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.appstore_comp_highlight_section_banner, null, false);
        if (!sectionBannerTag(highlightBannerDTO, view)) {
            return null;
        }
        final ImageView bannerImage = (ImageView) view.findViewById(R.id.appstore_highlight_section_banner_image);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No media is read here, so the button event string fills the media-name slot of
                // the analytics event.
                sentAnalytics("banner", highlightBannerDTO.getPosition(), 1, highlightBannerDTO.getTitle(), highlightBannerDTO.getButtonEvent(), highlightBannerDTO.getSectionAlias());
            }
        });
        // Same URL and image that sectionBannerTag already loaded; any category click listener
        // sits on this image, while the listener above is on the root view.
        ImageViewTreeObserverUtil.loadImageAfterLoaded(bannerImage,
                imageLoader,
                R.drawable.appstore_img_highlights_placeholder,
                highlightBannerDTO.getUrlBackground());
        return view;

    }

}
