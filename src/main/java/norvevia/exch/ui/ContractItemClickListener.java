/*
 * Returns the tapped contract row to the calling screen. The row's map is wrapped in a list and
 * put in the result bundle under "cTrade" with result code 100, then the activity finishes.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import norvevia.adapter.StockListAdapter;
import norvevia.util.LthjArrayList;

final class ContractItemClickListener implements AdapterView.OnItemClickListener {
    private MTContractTradeActivity activity;

    ContractItemClickListener(MTContractTradeActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps can arrive while the list is being pulled down. Only an offset under 10 counts as a
        // real row tap, so a drag of 10 or more returns nothing.
        if (this.activity.pullDownView.getPullOffset() < 10) {
            Map map = (Map) ((StockListAdapter) adapterView.getAdapter()).getItem(position);
            LthjArrayList lthjArrayList = new LthjArrayList((byte) 0);
            lthjArrayList.add(map);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The list goes in as a Parcelable, so the receiver reads key "cTrade" back as one.
            bundle.putParcelable("cTrade", lthjArrayList);
            intent.putExtras(bundle);
            this.activity.setResult(100, intent);
            this.activity.finish();
        }
    }
}
