/*
 * Dialog click handler for RRCBBuyFragment: clears the model's selected and agreed flags and the
 * fragment's submitted flag, dismisses the dialog, then calls submitBorrow.
 */
package norvevia.exch.ui.viewpager;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	private RRCBBuyFragment fragment;

	CancelDialogListener(RRCBBuyFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.buyModel.setSelected(false);
		this.fragment.buyModel.setAgreed(false);
		this.fragment.submitted = false;
		this.fragment.dialog.dismissDialogView();
		this.fragment.submitBorrow();
	}
}
