/*
 * Returns true for every group click, which consumes it, so tapping a group header never expands
 * or collapses that group.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.ExpandableListView;

final class TraderGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    private TraderSelectActiv activity;

    TraderGroupClickListener( TraderSelectActiv activ )
    {
        activity = activ;
    }

    @Override
    public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id )
    {
        return true;
    }
}
