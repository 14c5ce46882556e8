/*
 * Holds the screenshot ImageView, found once in the inflated item, so ScreenShotAdapter can set
 * its image and click listener on each bind.
 */
package br.com.bellalio.appstore.mediadetails.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import br.com.bellalio.appstore.R;

public class ScreenShotViewHolder extends RecyclerView.ViewHolder {
    public ImageView screenShot;

    public ScreenShotViewHolder(View itemView) {
        super(itemView);
        screenShot = (ImageView) itemView.findViewById(R.id.appstore_media_details_screen_shot_item);
    }
}
