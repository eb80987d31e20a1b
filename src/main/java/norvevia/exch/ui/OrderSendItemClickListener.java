/*
 * Item click handler on the order screen that reads a bill number and a price from the tapped
 * row's map and returns them as "billno price" through returnResult. It picks historyKeys when the
 * history tab is checked and underlSecKeys otherwise. History rows are also saved to the record
 * store with an encrypted login URL added.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeCipher;

final class OrderSendItemClickListener implements AdapterView.OnItemClickListener {
    private MT_OrderSendSAActiv activity;
    private List data;

    public OrderSendItemClickListener(MT_OrderSendSAActiv activity, List data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List listItemList = new ArrayList();
        // The row is looked up by id, not position, so id must equal the row's index in data.
        listItemList.add(data.get((int) id));
        String billno, price;
        if (activity.historyTabButton.isChecked()) {
            billno = (String) ((Map) data.get((int) id)).get(activity.historyKeys[0]);
            price = (String) ((Map) data.get((int) id)).get(activity.historyKeys[1]);
            activity.stockEditText.setTag("false");
            // item is the same map object held in data, so the added key also shows up in that
            // row.
            Map item = (Map) listItemList.get(0);
            new TradeCipher();
            item.put("exchMoneyBillno", TradeCipher.encrypt(AppSettings.getInstance().loginUrl));
            activity.recordStore.saveRecords(listItemList);
        } else {
            billno = (String) ((Map) data.get((int) id)).get(activity.underlSecKeys[0]);
            price = (String) ((Map) data.get((int) id)).get(activity.underlSecKeys[1]);
            activity.stockEditText.setTag("false");
        }
        activity.returnResult(String.valueOf(billno + " " + price));
    }
}
