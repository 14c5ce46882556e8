/*
 * Displays character categories in a grid with a choosable row layout, and opens the character
 * screen for the tapped item. The activity is held weakly. When it has been collected, binding
 * loads the avatar without a size and clicks do nothing. Each bind copies the category id into its
 * holder, and the holder's click handler reads that id, so a click targets the item last bound to
 * that view. setmList replaces the list without notifying the RecyclerView.
 */
package br.com.bellalio.appstore.adapter;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.CharacterActivity;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.CategoryV2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CharactersGridListAdapter extends RecyclerView.Adapter<CharactersGridListAdapter.CharacterGridViewHolder> {

    /**
     * A weak reference, so the adapter does not keep the activity reachable on its own.
     */
    private WeakReference<Activity> mActivity;
    private List<CategoryV2> mList;

    private ImageLoader imageLoader;

    private int mResource;

    private boolean displayCharacterPage;

    public CharactersGridListAdapter(Activity activity) {
        this(activity, R.layout.appstore_comp_character_item);
    }

    /**
     * Chains to the int constructor, which sets the layout, list, activity reference and image
     * loader; the flag is assigned only after that call returns.
     */
    public CharactersGridListAdapter(Activity activity, boolean displayCharacterPage) {
        this(activity, R.layout.appstore_comp_character_item);

        this.displayCharacterPage = displayCharacterPage;
    }

    /**
     * The only constructor that does the actual setup; every other constructor ends here.
     */
    public CharactersGridListAdapter(Activity activity, int resource) {
        mResource = resource;
        mList = new ArrayList<>();
        mActivity = new WeakReference<>(activity);
        imageLoader = AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
    }

    public CharactersGridListAdapter(Activity activity, int resource, boolean displayCharacterPage) {
        this(activity, resource);

        this.displayCharacterPage = displayCharacterPage;
    }

    @Override
    public CharacterGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CharacterGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false));
    }

    @Override
    public void onBindViewHolder(CharacterGridViewHolder viewHolder, int position) {
        CategoryV2 category = mList.get(position);
        viewHolder.mTextItemAppName.setText(category.getTitle());

        // The id is stored in the holder because onClick has no access to the bound position or
        // category.
        viewHolder.mDestination = category.getId();
        viewHolder.mTitle = category.getTitle();

        // Without the activity there are no resources to compute a thumbnail size, so the unsized
        // overload is used.
        if (mActivity.get() == null) {
            imageLoader.loadImage(category.getAvatar(), viewHolder.mImageIcon, R.drawable.appstore_ic_placeholder);
        } else {
            // The card width dimension, truncated to int, is used for both sides of the requested
            // thumbnail.
            int thumbSize = (int) mActivity.get().getResources().getDimension(R.dimen.appstore_card_view_image_width);
            imageLoader.loadImage(category.getAvatar(), viewHolder.mImageIcon, R.drawable.appstore_ic_placeholder, thumbSize, thumbSize);
        }

        // A title of "Hero" gives the transition name "Herotransition".
        ViewCompat.setTransitionName(viewHolder.mImageIcon, viewHolder.mTextItemAppName.getText().toString() + "transition");
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setmList(null), counts as zero rows.
        return (mList != null) ? mList.size() : 0;
    }


    public List<CategoryV2> getmList() {
        return mList;
    }

    /**
     * The list is kept by reference and observers are not notified, so rows change only on the
     * next notify call or rebind.
     */
    public void setmList(List<CategoryV2> mList) {
        this.mList = mList;
    }


    public class CharacterGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageIcon;
        public TextView mTextItemAppName;
        public String mDestination;
        public String mTitle;

        public CharacterGridViewHolder(View view) {
            super(view);

            mImageIcon = (ImageView)view.findViewById(R.id.character_app_icon);
            mTextItemAppName = (TextView)view.findViewById(R.id.character_app_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored once the activity has been collected.
            if (mActivity.get() != null) {
                CharacterActivity.start(mActivity.get(), mDestination);
            }
        }
    }
}
