package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeStatusUtils;

final class StockCodeWatcher implements TextWatcher {
   final MT_SecMarginTrading activity;

   StockCodeWatcher(MT_SecMarginTrading activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      // Every edit first disables confirm and clears needVerifyCode, so nothing from the previous
      // code carries over. Non-empty text then starts the permission check with InputEmptyChecker.
      this.activity.confirmButton.setEnabled(false);
      this.activity.needVerifyCode = false;
      if(text != null && text.length() > 0) {
         (new TradeStatusUtils()).requireAnyPermission(AppSettings.getInstance().selectedAuthType, new InputEmptyChecker(this));
      } else {
         this.activity.confirmButton.setEnabled(false);
      }
   }
}
