/*
 * Dialog button listener whose only effect is to set the shared TradeConstants.hasLoaded flag to
 * true; the activity reference is stored but never read.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.TradeConstants;

final class DepartConfirmListener implements DialogInterface.OnClickListener {
    private DepartSelectActiv activity;

    DepartConfirmListener(DepartSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        TradeConstants.hasLoaded = true;
    }
}
