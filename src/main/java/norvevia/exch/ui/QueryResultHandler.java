/*
 * Receives a finished QuoteRequest2 in message.obj for the order-send screen. An error message
 * goes to the screen's onKeyedResult. Otherwise the returned quote list becomes historyList and
 * fills the search list.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.QuoteRequest2;

final class QueryResultHandler extends Handler {
   private MT_OrderSendSAActiv activity;

   QueryResultHandler(MT_OrderSendSAActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      // obj must be a QuoteRequest2, and the what value is never checked.
      QuoteRequest2 request = (QuoteRequest2)message.obj;
      if(request.errMsg != null) {
         this.activity.onKeyedResult(request.errMsg, request);
      } else {
         this.activity.tab2Layout.setVisibility(View.VISIBLE);
         this.activity.searchListView.setVisibility(View.VISIBLE);
         // historyList is replaced by the response's list, which the adapter then maps through
         // historyKeys onto itemViewIds.
         this.activity.historyList = request.quoteList;
         StockListAdapter adapter = new StockListAdapter(MT_OrderSendSAActiv.instance, this.activity.historyList, MT_OrderSendSAActiv.getResourceId("xct_lthj_mt_ordersend_underlsec_item", "layout"), this.activity.historyKeys, this.activity.itemViewIds);
         this.activity.searchListView.setAdapter(adapter);
         // The click listener is given the same list the adapter shows, so clicked positions match
         // the rows on screen.
         this.activity.searchListView.setOnItemClickListener(new OrderSendItemClickListener(this.activity, this.activity.historyList));
      }
   }
}
