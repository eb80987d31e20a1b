package norvevia.exch.ui;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener {

	LogoutDialogListener(MoreManageActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		
		// Every dialog button bound to this listener returns to login; arg1 is not read.
		FrameActiv.instance.returnToLogin();
	}
	
	private MoreManageActiv activity;
}
