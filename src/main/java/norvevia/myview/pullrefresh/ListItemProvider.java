package norvevia.myview.pullrefresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * ListItemProvider define some methods which must be support when doing some
 * operations, such as "add more", "select" or "filter".
 */
public interface ListItemProvider {
    
	/**
     * <br><br> Get the count of items of ListItemProvider. Note: it MUST tell
     * us the count EVEN IF the data in current ListItemProvider is un-ready.
     * 
     * @see ListItemProvider#isItemEnabled
     * @return int 
     */
    int getCount();

    /**
     * <br><br> Provides the header view of a group; NewFoundationListView pins it over
     * the list.
     * 
     * @param position group index
     * @param convertView earlier header view to reuse, or null
     * @param parent Parent view
     * @return View
     */
    View getGroupView(int position, View convertView, ViewGroup parent);

    /**
     * <br><br> Get the base view type of group headers. NewFoundationListView reuses
     * its pinned header view only while this value stays the same.
     * 
     * @see ListItemProvider#getGroupForPosition
     * @return int
     */
    int getHeaderViewType();

    /**
     * <br><br> Get the index of the group holding the item at the given position,
     * its header included.
     * 
     * @param position int
     * @return int The group index.
     * @see ListItemProvider#getHeaderViewType
     */
    int getGroupForPosition(int position);

    /**
     * <br><br> Check whether current item is enable when user click it.
     * 
     * @param position int
     * @return true/false
     */
    boolean isItemEnabled(int position);

}
