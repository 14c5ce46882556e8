/*
 * Test fragment that shows a single centered "CARD n" label filling its frame, where n comes from
 * the position stored in its arguments by newInstance.
 */
package br.com.bellalio.appstore.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.bellalio.appstore.fragment.api.BaseFragment;

/**
 * <p>Fragment de Teste para exibição dos Cards do Swipe CardView</p>
 */
public class HomeContentFragment extends BaseFragment {

    private static final String ARG_POSITION = "position";

    private int position;

    public static HomeContentFragment newInstance(int position) {
        HomeContentFragment frag = new HomeContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the bundle from newInstance; the position is zero-based.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(params);

        // Converts 8 dp to pixels for the screen density and truncates the result, so at density
        // 2.0 the margin is 16 px and at 1.5 it is 12 px.
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        TextView v = new TextView(getActivity());
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);
        v.setLayoutParams(params);
        v.setGravity(Gravity.CENTER);
        // Shows the position as one-based, so position 0 reads "CARD 1".
        v.setText("CARD " + (position + 1));

        fl.addView(v);
        return fl;
    }
}
