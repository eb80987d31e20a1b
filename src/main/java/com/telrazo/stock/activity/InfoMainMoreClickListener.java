/*
 * Leaves InfoMain for the More screen when its More button is tapped. It logs the tap, finishes
 * InfoMain, and starts More with a "form" extra naming the source screen and a push-left
 * transition.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class InfoMainMoreClickListener implements View.OnClickListener {

	private InfoMain infoMain;

	InfoMainMoreClickListener(InfoMain infoMain) {
		this.infoMain = infoMain;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackMenuMore(infoMain, UmengEvents.infoMain);
		infoMain.finish();
		Intent intent = new Intent();
		intent.putExtra("form", "InfoMain");
		intent.setClass(infoMain, More.class);
		infoMain.startActivity(intent);
		infoMain.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
