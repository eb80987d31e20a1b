/*
 * Passes the group and child positions of a tapped child row to the activity's child selection.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 二级营业部选择页面的二级Item的点击事件
 *
 */
final class DepartChildClickListener implements ExpandableListView.OnChildClickListener {
    private DepartSelectActiv activity;

    DepartChildClickListener(DepartSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        this.activity.selectChild(groupPosition, childPosition);
        // Returning false reports the click as unhandled, leaving the list's own child-click
        // handling in place.
        return false;
    }
}
