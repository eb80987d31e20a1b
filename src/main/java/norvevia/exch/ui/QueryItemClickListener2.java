/*
 * Item click handler on the entrust query list. Unless the list is pulled 10 or more, it shows the
 * tapped row's map with the activity's header names in a detail dialog titled 委托查询.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

// 查询项点击监听器
final class QueryItemClickListener2 implements AdapterView.OnItemClickListener
{
    private QueryActiv activity;

    QueryItemClickListener2(QueryActiv activ)
    {
        activity = activ;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(activity.entrustPullView.getPullOffset() < 10)
        {
            // Each row in extraList must be a HashMap, because of this cast.
            HashMap itemMap = (HashMap)activity.extraList.get(position);

            activity.messageBox.showMapListOptionsDialog("", "", "委托查询",
                itemMap, activity.headerNames, true, false, true, null, null);
        }
    }
}
