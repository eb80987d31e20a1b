/*
 * Turns a tapped stock-search row into a result for the associate screen. With the exchange tab
 * checked, the row's own map is used; otherwise a new map is built from the code, the name and the
 * pinyin from the history store. Each chosen map gets an encrypted login URL under
 * "exchMoneyBillno". Except for the transfer source, the selection is saved to history. The result
 * holds "code name" and, for transfer, the current amount.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeCipher;

final class StockAssociateItemClickListener2 implements AdapterView.OnItemClickListener {
   private MTStockAssociateColollEntrust entrust;
   private List items;

   public StockAssociateItemClickListener2(MTStockAssociateColollEntrust entrust, List items) {
      this.entrust = entrust;
      this.items = items;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(this.entrust.exchTabButton.isChecked()) {
         List selected = new ArrayList();
         // The row is fetched by (int) id, not by position, so the adapter's ids must be indexes
         // into items.
         selected.add(this.items.get((int)id));
         String stockNumber = (String)((Map)this.items.get((int)id)).get("stockNumber");
         String stockName = (String)((Map)this.items.get((int)id)).get("stockName");
         this.entrust.searchEdit.setTag("false");
         Map item = (Map)selected.get(0);
         new TradeCipher();
         // This map is the same object held in items, so the source list also gets the encrypted
         // value.
         item.put("exchMoneyBillno", TradeCipher.encrypt(AppSettings.getInstance().loginUrl));
         // For the "mt_transfer" source, the StkCode, StkName and CurAmt fields are used and
         // history saving is skipped.
         if(this.entrust.associateFrom != null && "mt_transfer".equals(this.entrust.associateFrom)) {
            String code = (String)((Map)this.items.get((int)id)).get("StkCode");
            String name = (String)((Map)this.items.get((int)id)).get("StkName");
            String amount = (String)((Map)this.items.get((int)id)).get("CurAmt");
            MTStockAssociateColollEntrust.returnSelection(this.entrust, new String[]{code + " " + name, amount});
         } else {
            this.entrust.historyStore.saveStocks(selected);
            MTStockAssociateColollEntrust.returnSelection(this.entrust, new String[]{stockNumber + " " + stockName});
         }
      } else {
         String code;
         String name;
         String amount;
         // For the transfer source the amount comes from CurAmt; otherwise it stays null and is
         // not returned.
         if(this.entrust.associateFrom != null && "mt_transfer".equals(this.entrust.associateFrom)) {
            code = (String)((Map)this.items.get((int)id)).get("StkCode");
            name = (String)((Map)this.items.get((int)id)).get("StkName");
            amount = (String)((Map)this.items.get((int)id)).get("CurAmt");
         } else {
            code = (String)((Map)this.items.get((int)id)).get("stockNumber");
            name = (String)((Map)this.items.get((int)id)).get("stockName");
            amount = null;
         }

         // fall back to the transfer keys when the stock keys are missing
         if(code == null || name == null) {
            code = (String)((Map)this.items.get((int)id)).get("StkCode");
            name = (String)((Map)this.items.get((int)id)).get("StkName");
         }

         this.entrust.searchEdit.setTag("false");
         Map item = new HashMap();
         List selected = new ArrayList();
         item.put("stockNumber", code);
         item.put("stockName", name);
         // Pinyin is taken from the first history match for code, so the lookup must find at least
         // one entry.
         item.put("pinyin", ((Map)this.entrust.historyStore.searchByStockNumber(code).get(0)).get("pinyin"));
         new TradeCipher();
         item.put("exchMoneyBillno", TradeCipher.encrypt(AppSettings.getInstance().loginUrl));
         selected.add(item);
         if(this.entrust.associateFrom != null && "mt_transfer".equals(this.entrust.associateFrom)) {
            // Transfer results carry two strings, for example {"600000 Name", "100"}; other
            // results carry one.
            MTStockAssociateColollEntrust.returnSelection(this.entrust, new String[]{code + " " + name, amount});
         } else {
            this.entrust.historyStore.saveStocks(selected);
            MTStockAssociateColollEntrust.returnSelection(this.entrust, new String[]{code + " " + name});
         }
      }
   }
}
