/*
 * Describes one view to show: its text, click flag, drawable id, visibility, and a type code taken
 * from four constants. The type starts at TEXT_VIEW (zero) and is switched by setImage or
 * setLayoutVisibility, whichever was called last.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;

public class ViewContent implements Serializable{

	private static final long serialVersionUID = 3542245332774392919L;
	public static final int TEXT_VIEW = 0;
	public static final int BUTTON = 1;
	public static final int IMAGE_VIEW = 2;
	public static final int LAYOUT_VIEW = 3;

	public String text;
	public boolean isClickable;
	public int mDrawableId;
	public int viewType;
	public boolean isVisible;
	
	public ViewContent() {;}

	public ViewContent(String text) {
		this.text = text;
		this.isClickable = false;
		viewType = ViewContent.TEXT_VIEW;
	}

	/**
	 * Leaves viewType at its default 0, which equals TEXT_VIEW, and isVisible false.
	 */
	public ViewContent(String text, boolean isClickable) {
		this.text = text;
		this.isClickable = isClickable;
	}
	
	public String getText(){
		return text;
	}

	public int getImage() {
		return mDrawableId;
	}

	public boolean isImageView() {
		return viewType == IMAGE_VIEW;
	}
	
	public boolean isClickable(){
		return isClickable;
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public boolean isLayoutView() {
		return viewType == LAYOUT_VIEW;
	}

	public void setLayoutVisibility(boolean visibility) {
		this.isVisible = visibility;
		// Also retypes the view, so calling setImage afterwards makes isLayoutView false even
		// though isVisible keeps its value.
		viewType = LAYOUT_VIEW;
	}

	public void setImage(int drawableId) {
		mDrawableId = drawableId;
		viewType = IMAGE_VIEW;
	}

}
