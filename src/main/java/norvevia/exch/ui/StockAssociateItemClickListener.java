/*
 * Handles a tap on a stock suggestion and copies the tapped row into a one-item list. That row is
 * tagged with the encrypted login URL under exchMoneyBillno and saved to history. The stock code
 * and name then go into the search box.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 股票联想项点击监听器
final class StockAssociateItemClickListener implements AdapterView.OnItemClickListener
{
    private StockAssociateActiv activity;
    private List stockList;

    public StockAssociateItemClickListener(StockAssociateActiv activ, List list)
    {
        activity = activ;
        stockList = list;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        List<Map> tempList = new ArrayList<Map>();
        // The row is taken from stockList by id, not by position.
        tempList.add((Map) stockList.get((int)id));

        String stockCode = (String)((Map) stockList.get((int)id)).get("stockNumber");
        String stockName = (String)((Map) stockList.get((int)id)).get("stockName");

        activity.searchEdit.setTag("false");

        // This instance is never used; encrypt is called statically below.
        new TradeCipher();
        ((Map) tempList.get(0)).put("exchMoneyBillno",
            TradeCipher.encrypt(AppSettings.getInstance().loginUrl));
        // The put changed the map that stockList also holds, since tempList stores the same
        // reference.
        activity.historyStore.saveStocks(tempList);

        activity.setSearchText(stockCode + " " + stockName);
    }
}
