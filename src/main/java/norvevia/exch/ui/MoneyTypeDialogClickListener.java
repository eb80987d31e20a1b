/*
 * Handles the currency choice from the second list dialog. It stores the chosen entry's MoneyType
 * from bankAccountList and appends the currency name to frameCallback. It then writes that text
 * into the account field of whichever transfer page is checked.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import java.util.Map;

final class MoneyTypeDialogClickListener implements DialogInterface.OnClickListener {

    private TransfersActiv activity;

    MoneyTypeDialogClickListener(TransfersActiv transfersActiv)
    {
      this.activity = transfersActiv;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      this.activity.moneyType = ((String)((Map)this.activity.bankAccountList.get(which)).get("MoneyType"));
      this.activity.selectedBankName = this.activity.accountKeys[which];
      // The same index addresses bankAccountList and accountKeys, so both must list currencies in
      // the same order. Example: bank text 'BankA' and currency 'RMB' become 'BankA(RMB)'.
      this.activity.frameCallback = (this.activity.frameCallback + "(" + this.activity.accountKeys[which] + ")");
      if (this.activity.securityRadio.isChecked()) {
        this.activity.securityAccountEdit.setText(this.activity.frameCallback);
      } else if (this.activity.bankRadio.isChecked()) {
            this.activity.bankAccountEdit.setText(this.activity.frameCallback);
      }
    }
}
