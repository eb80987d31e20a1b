package norvevia.exch.ui;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener {

	LogoutDialogListener(MoreManageActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Every dialog button bound to this listener returns to login; which is not read.
		FrameActiv.instance.returnToLogin();
	}
	
	private MoreManageActiv activity;
}
