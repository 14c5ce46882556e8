/*
 * Shows a media item's screenshots in a ViewPager, opening at a given index. The factory puts the
 * media and index into the arguments, and onCreate reads them back. Each onResume calls ensureUi,
 * which shows the pager, gives it a new GalleryPagerAdapter over mMedia.screenShots and moves to
 * mIndex. The back key hides a visible pager. onSaveInstanceState writes the same two keys used by
 * the arguments.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.OnMediaDetailFragmentInteractionListener;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.gallery.GalleryPagerAdapter;
import br.com.bellalio.appstore.model.MediaBean;

public class MediaScreenshotsFragment extends BaseFragment
{
	private MediaBean mMedia;
	private int mIndex;
	
	private OnMediaDetailFragmentInteractionListener mListener;
	
	private ViewPager viewPager;
	
	private View mView;
	
	public static MediaScreenshotsFragment newInstance(MediaBean media, int index)
	{
		MediaScreenshotsFragment fragment = new MediaScreenshotsFragment();
		Bundle args = new Bundle();
		
		args.putSerializable("extraMedia", media);
		args.putInt("extraMediaScreenshotsIndex", index);
		
		fragment.setArguments(args);
		return fragment;
	}
	
	public MediaScreenshotsFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null)
		{
			mMedia = (MediaBean) getArguments().getSerializable("extraMedia");
			mIndex = getArguments().getInt("extraMediaScreenshotsIndex");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.appstore_fragment_media_screeshots, container, false);
		
		viewPager = (ViewPager)mView.findViewById(R.id.fragMediaDetails_viewPagerScreenshots);
		
		mView.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// onKey receives both the down and up events. The first one hides a visible pager
				// and returns false so it passes on; the next finds the pager hidden and is
				// consumed by returning true.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (viewPager == null || !viewPager.isShown())
					{
						return true;
					}
					viewPager.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
		return mView;
	}
	
	/**
	 * Needs onCreateView to have set viewPager and the arguments to have supplied mMedia. A new
	 * adapter is set on each call, so every resume rebuilds the pages.
	 */
	public void ensureUi()
    {
    	viewPager.setVisibility(View.VISIBLE);
		viewPager.setAdapter(new GalleryPagerAdapter(mActivity, mMedia.screenShots));
		viewPager.setCurrentItem(mIndex);
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		ensureUi();
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			mListener = (OnMediaDetailFragmentInteractionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
					+ " must implement OnMediaDetailFragmentInteractionListener");
		}
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		mListener = null;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		if (mMedia != null)
		{
			savedInstanceState.putSerializable("extraMedia", mMedia);
		}
		// A negative index is not saved.
		if (mIndex > -1)
		{
			savedInstanceState.putInt("extraMediaScreenshotsIndex", mIndex);
		}
		super.onSaveInstanceState(savedInstanceState);
	}
}
