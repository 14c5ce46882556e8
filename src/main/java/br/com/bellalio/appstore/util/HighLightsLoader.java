/*
 * Builds the highlights screen as a view tree from a parsed menu of sections, frames and items,
 * with every size and position given as a percentage of the screen width. createMenu and
 * createInternalMenu walk the sections and hand each one to createSection, which picks a title
 * row, an auto-scrolling banner or a block of absolutely placed items by section type. Each item
 * becomes a pressable image region whose click is dispatched through TypeContent. The activity is
 * held weakly, and it must still be alive while views are built, since most builders dereference
 * it without a check.
 */
package br.com.bellalio.appstore.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import br.com.prinevo.utils.log.LogUtil;
import br.com.prinevo.viewpageindicator.LinePageIndicator;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.customviews.SectionTitleView;
import br.com.bellalio.appstore.model.CategoryBean;
import br.com.bellalio.appstore.model.HighLightJsonLoader.Frame;
import br.com.bellalio.appstore.model.HighLightJsonLoader.Item;
import br.com.bellalio.appstore.model.HighLightJsonLoader.Menu;
import br.com.bellalio.appstore.model.HighLightJsonLoader.Section;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

public class HighLightsLoader {

	/**
	 * Held weakly so the loader does not keep a finished activity reachable; the click listeners
	 * check it for null before starting anything.
	 */
	private WeakReference<Activity> mActivity;
	public static final String TAG = HighLightsLoader.class.getSimpleName();

	/**
	 * Screen metrics whose widthPixels is the base for every percentage conversion.
	 */
	private DisplayMetrics mSize;
	/**
	 * Overwritten by each banner frame that is built, so it refers to the pager of the last one.
	 */
	private ViewPager mAutoScrollable;
    private int mScrollInterval;
    private final int DEFAULT_SCROLL_INTERVAL = 3 * 1000;


    /**
     * Reassigned by every banner section and frame that is built, so it ends up pointing at the
     * last indicator created.
     */
    private LinePageIndicator mIndicator;
    boolean isFirstLineSeparator = true;


    public HighLightsLoader(Activity activity, DisplayMetrics sizes){
		this.mSize = sizes;
		this.mActivity = new WeakReference<Activity>(activity);

        int scrollInterval = 0;

        // The interval comes from a string resource; a value that is not a whole number falls back
        // to 3000 ms.
        try{
            scrollInterval = Integer.parseInt(AppStoreApplication.getInstance().getString(R.string.appstore_highlights_scroll_intervall));
        }catch (NumberFormatException e){
            LogUtil.error(TAG, "Usando intervalo default",e);
            scrollInterval = DEFAULT_SCROLL_INTERVAL;
        }

		this.mScrollInterval = scrollInterval;
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current display and truncates any
	 * fraction, e.g. 10 dp at density 3.0 gives 30 px.
	 */
	public static int dipToPixels(Context context, float dipValue) {
	    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getApplicationContext().getResources().getDisplayMetrics());    
	}

	/**
	 * Dereferences the weak activity without a null check, so callers need the activity to be
	 * alive.
	 */
	private Context getBaseContext(){
		return mActivity.get().getBaseContext();
	}
	/**
	 * Gives the layout RelativeLayout params, for a layout that will be placed inside a
	 * RelativeLayout.
	 */
	private RelativeLayout createRelativeLayout(){
		RelativeLayout relativeLayout = new RelativeLayout(getBaseContext());
		LayoutParams linearParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		relativeLayout.setLayoutParams(linearParams);
		return relativeLayout;
	}

	/**
	 * Uses LinearLayout params so the layout can be added to the vertical LinearLayout that a menu
	 * builds.
	 */
	private RelativeLayout createRelativeLayoutLinearParent(){
		RelativeLayout relativeLayout = new RelativeLayout(getBaseContext());
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		relativeLayout.setLayoutParams(linearParams);
		return relativeLayout;
	}
	
	/**
	 * Builds a vertical container; the given margins, in pixels, are applied as top and bottom
	 * padding rather than as margins.
	 */
	private LinearLayout createLinearLayout(int marginTop, int marginBottom){
		LinearLayout layout = new LinearLayout(getBaseContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(linearParams);
		layout.setPadding(0, marginTop, 0, marginBottom);
		return layout;
	}


    /**
     * Same as createLinearLayout but with AbsListView params, so the result can be handed to a
     * list view as a row or header.
     */
    private LinearLayout createLinearLayoutAbsListViewParent(int marginTop, int marginBottom){
        LinearLayout layout = new LinearLayout(getBaseContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams listViewLayoutParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(listViewLayoutParams);
        layout.setPadding(0, marginTop, 0, marginBottom);
        return layout;
    }



	/**
	 * Builds the sections in order and passes each one the type of the section before it (-1 for
	 * the first), so a title row right after a banner gets its tighter spacing. Menu margins are
	 * percentages of the screen width.
	 */
	public LinearLayout createMenu(Menu menu){
        isFirstLineSeparator =true;
        int marginBottom = percentageToPixels(menu.marginBottom);
        int marginTop = percentageToPixels(menu.marginTop);

		LinearLayout footer = createLinearLayout(marginTop, marginBottom);
        Section section = null;
		for (int i = 0; i < menu.sections.size(); i++) {
            Section currentSection = menu.sections.get(i);

            footer.addView(createSection(currentSection, section == null? -1 :section.type));
            section = currentSection;
        }
		return footer;
	}

    /**
     * Unlike createMenu, each section is built as if nothing came before it, so title rows here
     * always get the standard separator spacing.
     */
    public LinearLayout createInternalMenu(Menu menu){

        int marginBottom = percentageToPixels(menu.marginBottom);
        int marginTop = percentageToPixels(menu.marginTop);

        LinearLayout footer = createLinearLayoutAbsListViewParent(marginTop, marginBottom);
        for (int i = 0; i < menu.sections.size(); i++) {
            Section currentSection = menu.sections.get(i);
            footer.addView(createSection(currentSection));
        }
        return footer;
    }



    /**
     * Title row used right after a banner: no top margin, the default vertical margin below, and
     * the button's top margin set to zero while its other margins are kept.
     */
    private View createFirstLineSeparatorSection (final String title, final String buttonEvent, final String titleCategoria, String buttonText) {
        RelativeLayout view = (RelativeLayout) View.inflate(AppStoreApplication.getInstance(), R.layout.appstore_section_title, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, 0,
                (int) AppStoreApplication.getInstance().getResources().getDimension(R.dimen.appstore_default_vertical_margin));

        view.setLayoutParams(params);
        SectionTitleView headerView = new SectionTitleView(getBaseContext(), view);
        headerView.textTitle.setText(title);

        headerView.button.setVisibility(View.VISIBLE);
        headerView.button.setText(buttonText);

        // The category is built on click from the captured strings, and nothing starts if the
        // activity has been collected.
        headerView.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CategoryBean categoryBean = new CategoryBean(buttonEvent, titleCategoria);

                if(mActivity.get() != null) {
                    MediaListActivity.start(mActivity.get(), categoryBean);
                }
            }
        });



        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)headerView.button.getLayoutParams());
        layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
        headerView.button.setLayoutParams(layoutParams);


        return view;
    }



    /**
     * Title row used anywhere except right after a banner: it puts the middle horizontal margin
     * dimension above the row and the default vertical margin below, and the button keeps its
     * layout margins.
     */
    private View createLineSeparatorSection(final String title, final String buttonEvent, final String titleCategoria, String buttonText) {
        RelativeLayout view = (RelativeLayout) View.inflate(AppStoreApplication.getInstance(), R.layout.appstore_section_title, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.setMargins(0,
                (int) AppStoreApplication.getInstance().getResources().getDimension(R.dimen.appstore_default_horizontal_margin_middle),
                0,
                (int) mActivity.get().getResources().getDimension(R.dimen.appstore_default_vertical_margin));

        view.setLayoutParams(params);
        SectionTitleView headerView = new SectionTitleView(getBaseContext(), view);
        headerView.textTitle.setText(title);

        headerView.button.setVisibility(View.VISIBLE);
        headerView.button.setText(buttonText);

        headerView.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CategoryBean categoryBean = new CategoryBean(buttonEvent, titleCategoria);

                if(mActivity.get() != null) {
                    MediaListActivity.start(mActivity.get(), categoryBean);
                }
            }
        });

        return view;
    }



    private View createSection(Section section) {
        return createSection( section , -1);
    }

    // Section type 2 is a row title, type 3 an auto-scrollable banner
    private View createSection(Section section, int typePreviousSection){
        // Any type other than 2 or 3 falls through to a RelativeLayout that holds one child per
        // frame, and each child places its items by margins.
        RelativeLayout footer = null;
        if(section.type == 2){

            // A previous type of -1 (the first section, or any section of an internal menu) is
            // treated like any predecessor that is not a banner.
            if(typePreviousSection == 3){
                return createFirstLineSeparatorSection(section.title, section.buttonEvent, section.titleCategoria, section.buttonText);

            }else {
                return createLineSeparatorSection(section.title, section.buttonEvent, section.titleCategoria, section.buttonText);
            }

        }else if(section.type == 3) {
			footer = (RelativeLayout) mActivity.get().getLayoutInflater().inflate(R.layout.appstore_comp_autoscrollable, null);

			mIndicator = (LinePageIndicator) footer.findViewById(R.id.compAutoScrollableItemPagerIndicator);

			// The banner size comes from the first item of the first frame, so a type 3 section
			// needs at least one frame with at least one item. The height is that item's h as a
			// percentage of the screen width, plus 10 dp.
			int autoScrollableHeight = percentageToPixels(section.frames.get(0).itens.get(0).h)+ dipToPixels(AppStoreApplication.getInstance(),10);

			LinearLayout.LayoutParams linearParams =
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,autoScrollableHeight);

			float autoScrollableWidth = section.frames.get(0).itens.get(0).w;

			// Centres the banner horizontally. With a screen width of 1080 and an item width of
			// 80, (100 - 80)% is 216 px, which gives 108 px on each side.
			int autoScrollablePaddingHorizontal = (percentageToPixels(100.0F - autoScrollableWidth))/2;

			int padding = autoScrollablePaddingHorizontal;
			linearParams.setMargins(padding,linearParams.topMargin, padding, 0);

			footer.setLayoutParams(linearParams);


			// Each frame becomes its own pager, inflated inside the outer banner layout.
			for (int i = 0 ;i < section.frames.size();i++){
				footer.addView(createScrollableBannerFrame((section.frames.get(i))));
			}



		}else{
            footer =  createRelativeLayoutLinearParent();
            for (int i = 0 ;i < section.frames.size();i++){
                footer.addView(createFrame((section.frames.get(i))));
            }
		}
		return footer;
	}

	/**
	 * Inflates a banner layout, binds its ViewPager to an adapter over the frame's items, and
	 * links the line indicator to that pager so it follows page changes.
	 */
	private View createScrollableBannerFrame(Frame frame) {
		RelativeLayout footer = (RelativeLayout) mActivity.get().getLayoutInflater().inflate(R.layout.appstore_comp_autoscrollable, null);
		mAutoScrollable = (ViewPager) footer.findViewById(R.id.compAutoScrollItemViewPager);
		AutoScrollPagerAdapter mAdapter = new HighLightsLoader.AutoScrollPagerAdapter(frame.itens);
		mAutoScrollable.setAdapter(mAdapter);
		mIndicator = (LinePageIndicator) footer.findViewById(R.id.compAutoScrollableItemPagerIndicator);

        // Set the ViewPager into the indicator
		mIndicator.setViewPager(mAutoScrollable);

		RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)mIndicator.getLayoutParams());

        mIndicator.setLayoutParams(layoutParams);

		return footer;
	}
	
   
	private RelativeLayout createFrame(Frame frame){
	
		// Items are stacked in one RelativeLayout and placed only through their left and top
		// margins, so later items draw over earlier ones where they overlap.
		RelativeLayout frameLayout = createRelativeLayout();
		for (int i = 0; i < frame.itens.size();i++){
			frameLayout.addView(createItem(frame.itens.get(i)));
		}
		return frameLayout;
	}
	
	/**
	 * Converts a percentage of the screen width to pixels and truncates: 25 on a 1080 px wide
	 * screen gives 270. Heights and vertical offsets are also based on width, so a region's
	 * width-to-height ratio is the same on every screen.
	 */
	private int percentageToPixels(float percentage){
		return (int) ((mSize.widthPixels * percentage) / 100);
	}


    /**
     * Builds the overlay shown only while a region is pressed; in any other state the
     * StateListDrawable draws nothing. mutate() gives this drawable its own state, so changes to
     * it do not reach other users of the same color resource.
     */
    private Drawable getForeground(){
        Drawable colorDrawable = AppStoreApplication.getInstance().getResources().getDrawable(R.color.appstore_highLights_foreground);

        Drawable colorDrawableCopy = colorDrawable.mutate();


        StateListDrawable stateListDrawable = new StateListDrawable();





        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, colorDrawableCopy);

        return stateListDrawable;
    }
	
	
	/**
	 * Builds one clickable image region: a FrameLayout sized and offset from the item's
	 * percentages, with the pressed overlay as its foreground and a centre-cropped ImageView
	 * filling it. Returns null when the activity is gone.
	 */
	private ViewGroup createItem(Item item){
				
		int width = percentageToPixels(item.w);
		int height = percentageToPixels(item.h);
		int marginLeft = percentageToPixels(item.x);
		int marginTop = percentageToPixels(item.y);



        if(mActivity.get() == null){
            return null;
        }

		FrameLayout clickRegion = new FrameLayout(mActivity.get());
        clickRegion.setForeground(getForeground());
        shouldClickSet(item, clickRegion);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
        layoutParams.setMargins(marginLeft,marginTop, 0, 0);
        clickRegion.setLayoutParams(layoutParams);


		ImageView imageView = new ImageView(getBaseContext());
        clickRegion.addView(imageView);


        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(width,height);
        imageView.setLayoutParams(imageViewLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		        
		// Picasso loads the image resized to the region's exact pixel size and shows the
		// placeholder until it arrives; a null or empty URL leaves the ImageView blank.
		if(item.url != null && !item.url.isEmpty()){
			Picasso.with(AppStoreApplication.getInstance()).
				load(item.url).resize(width, height).placeholder(R.drawable.appstore_img_highlights_placeholder).into(imageView);
		}

		return clickRegion;
	}


    // Item type 5 has no click action
    private void shouldClickSet(final Item item, FrameLayout viewGroup) {
        if(item.type == 5){
            return;
        }

        // On click, every other item type is passed to TypeContent as the content type, together
        // with item.content.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity.get() != null) {
                    TypeContent.checkTypeContentAndInitAction(mActivity.get(), item.type, item.content);
                }
            }
        });

    }


    /**
     * Pager adapter that creates each item's view only when its page is instantiated and removes
     * it from the pager when the page is destroyed; the page key is the view itself, so
     * isViewFromObject compares identity.
     */
    private class AutoScrollPagerAdapter extends PagerAdapter {
    	private List<Item> list;
    	
    	public AutoScrollPagerAdapter(List<Item> list){
    		this.list = list;    	
    	}
    	
		@Override
		public int getCount() {
			return this.list.size();
		}
	
		@Override
		public ViewGroup instantiateItem(ViewGroup container, int position) {
			 ViewGroup item = createItem(list.get(position));
			 container.addView(item);
			 return item;
		}
	
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object view){
	    	container.removeView((View) view);
	    }
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
    	
    }
}
