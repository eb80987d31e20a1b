/*
 * On click, stops the activity's progressController, dismisses the current dialog view and asks
 * the activity to refresh its order.
 */
package norvevia.exch.ui;

import android.view.View;

final class MTOrderSendClickListener implements View.OnClickListener {
	
	private MT_OrderSendActiv activity;
	
	MTOrderSendClickListener(MT_OrderSendActiv activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(final View v) {
        // The controller is disabled, cancelled and unmarked as scheduled before refreshOrder
        // runs, so it is not left in a scheduled state.
        activity.progressController.setEnabled(false);
        activity.progressController.cancel();
        activity.progressController.scheduled = false;
        activity.dialogHelper.dismissDialogView();
        activity.refreshOrder();
    }
}
