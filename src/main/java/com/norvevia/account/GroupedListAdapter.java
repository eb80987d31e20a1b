/*
 * Feeds an expandable list from a list of group maps and a parallel list of per-group child-map
 * lists, where groups.get(i) pairs with children.get(i). Each row view inflates the given group or
 * child layout and puts the map's "group" or "child" string into the TextView that
 * MainActivity.getResourceId finds by name. It then hands the layout to a ViewStyler, which uses
 * applyStyles2 for groups and applyStyles for children. Ids are plain positions and are declared
 * unstable.
 */
package com.norvevia.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import norvevia.skin.MainActivity;

public final class GroupedListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List      children;
    
    private int childLayout,groupLayout;
    
    private int[] layoutIds,textIds;
    
    private List groups;
    private ViewStyler skinHelper = null;
    /**
     * children needs one entry per group and each entry must itself be a List, or getChildrenCount
     * and getChild fail with a cast or index error.
     */
    public GroupedListAdapter(Context context, List groups, List children, int childLayout, int groupLayout,int[] layoutIds,int[] textIds) {
        this.skinHelper = new ViewStyler();
        this.layoutIds=layoutIds;
        this.textIds=textIds;
        this.groups = groups;
        this.children = children;
        this.context = context;
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // The outer index picks the group's child list and the inner index picks the map inside
        // it.
        return ((List)  this.children.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        // With an empty children list no view is built and null is returned; convertView is never
        // reused, so every call inflates a new layout.
        if(children.size()>0)
        {
	        @SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) getChild(groupPosition, childPosition);
	        String text = map.get("child");
			LayoutInflater inflater = LayoutInflater.from(context);
	        layout = (LinearLayout)inflater.inflate(childLayout, null);
	        ((TextView)layout.findViewById(MainActivity.getResourceId("xct_lthj_items", "id"))).setText(text);
	        this.skinHelper.applyStyles(layout);
	       
        }
        return layout;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return ((List) this.children.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout layout  = null;	
        if(groups.size()>0)
        {   
        	@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) getGroup(groupPosition);
            String text = map.get("group");
            LayoutInflater inflater = LayoutInflater.from(context);
            layout = (LinearLayout)inflater.inflate(groupLayout, null);
            TextView txt = (TextView) layout.findViewById(MainActivity.getResourceId("xct_lthj_items", "id"));
            // A group text of exactly "#" leaves the TextView with whatever text the layout
            // defines; a map without a "group" key gives null text and a NullPointerException
            // here.
            if(!text.equals("#")){
            txt.setText(text);
            }
            this.skinHelper.applyStyles2(layout);  
        }
        return layout;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
