/*
 * Loads the account's positions and lists them so the user can pick one. queryHoldings sends a
 * PositionQuery with this controller as its callback. onResult then copies the name, code and
 * amount of each row into holdings and draws them through showHoldings. An error or an empty
 * result goes through showMessage as a single row instead. selectHolding reads the picked row,
 * saves it to the local stock history and returns it to the calling screen with result code 100.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockDatabase;
import com.norvevia.account.TradeCipher;

import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.PositionQuery;
import norvevia.skin.MainActivity;

public final class HoldingPositionController implements ResultCallback {
   StockAssociateActiv activity;
   /**
    * These three view ids pair with fieldKeys by index in showHoldings, so each row's name, code
    * and amount are bound to separate views.
    */
   private int[] fieldIds = new int[]{MainActivity.getResourceId("xct_lthj_id_loginrecord_lview_item_date", "id"), MainActivity.getResourceId("xct_lthj_id_loginrecord_lview_item_weektime", "id"), MainActivity.getResourceId("xct_lthj_id_loginrecord_lview_item_place", "id")};
   /**
    * Set only when a non-empty result arrives, so it is null until the first successful query.
    */
   String[] fieldKeys;
   private ListView listView;
   /**
    * Trimmed copy of the query rows: one map per position that holds only the three fieldKeys.
    */
   List holdings;
   private List positions;
   StockDatabase helper;

   public HoldingPositionController(StockAssociateActiv activity, ListView listView) {
      this.activity = activity;
      this.listView = listView;
      this.helper = new StockDatabase(activity);
   }

   /**
    * Replaces the list with one row that shows the given text in the no-data layout. Both the
    * error path and the empty-result path use it.
    */
   private void showMessage(String message) {
      ArrayList rows = new ArrayList();
      HashMap row = new HashMap();
      row.put("content", message);
      rows.add(row);
      StockListAdapter adapter = new StockListAdapter(this.activity, rows, MainActivity.getResourceId("xct_lthj_layout_pulldown_nodata", "layout"), new String[]{"content"}, new int[]{MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id")});
      this.listView.setAdapter(adapter);
   }

   // Saves the chosen holding to the search history and returns its "name code" to the caller.
   static void selectHolding(HoldingPositionController controller, int position) {
      // Any exception here, such as a bad position or a cast failure, is only printed, and the
      // screen then stays open without a result.
      try {
         // The code comes before the name: StkCode "000001" and StkName "Alpha" give "000001
         // Alpha".
         String nameCode = (String)((Map)controller.holdings.get(position)).get(controller.fieldKeys[1]) + " " + (String)((Map)controller.holdings.get(position)).get(controller.fieldKeys[0]);
         Map holding = (Map)controller.holdings.get(position);
         List records = new ArrayList();
         HashMap record = new HashMap();
         new TradeCipher();
         // The record is keyed by the encrypted loginUrl, so the saved history belongs to the
         // current login.
         record.put("exchMoneyBillno", TradeCipher.encrypt(AppSettings.getInstance().loginUrl));
         record.put("stockName", holding.get("StkName"));
         record.put("stockNumber", holding.get("StkCode"));
         // The "pinyin" field is filled with the holding's CurAmt value.
         record.put("pinyin", holding.get("CurAmt"));
         records.add(record);
         controller.helper.saveStocks(records);
         Intent intent = new Intent();
         Bundle bundle = new Bundle();
         bundle.putString("nameCode", nameCode);
         intent.putExtras(bundle);
         // Result code 100 carries the "nameCode" extra back to the caller, and finish then closes
         // this screen.
         controller.activity.setResult(100, intent);
         controller.activity.finish();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Fills the query with the session's shared settings before sending it. The reply arrives later
    * in onResult or onKeyedResult. If building the request throws, the error is only printed and
    * no callback follows.
    */
   protected final void queryHoldings() {
      try {
         PositionQuery query = new PositionQuery();
         AppSettings.getInstance().fillRequest(query);
         RequestLauncher.startRequest(this.activity, query, this, RetryMode.AT_START, true);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void onKeyedResult(String message, BaseMessage response) {
      this.activity.setPanelVisibility(View.GONE);
      if(message.contains("408")) {
         this.activity.searchTask.showNetworkErrorDialog(message, null);
      } else {
         this.showMessage(message);
      }
   }

   @Override
   public final void onResult(BaseMessage response) {
      // Null responses and responses of other types are ignored, and the panel is left as it is.
      if(response != null && response instanceof PositionQuery) {
         PositionQuery query = (PositionQuery)response;
         // A non-zero resCode sends errMsg through onKeyedResult, which hides the panel and shows
         // the error.
         if(query.resCode != 0) {
            this.onKeyedResult(query.errMsg, response);
         } else {
            try {
               this.positions = query.rows;
               // When rows are null or empty, the fixed empty-holdings message is shown instead of
               // a list.
               if(this.positions != null && this.positions.size() > 0) {
                  this.holdings = new ArrayList();
                  this.fieldKeys = new String[]{"StkName", "StkCode", "CurAmt"};

                  // Only the three fieldKeys are copied from each row; a key that is missing from
                  // a row becomes a null value.
                  for(int i = 0; i < this.positions.size(); ++i) {
                     HashMap row = new HashMap();
                     row.put(this.fieldKeys[0], ((HashMap)this.positions.get(i)).get(this.fieldKeys[0]));
                     row.put(this.fieldKeys[1], ((HashMap)this.positions.get(i)).get(this.fieldKeys[1]));
                     row.put(this.fieldKeys[2], ((HashMap)this.positions.get(i)).get(this.fieldKeys[2]));
                     this.holdings.add(row);
                  }

                  this.showHoldings();
               } else {
                  this.showMessage("持仓信息为空");
               }
            } catch (Exception e) {
               // A failure partway through, such as a row that is not a HashMap, leaves holdings
               // partly filled and never shown.
               e.printStackTrace();
            }
         }

         // The panel is hidden on the success path and on the error path alike.
         this.activity.setPanelVisibility(View.GONE);
      }
   }

   /**
    * Redraws from the cached holdings without sending a new query. Rows are bound through
    * fieldKeys to fieldIds, and clicks go to an ItemSelectListener given this controller.
    */
   public final void showHoldings() {
      if(this.holdings != null && this.holdings.size() > 0) {
         StockListAdapter adapter = new StockListAdapter(this.activity, this.holdings, MainActivity.getResourceId("xct_lthj_layout_more_accmanager2_loginrecord_item_content", "layout"), this.fieldKeys, this.fieldIds);
         this.listView.setAdapter(adapter);
         this.listView.setOnItemClickListener(new ItemSelectListener(this));
      } else {
         this.showMessage("持仓信息为空");
      }
   }
}
