/*
 * Item click handler on the assets list that opens a buy/sell options dialog for the tapped
 * holding.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class MyAssetsItemClickListener implements AdapterView.OnItemClickListener {
    private MyAssetsActivity activity;

    MyAssetsItemClickListener(MyAssetsActivity myAssetsActivity) {
        this.activity = myAssetsActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // extraList and holdingList are read at the same position, so both must stay index-aligned
        // with the list rows.
        HashMap item = (HashMap) activity.extraList.get(position);
        // The dialog subtitle is the holding's StkCode and StkName joined by a space, stored on
        // the activity.
        this.activity.subtitle = (String) ((HashMap) activity.holdingList.get(position)).get("StkCode") + " "
                + (String) ((HashMap) activity.holdingList.get(position)).get("StkName");
        // Each click builds new buy and sell listeners, tagged "newBuy" and "newSell", for this
        // dialog.
        this.activity.utility.showMapListOptionsDialog("买入", "卖出", this.activity.subtitle, item, this.activity.keys,
                true, true, false, new AssetsBuySellClickListener2(this.activity, "newSell"),
                new AssetsBuySellClickListener(this.activity, "newBuy"));
    }
}
