/*
 * Handles the choice of a bank in a list dialog. It records the bank's name and index on
 * TransfersActiv and copies that bank's currency strings from bankLists into accountKeys. It then
 * opens a second list dialog of those currencies, whose choice goes to bankSelectListener.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

final class CurrencyDialogClickListener implements DialogInterface.OnClickListener {

    private TransfersActiv activity;

    CurrencyDialogClickListener(TransfersActiv transfersActiv)
    {
      this.activity = transfersActiv;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      // frameCallback holds only the bare bank name here; MoneyTypeDialogClickListener later
      // appends the chosen currency in parentheses.
      this.activity.frameCallback = this.activity.bankNames[which];
      this.activity.selectedBankIndex = which;
      int currencyCount = ((ArrayList)this.activity.bankLists.get(which)).size();
      this.activity.accountKeys = new String[currencyCount];
      // The currency dialog opens only after every entry is copied; with zero currencies it opens
      // at once with an empty list.
      for (int j = 0;; j++)
      {
        if (j >= currencyCount)
        {
          this.activity.dialogUtil.showListDialog(TransfersActiv.instance, "请选择币种", this.activity.accountKeys, this.activity.bankSelectListener);
          return;
        }
        this.activity.accountKeys[j] = ((String)((ArrayList)this.activity.bankLists.get(which)).get(j));
      }
    }
}
