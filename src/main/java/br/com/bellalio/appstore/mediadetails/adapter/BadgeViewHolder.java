/*
 * Holds the badge ImageView, found once in the inflated badge item, so BadgeAdapter can set its
 * image on each bind without another lookup.
 */
package br.com.bellalio.appstore.mediadetails.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import br.com.bellalio.appstore.R;

public class BadgeViewHolder extends RecyclerView.ViewHolder {

    public ImageView badge;

    public BadgeViewHolder(View itemView) {
        super(itemView);

        this.badge = (ImageView) itemView.findViewById(R.id.appstore_media_details_img_badge);
    }
}
