/*
 * Builds a single-banner section from the first media; a tap logs analytics and passes that media
 * to the section's click listener. Returns null when the title is blank.
 */
package br.com.bellalio.appstore.highlights.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.ImageViewTreeObserverUtil;

public class HighlightBannerView extends HighlightBaseView {

    @Override
    public View getView(final HighlightBannerDTO highlightBannerDTO) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.appstore_comp_highlight_section_banner, null, false);
        if (!sectionTitle(highlightBannerDTO, view)) {
            return null;
        }
        final ImageView bannerImage = (ImageView) view.findViewById(R.id.appstore_highlight_section_banner_image);
        // Only the first media is used; the list must hold at least one entry once the title check
        // passes.
        final MediaBean media = highlightBannerDTO.getMedias().get(0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sentAnalytics("banner", highlightBannerDTO.getPosition(), 1, highlightBannerDTO.getTitle(), media.name, highlightBannerDTO.getSectionAlias());
                // The listener is called directly, not through a weak reference as in the card
                // section, so the DTO must supply a non-null listener.
                highlightBannerDTO.getListener().onViewClickListener(media);
            }
        });
        ImageViewTreeObserverUtil.loadImageAfterLoaded(bannerImage,
                imageLoader,
                R.drawable.appstore_img_highlights_placeholder,
                media.banner_url);

        return view;
    }

}
