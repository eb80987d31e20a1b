/*
 * Dialog button handler whose only effect is setting the static TradeConstants.hasLoaded flag to
 * true, which all code reading that flag then sees.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.TradeConstants;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private MT_SecMarginTrading trading;

    ConfirmDialogListener(MT_SecMarginTrading trading) {
        this.trading = trading;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TradeConstants.hasLoaded = true;
    }
}
