/*
 * Tapping the item at position n in the attached list selects group n of the activity's
 * traderListView, so the positions in the two lists must line up.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

final class TraderGroupSelectListener implements AdapterView.OnItemClickListener
{
    private TraderSelectActiv activity;

    TraderGroupSelectListener( TraderSelectActiv activ )
    {
        activity = activ;
    }

    @Override
    public void onItemClick( AdapterView parent, View v, int position, long id )
    {
        activity.traderListView.setSelectedGroup( position );
    }
}
