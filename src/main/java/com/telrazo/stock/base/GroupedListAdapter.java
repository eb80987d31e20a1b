/*
 * Feeds an expandable list from a list of group maps and a parallel list of child-map lists. Map
 * values are bound to views by matching key arrays to view-id arrays. Rows are inflated once from
 * item_group or item_child and rebound on reuse through the shared bindViews routine. Group rows
 * also swap an expand or collapse arrow, and they hand their photo image to a
 * TitleNavigationListener that carries the adapter and the group position.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.stock.R;

import java.util.List;
import java.util.Map;

public final class GroupedListAdapter extends BaseExpandableListAdapter {
    private List groups;
    /**
     * Indexed like groups: entry g is the List of child Maps shown under group g.
     */
    private List childGroups;
    /**
     * Both group layouts are set to the same resource, as are both child layouts, so a recycled
     * row suits either state.
     */
    private int expandedGroupLayout;
    private int collapsedGroupLayout;
    /**
     * Parallel to groupToIds: the value under key i of a row Map goes to the view whose id is
     * groupToIds[i]. The child arrays pair up the same way.
     */
    private String[] groupFromKeys;
    private String[] childFromKeys;
    private int[] groupToIds;
    private int[] childToIds;
    Context context;
    private int selectedChildLayout;
    private int childLayout;
    private LayoutInflater inflater;

    private GroupedListAdapter(
            Context context,
            List groups,
            String[] groupFromKeys,
            int[] groupToIds,
            List childGroups,
            String[] childFromKeys,
            int[] childToIds) {
        this.groups=groups;
        expandedGroupLayout = R.layout.item_group;
        collapsedGroupLayout = R.layout.item_group;
        this.groupFromKeys = groupFromKeys;
        this.groupToIds = groupToIds;

        this.childGroups = childGroups;
        childLayout = R.layout.item_child;
        selectedChildLayout =R.layout.item_child;
        this.childFromKeys = childFromKeys;
        this.childToIds = childToIds;
        this.context=context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Walks the id array, so from must have at least to.length keys. Checkable is tested before
     * TextView because a checkbox is also a TextView and needs setChecked rather than text; a
     * non-Boolean value for it throws. A TextView gets the value's toString, and an ImageView
     * takes a Bitmap or else an Integer drawable id. Views of other types are left untouched.
     */
    private static void bindViews(
            View view,
            Map data,
            String[] from,
            int[] to) {
        int len = to.length;

        for (int i = 0; i < len; i++) {
            // An id not found in the row gives null, which fails every instanceof test and is
            // skipped.
            View v = view.findViewById(to[i]);
            Object bindObject = data.get(from[i]);

            if (v instanceof Checkable) {
                if (bindObject instanceof Boolean) {
                    ((Checkable) v).setChecked(((Boolean) bindObject)
                            .booleanValue());
                } else {
                    throw new IllegalStateException(v.getClass().getName()
                            + " should be bound to a Boolean, not a "
                            + data.getClass());
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setText(bindObject
                        .toString());
            } else if (v instanceof ImageView) {
                if (bindObject instanceof Bitmap) {
                    Bitmap bitmap;
                    try {
                        bitmap = (Bitmap) bindObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                    ((ImageView) v).setImageBitmap(bitmap);
                } else {
                    ((ImageView) v).setImageResource(((Integer) bindObject)
                            .intValue());
                }
            }
        }
    }

    public GroupedListAdapter(Context context, List groups, String[] groupFromKeys,
            int[] groupToIds, List childGroups, String[] childFromKeys, int[] childToIds, byte flag) {
        this(context, groups, groupFromKeys, groupToIds, childGroups, childFromKeys, childToIds);
        this.context = context;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Two-level lookup: first the group's child list, then the child Map at childPosition.
        return ((List) childGroups.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isSelected,
            View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled one is rebound as it is.
        if (convertView == null) {
            int layoutId = (isSelected ? selectedChildLayout : childLayout);
            convertView = inflater.inflate(layoutId, parent, false);
        }

        Map data = (Map) ((List) childGroups.get(groupPosition)).get(childPosition);
        bindViews(convertView, data, childFromKeys, childToIds);
        // Encodes both positions in the view id; for example, group 2 child 5 gives 205. Ids stay
        // distinct only while each group has fewer than 100 children.
        convertView.setId(groupPosition * 100 + childPosition);
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return ((List) childGroups.get(groupPosition)).size();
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
        if (convertView == null) {
            int layoutId = (isExpanded ? expandedGroupLayout : collapsedGroupLayout);
            convertView = inflater.inflate(layoutId, parent, false);
        }
        
        ImageView icon = (ImageView) convertView.findViewById(R.id.ItemSubText);
        // The arrow is set on every bind because a recycled view may come from a group in the
        // other state.
        if (!isExpanded) {
            icon.setImageResource(R.drawable.stock_row_expand_arrow);
        } else {    
            icon.setImageResource(R.drawable.stock_row_collapse_arrow);
        }
        ImageView imageView=(ImageView)convertView.findViewById(R.id.ItemUserPhoto);
        // A new listener on each bind keeps the position current for recycled views. item_group
        // must hold ItemUserPhoto and ItemSubText, or these calls fail on null.
        imageView.setOnClickListener(new TitleNavigationListener(this,groupPosition));
        Map data = (Map) groups.get(groupPosition);
        bindViews(convertView, data, groupFromKeys, groupToIds);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
