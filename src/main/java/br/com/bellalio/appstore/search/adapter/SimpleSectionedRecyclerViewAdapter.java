package br.com.bellalio.appstore.search.adapter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.AppsListAdapter;
import br.com.bellalio.appstore.model.MediaBean;

/**
 * Wraps a media list adapter and puts one header row per section before its items, so the
 * wrapped adapter's positions are shifted by the number of sections (the wrapped adapter is
 * created "with header" for that). A section with a title shows it; an untitled or empty section
 * keeps its row, collapsed to nothing.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header rows use type 0. The wrapped adapter's types are moved up by one so the two never
     * collide.
     */
    private static final int SECTION_TYPE = 0;

    private final AppsListAdapter<?> mBaseAdapter;

    /**
     * Never null, because setSections replaces null with an empty array. Its length is the offset
     * between this adapter's positions and the wrapped adapter's positions.
     */
    private Section[] mSections = new Section[0];

    public SimpleSectionedRecyclerViewAdapter(AppsListAdapter<?> baseAdapter) {
        mBaseAdapter = baseAdapter;
        // Forwards the wrapped adapter's changes, shifted by the header count. For example, with 2
        // sections an insert at 5 is announced at 7.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mSections.length, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mSections.length, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mSections.length, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Only single moves are reported this way.
                notifyItemMoved(fromPosition + mSections.length, toPosition + mSections.length);
            }
        });
    }

    /**
     * Changing the sections shifts every item, so the whole list is redrawn.
     */
    public void setSections(Section[] sections) {
        mSections = sections != null ? sections : new Section[0];
        notifyDataSetChanged();
    }

    /**
     * Adds a page of media to the end of the wrapped list.
     */
    public void appendMediaList(List<MediaBean> mediaList) {
        mBaseAdapter.addApps(mediaList);
    }

    /**
     * All header rows come first. With 3 sections, positions 0 to 2 are headers and position 3 is
     * wrapped item 0.
     */
    private boolean isSectionHeaderPosition(int position) {
        return position < mSections.length;
    }

    @Override
    public int getItemCount() {
        return mSections.length + mBaseAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionHeaderPosition(position)) {
            return SECTION_TYPE;
        }
        // The wrapped adapter's types are shifted by one to leave room for the header type.
        return mBaseAdapter.getItemViewType(position - mSections.length) + 1;
    }

    @Override
    public long getItemId(int position) {
        if (isSectionHeaderPosition(position)) {
            // Header ids count down from Integer.MAX_VALUE so each header has its own id. With 3
            // sections they are MAX, MAX-1 and MAX-2.
            return Integer.MAX_VALUE - position;
        }
        return mBaseAdapter.getItemId(position - mSections.length);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            return new SectionViewHolder(createSectionView(parent));
        }
        // Undoes the shift from getItemViewType: type 1 here is the wrapped adapter's type 0.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).bind(mSections[position]);
        } else {
            // Non-header holders always come from the wrapped adapter, so the cast holds.
            mBaseAdapter.onBindViewHolder((AppsListAdapter.ListViewHolder) holder, position - mSections.length);
        }
    }

    private TextView createSectionView(ViewGroup parent) {
        Resources resources = parent.getResources();
        TextView title = new TextView(parent.getContext());
        title.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int horizontal = resources.getDimensionPixelSize(R.dimen.appstore_default_horizontal_margin);
        // Half the vertical margin goes above the title and half below.
        int vertical = resources.getDimensionPixelSize(R.dimen.appstore_default_vertical_margin) / 2;
        title.setPadding(horizontal, vertical, horizontal, vertical);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.appstore_textSize_large));
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        return title;
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        SectionViewHolder(TextView view) {
            super(view);
            title = view;
        }

        void bind(Section section) {
            // A section marked empty stays hidden even when it has a title.
            boolean untitled = section.empty || TextUtils.isEmpty(section.title);
            title.setText(untitled ? null : section.title);
            title.setVisibility(untitled ? View.INVISIBLE : View.VISIBLE);
            // A list row keeps its measured height even when hidden, so an untitled row is
            // collapsed to zero height.
            ViewGroup.LayoutParams params = title.getLayoutParams();
            params.height = untitled ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            title.setLayoutParams(params);
        }
    }

    /**
     * One header row: a title, or none.
     */
    public static class Section {

        private final CharSequence title;

        /** True for a section without a header text (its row is kept, collapsed). */
        private final boolean empty;

        public Section(CharSequence title, boolean empty) {
            this.title = title;
            this.empty = empty;
        }

        public Section(CharSequence title) {
            this(title, false);
        }

        public Section(boolean empty) {
            this(null, empty);
        }
    }
}
