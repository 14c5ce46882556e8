/*
 * Builds a single-banner section from the first media that, when tapped, logs analytics and opens
 * the PC web view for an authenticated user or the authentication screen otherwise; returns null
 * when the title is blank.
 */
package br.com.bellalio.appstore.highlights.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.pc.PcWebViewActivity;
import br.com.bellalio.appstore.util.ImageViewTreeObserverUtil;

public class HighlightBannerPC extends HighlightBaseView {

    protected static final String TAG = AuthActivity.class.getSimpleName();

    @Override
    public View getView(final HighlightBannerDTO highlightBannerDTO) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.appstore_comp_highlight_section_banner, null, false);
        if (!sectionTitle(highlightBannerDTO, view)) {
            return null;
        }
        final ImageView bannerImage = (ImageView) view.findViewById(R.id.appstore_highlight_section_banner_image);
        // Only the first media is read, so medias must be non-empty once the title check passes.
        final MediaBean media = highlightBannerDTO.getMedias().get(0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sentAnalytics("banner", highlightBannerDTO.getPosition(), 1, highlightBannerDTO.getTitle(), media.name, highlightBannerDTO.getSectionAlias());

                // Authentication is checked at click time rather than when the view is built; an
                // unauthenticated tap starts AuthActivity for a result under
                // RequestCode.WEBVIEW_PC.
                final boolean isLogged = AppStoreApplication.getInstance().providesUserRepository().isAuthenticated();
                if (isLogged)
                    PcWebViewActivity.start(highlightBannerDTO.getActivity());
                else
                    AuthActivity.startActivityForResult(highlightBannerDTO.getActivity(), RequestCode.WEBVIEW_PC);
            }
        });
        // The banner image uses the inherited imageLoader and the first media's banner_url.
        ImageViewTreeObserverUtil.loadImageAfterLoaded(bannerImage,
                imageLoader,
                R.drawable.appstore_img_highlights_placeholder,
                media.banner_url);
        return view;
    }

}
