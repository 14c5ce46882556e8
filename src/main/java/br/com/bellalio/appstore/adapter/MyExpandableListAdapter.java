/*
 * Feeds a question-and-answer list where each question is a group with exactly one child showing
 * the answer at the same index. Questions come from parentItem and answers from childItem, so
 * childItem needs at least as many entries as parentItem. setInflater must be called before the
 * list draws, because both view methods inflate rows through it.
 */
package br.com.bellalio.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.R;

import java.util.ArrayList;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	 
    private Context context;
    /**
     * Read directly by the view methods by index; getGroup and getChild do not return these
     * strings.
     */
    ArrayList<String> parentItem;
    ArrayList<String> childItem;
      
    private LayoutInflater inflater;
    private Activity activity;
    
    public MyExpandableListAdapter(Context context, ArrayList<String> parentItem, ArrayList<String> childItem) {
        this.context = context;
        this.parentItem = parentItem;
        this.childItem = childItem;
    }
    
    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }

	@Override
	public int getGroupCount() {
		return parentItem.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every question has exactly one answer row.
		return 1;
	}
	
	@Override
    public Object getGroup(int groupPosition) {
        // The group object is just its boxed position.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = convertView;		
		
		if (row == null)	{
			row = inflater.inflate(R.layout.appstore_comp_faqcustomizedlist_group, null);
		}
		
		ImageView imageQuest = (ImageView) row.findViewById(R.id.compFaqListItem_group_imageQuest);
		
		// Collapsed groups show the menu bullet, expanded groups the open toggle.
		if(!isExpanded){
			imageQuest.setImageResource(R.drawable.appstore_img_help_center_bullet_menu);
		} 
		else	{
			imageQuest.setImageResource(R.drawable.appstore_img_help_center_bullet_toggle_open);
		}
		
		//esconde o img_bullet quando o tipo do help center não for customized
		String helpType = row.getContext().getString(R.string.APPSTORE_HELP_TYPE);
		// The help type is a string resource, so the same result applies to every group row.
		if (!helpType.equals("customized")) {
			imageQuest.setVisibility(View.GONE);
		}
		
		((TextView) row.findViewById(R.id.compFaqListItem_group_textQuest)).setText(parentItem.get(groupPosition));
		return row;
	}

	/**
	 * Only one child exists per group, so the answer is picked by groupPosition and childposition
	 * is not used.
	 */
	@Override
	public View getChildView(int groupPosition, int childposition, boolean isLastChild, View convertView, ViewGroup parent) {
		View row = convertView;		
		
		if (row == null)	{  
			row = inflater.inflate(R.layout.appstore_comp_faqcustomizedlist_row, null);
		}
		
		((TextView) row.findViewById(R.id.compFaqListItem_row_textAnswer)).setText(childItem.get(groupPosition));
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// False because ids are plain positions that shift if items change.
		return false;
	}

}
