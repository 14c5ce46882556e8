/*
 * Supplies a spinner with frontend groups, each shown as a name and a flag image. The constructor
 * takes the item list, using an empty list for null, plus at least two layout ids: the first for
 * the closed spinner view and the second for dropdown rows. getView and getDropDownView each
 * inflate a new view from their layout and fill the same two child views from the item at that
 * position. Data-set observers are not registered, and item ids are the positions.
 */
package br.com.bellalio.appstore.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;

import java.util.ArrayList;
import java.util.List;

public class FrontendGroupAdapter implements SpinnerAdapter{

    private LayoutInflater mLayoutInflater;

    private List<FrontendGroupAdapterObject> mFrontendGroups;

    private int mSpinnerDropdownView;
    private int mSpinnerSimpleView;

    /**
     * Indices into the xmlViewId varargs passed to the constructor.
     */
    private static final int SIMPLE_VIEW           = 0;
    private static final int SIMPLE_DROP_DOWN_VIEW = 1;

    public FrontendGroupAdapter(List<FrontendGroupAdapterObject> frontendGroupAdapterObjects, int... xmlViewId) {
        mFrontendGroups   = frontendGroupAdapterObjects == null ? new ArrayList<FrontendGroupAdapterObject>() : frontendGroupAdapterObjects;

        // The inflater is taken from the application object rather than from the parent view's
        // context.
        mLayoutInflater   = (LayoutInflater) AppStoreApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Fewer than two ids throws IllegalArgumentException; any ids after the second are
        // ignored.
        if (xmlViewId.length >= 2)  {
            mSpinnerSimpleView      = xmlViewId[SIMPLE_VIEW];
            mSpinnerDropdownView    = xmlViewId[SIMPLE_DROP_DOWN_VIEW];
        }
        else {
            throw new IllegalArgumentException("You should provide the views needed by the Spinner Adapter");
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused.
        View view = mLayoutInflater.inflate(mSpinnerDropdownView, parent, false);

        // Both layouts must contain these two ids, since the results are used without a null
        // check.
        TextView textName  = (TextView) view.findViewById(R.id.appstore_group_selection_country_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.appstore_group_selection_country_flag);

        textName.setText(mFrontendGroups.get(position).getName());
        imageView.setImageResource(mFrontendGroups.get(position).getFlagResId());

        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        //Do nothing
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        //Do nothing
    }

    @Override
    public int getCount() {
        return mFrontendGroups.size();
    }

    @Override
    public FrontendGroupAdapterObject getItem(int position) {
        return mFrontendGroups.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, which is why hasStableIds reports false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(mSpinnerSimpleView, parent, false);

        TextView textName  = (TextView) view.findViewById(R.id.appstore_group_selection_country_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.appstore_group_selection_country_flag);

        textName.setText(mFrontendGroups.get(position).getName());
        imageView.setImageResource(mFrontendGroups.get(position).getFlagResId());

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Both closed and dropdown views use a single view type.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mFrontendGroups.isEmpty();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
