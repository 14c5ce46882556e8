/*
 * Shows a list of drawable resource ids as badge images in a RecyclerView. Each row inflates one
 * badge layout and fades in the first time its position is bound. The lastPosition field is the
 * only state kept between binds, so whether a row fades depends on the order in which positions
 * are first bound.
 */
package br.com.bellalio.appstore.mediadetails.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;

import java.util.List;

public class BadgeAdapter extends RecyclerView.Adapter<BadgeViewHolder> {

    private List<Integer> badgeResourceIds;
    private Context context;
    private ImageLoader loader;
    /**
     * Highest position already animated; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;

    public BadgeAdapter(Context context, List<Integer> badgeResourceIds, ImageLoader loader) {
        this.context = context;
        this.badgeResourceIds = badgeResourceIds;
        this.loader = loader;
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.appstore_comp_media_details_badge_item, parent, false);
        return new BadgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, final int position) {
        holder.badge.setImageResource(badgeResourceIds.get(position));
        setAnimation(holder.badge, position);
    }

    /**
     * lastPosition only grows. For example, after positions 0 to 5 have been shown, rebinding
     * position 3 skips the fade.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return badgeResourceIds.size();
    }
}
