/*
 * Clears the stored history of the current login and rebuilds the history list on the order-send
 * screen.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.Button;

import com.norvevia.account.AppSettings;

final class RemoveViewsClickListener implements View.OnClickListener {
   private MT_OrderSendSAActiv activity;
   private Button footerButton;
   private Button headerButton;

   RemoveViewsClickListener(MT_OrderSendSAActiv activity, Button footerButton, Button headerButton) {
      this.activity = activity;
      this.footerButton = footerButton;
      this.headerButton = headerButton;
   }

   @Override
   public final void onClick(View view) {
      // Only when at least one row was deleted are the header and footer buttons removed and the
      // history reloaded; if nothing was deleted, the list stays as it is.
      if(this.activity.recordStore.deleteByBillno(AppSettings.getInstance().loginUrl) > 0) {
         this.activity.historyListView.removeFooterView(this.footerButton);
         this.activity.historyListView.removeHeaderView(this.headerButton);
         this.activity.loadHistory();
      }

   }
}
