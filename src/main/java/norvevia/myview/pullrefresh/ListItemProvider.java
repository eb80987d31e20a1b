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
     * <br><br> This method provides a Layout for every item in the ListItemProvider.
     * If the item at current position is un-ready, you should provide some loading
     * progress here.
     * 
     * @param position int
     * @param convertView Layout of the position-th item
     * @param parent Parent view
     * @return View
     */
    View getView2(int position, View convertView, ViewGroup parent);

    /**
     * <br><br> Get the count which tells me how many different layout should supply
     * for different type of items. More than one layout types can be supported when
     * providing Layout for items. You should set this value based on how many different
     * kinds of layouts you have provided. For example, if you have provide two kinds of
     * different layouts for item(such as an enum Type {TITLE, SUBTITLE, NORMAL}),
     * you should set this returned value as 2. Make sure that current Layout of item is
     * always the same at a specified range.
     * 
     * @see ListItemProvider#getItemViewType2
     * @return int
     */
    int getViewTypeCount2();

    /**
     * <br><br> This method tells something about how many and which layouts we can
     * provide for the items of ListItemProvider. Note that the count of types
     * must be same as getViewTypeCount() returns. Be care of that the type value
     * must start at 0, or some exception is inevitable.
     * 
     * @param position int
     * @return int The type id.
     * @see ListItemProvider#getViewTypeCount2
     */
    int getItemViewType2(int position);

    /**
     * <br><br> Check whether current item is enable when user click it.
     * 
     * @param position int
     * @return true/false
     */
    boolean isItemEnabled(int position);

}
