/*
 * Selects a tapped group only while the activity's childData is still null.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView的分组点击事件监听器
 */
final class DepartGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private DepartSelectActiv activity;

    DepartGroupClickListener(DepartSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView adapter, View groupView, int groupPosition, long id) {
        if (activity.childData == null) {
            activity.selectGroup(groupPosition);
        }
        // Always returns true, which consumes the click, so the list never expands or collapses
        // the group itself.
        return true;
    }
}
