package com.norvevia.account;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import norvevia.myview.pullrefresh.ListItemProvider;

public abstract class SectionedListAdapter extends BaseAdapter implements ListItemProvider {
	
	private static int headerViewType=0;
	private static int childViewType=0;
	private SparseArray groupPositionCache = new SparseArray();
	private SparseArray childPositionCache = new SparseArray();
	private SparseArray groupSizeCache = new SparseArray();
	private int cachedCount = -1;
	private int cachedGroupCount = -1;
	
	/**
	 * Return number of groups in this list
	 * @return number of groups
	 */
	public abstract int getGroupCount();
	/**
	 * Return number of children in given group
	 * @param groupPosition position of group
	 * @return number of children
	 */
	public abstract int getChildCount(int groupPosition);
	/**
	 * Retrieve number of groups in the list showed to the caller.
	 * This method is equivalent getGroupCount(), except it returns a value
	 * from cache when possible
	 * @return number of groups
	 */
	private int getCachedGroupCount() {
		if ( cachedGroupCount >= 0 ) {
			return cachedGroupCount;
		}
		cachedGroupCount = getGroupCount();
		return cachedGroupCount;
	}
	/**
	 * Translate a position in given group to children position
	 * @param position position in this list
	 * @return position in the group
	 */
	private int getChildPosition(int position) {
		Integer value = (Integer)childPositionCache.get(position);
		if ( value == null ) {
			// Not in cache, need to search and compute the value
			// Child position is relative to start position of that group
			int startPos = 0;
			for ( int group = 0; group < getCachedGroupCount(); group++ ) {
				int endPos = startPos+getCachedChildCount(group)+1;
				if ( position >= startPos && position < endPos ) {
					int result = position-startPos-1;
					// Save into cache
					childPositionCache.put(position, result);
					return result;
				}
				startPos = endPos;
			}
		} else {
			return (int) value;
		}
		return 0; // Position not found in any group
	}
	/**
	 * Return number of children in given group. This function is a cached
	 * wrapper to getChildCount() function
	 * @param group position of group
	 * @return number of children
	 */
	private int getCachedChildCount(int group) {
		Integer val = (Integer)groupSizeCache.get(group); 
		if ( val != null )
			return val;
		val = getChildCount(group);
		groupSizeCache.put(group, val);
		return val;
	}
	
	/**
	 * Base view type of group headers
	 * @return header view type
	 */
	@Override
	public final int getHeaderViewType() {
		return headerViewType;
	}

	/**
	 * Return index of the group containing given position
	 * @param position position in the list
	 * @return group index
	 */
	@Override
	public final int getGroupForPosition(int position) {
		Integer value = (Integer)groupPositionCache.get(position);
		if ( value == null ) {
			int startPos = 0;
			for ( int group = 0; group < getCachedGroupCount(); group++ ) {
				int endPos = startPos+getCachedChildCount(group)+1;
				if ( position >= startPos && position < endPos ) {
					// Found in this group range. Save into cache.
					groupPositionCache.put(position, group);
					return group;
				}
				startPos = endPos;
			}
		} else {
			return (int) value;
		}
		return 0;	// Group not found
	}
	
	/**
	 * Get header view for given group
	 * @param position group position
	 * @param convertView existing view to use if possible, or null if a new view should be created
	 * @param parent parent view
	 * @return new or recycled header view
	 */
	@Override
	public abstract View getGroupView(int position, View convertView, ViewGroup parent);
	/**
	 * Get view for a child in the section. Views of children share
	 * the same view type regardless of their group
	 * @param group group index
	 * @param position child position
	 * @param convertView convert view
	 * @param parent parent view group
	 * @return new or recycled view for child at position
	 */
	public abstract View getChildView(int group, int position, View convertView, ViewGroup parent);

	/**
	 * Returns true if the item in given position is a group header,
	 * false if a content child
	 * @param position position in the list
	 * @return true, if position is a group header
	 */
	@Override
	 final public boolean isItemEnabled(int position) {
		boolean FoundItemEnabled = false;
		int startPos = 0;

		for (int group = 0; group < getCachedGroupCount(); group++) {
			if (position == startPos) {
				FoundItemEnabled = true;
				break;
			} else if (position < startPos)
				break;
			startPos += getCachedChildCount(group) + 1;

		}
		return FoundItemEnabled;
	}
		
	 
	/*
	 * Returns total number of items in the list
	 * @return total items
	 */
	@Override
	 final public int getCount() {
		if ( cachedCount >= 0 ) 
			return cachedCount;
		int size = 0;
		for ( int i = 0; i < getCachedGroupCount(); i++ ) {
			size += getCachedChildCount(i)+1;
		}
		cachedCount = size;
		return size;
	}

	@Override
	 final public Object getItem(int position) {
		int group = getGroupForPosition(position);
		int child = getChildPosition(position);
		return null;
	}

	@Override
	 final public long getItemId(int position) {
		int group = getGroupForPosition(position);
		int child = getChildPosition(position);
		return 0;
	}

	@Override
	 final public int getItemViewType(int position) {
		if(isItemEnabled(position)){//headerView
			int group = getGroupForPosition(position);
			return headerViewType+1;	
		}else{//childView
			int group = getGroupForPosition(position);
			int child = getChildPosition(position);
			return childViewType;
		}
	}

	@Override
	 final public View getView(int position, View convertView, ViewGroup parent) {

		if(isItemEnabled(position))//headerView 获得headerView
			return getGroupView(getGroupForPosition(position), convertView, parent);
		
		// For child view return recycled view of same type
		return getChildView(getGroupForPosition(position), getChildPosition(position), convertView, parent);
	}

	@Override
	 final public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Clear all caches since data may have changed
		groupPositionCache.clear();
		childPositionCache.clear();
		groupSizeCache.clear();
		cachedCount = -1;
		cachedGroupCount = -1;
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		// Clear all caches since data may have changed
		groupPositionCache.clear();
		childPositionCache.clear();
		groupSizeCache.clear();
		cachedCount = -1;
		cachedGroupCount = -1;
		super.notifyDataSetInvalidated();
	}

}
