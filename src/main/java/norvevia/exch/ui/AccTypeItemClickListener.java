/*
 * Forwards the list position of a tapped account-type row to AccTypeSelectActiv.selectType; the
 * row view and the item id are ignored.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

final class AccTypeItemClickListener implements AdapterView.OnItemClickListener {

    private AccTypeSelectActiv activity;
    AccTypeItemClickListener(AccTypeSelectActiv activ){
        activity=activ;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectType(position);

    }
}
