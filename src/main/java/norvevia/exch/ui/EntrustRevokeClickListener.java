/*
 * Revoke-confirm handler that closes the dialog, disables and reschedules the loading helper,
 * clears its active flag, and then asks the activity to query market data again.
 */
package norvevia.exch.ui;

import android.view.View;

final class EntrustRevokeClickListener implements View.OnClickListener {
    private EntrustActiv activity;

    EntrustRevokeClickListener(EntrustActiv entrustActiv) {
        this.activity = entrustActiv;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogHelper.dismissDialogView();
        activity.loadingHelper.setEnabled(false);
        activity.loadingHelper.schedule();
        activity.loadingHelper.active = false;
        activity.queryMarketData();
    }
}
