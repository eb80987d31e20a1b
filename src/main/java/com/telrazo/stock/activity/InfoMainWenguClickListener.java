/*
 * Switches from InfoMain to the Wengu screen on tap. The menu event is logged first, then InfoMain
 * is finished and startActivityForward opens Wengu.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.Wengu;

final class InfoMainWenguClickListener implements View.OnClickListener {

	private InfoMain infoMain;

	InfoMainWenguClickListener(InfoMain infoMain) {
		this.infoMain = infoMain;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackMenuWg(infoMain, UmengEvents.infoMain);
		infoMain.finish();
		infoMain.startActivityForward(infoMain, Wengu.class);
	}
}
