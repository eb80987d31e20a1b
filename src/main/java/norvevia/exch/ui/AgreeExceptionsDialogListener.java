/*
 * Dialog button handler that sets the shared agreeExceptions setting to true, reports it through
 * the trading screen's status helper under isAgreeExceptions, then calls login on that screen.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;

final class AgreeExceptionsDialogListener implements DialogInterface.OnClickListener {
    private MT_SecMarginTrading trading;

    AgreeExceptionsDialogListener(MT_SecMarginTrading trading) {
        this.trading = trading;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppSettings.getInstance().agreeExceptions = true;
        Object[] selectedValues = new Object[1];
        selectedValues[0] = AppSettings.getInstance().agreeExceptions;
        trading.statusHelper.updateCommInfo("isAgreeExceptions", selectedValues);
        // Login comes last so that it runs with the flag already set and reported.
        trading.login();
    }
}
