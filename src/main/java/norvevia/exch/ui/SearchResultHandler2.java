/*
 * Switches the order-send screen's empty-result display by the message's what value. 0 shows the
 * no-data images, the search button and an online-search prompt. 1 shows the no-data layout in
 * place of the history list, and 2 brings the history list back. Other values are ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SearchResultHandler2 extends Handler {
   private MT_OrderSendSAActiv activity;

   SearchResultHandler2(MT_OrderSendSAActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         this.activity.noDataImage1.setVisibility(View.VISIBLE);
         this.activity.noDataImage2.setVisibility(View.VISIBLE);
         this.activity.searchButton.setVisibility(View.VISIBLE);
         this.activity.noDataText.setText("未搜索到您想找的股票请点击“搜索”进行云搜索！");
         return;
      case 1:
         this.activity.noDataLayout.setVisibility(View.VISIBLE);
         this.activity.historyListView.setVisibility(View.GONE);
         return;
      case 2:
         this.activity.noDataLayout.setVisibility(View.GONE);
         this.activity.historyListView.setVisibility(View.VISIBLE);
         return;
      default:
      }
   }
}
