/*
 * Confirm handler for a loan revoke. It cancels the order identified by the stored code and
 * entrust number, then closes the dialog held by the loan frame activity.
 */
package norvevia.exch.ui;

import android.view.View;

final class LoanRevokeClickListener implements View.OnClickListener {
	private LoanRevokeActiv activity;
    private String code;
    private String name;

    public LoanRevokeClickListener(LoanRevokeActiv loanRevokeActiv, String stkCode, String entrustNo) {
        this.activity = loanRevokeActiv;
        this.code = "";
        this.name = entrustNo;
        this.code = stkCode;
    }

    @Override
    public final void onClick(View v) {
    	// The dialog is closed through LoanFrameActvity's static instance, so that instance must
    	// be set when the button is pressed.
    	activity.cancelEntrust(this.code, this.name);
        LoanFrameActvity.instance.errorHandler.dismissDialogView();
    }
}
