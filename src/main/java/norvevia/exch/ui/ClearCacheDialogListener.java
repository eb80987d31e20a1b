/*
 * Dialog button listener that only dismisses the alert dialog held in MoreManageActiv's dialog
 * field, whichever button was pressed.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class ClearCacheDialogListener implements DialogInterface.OnClickListener {

	ClearCacheDialogListener(MoreManageActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.dialog.dismissAlertDialog();
		
	}

	private MoreManageActiv activity;
}
