/*
 * When a row is tapped, takes the HashMap at the same position in the activity's stockList, fills
 * the detail from it, shows the detail for that position and closes the alert dialog.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class NewSharesSelectListener implements AdapterView.OnItemClickListener
{
    private NewSharesSubActiv activity;

    NewSharesSelectListener( NewSharesSubActiv activ )
    {
        this( activ, (byte) 0 );
    }

    private NewSharesSelectListener( NewSharesSubActiv activ, byte unused )
    {
        activity = activ;
    }

    @Override
    public void onItemClick( AdapterView<?> arg0, View arg1, int position, long id )
    {
        HashMap hashMap = (HashMap) activity.stockList.get( position );
        activity.fillDetail( hashMap );
        activity.showDetail( position );
        activity.dialogHelper.dismissAlertDialog();
    }
}
