/*
 * Leaves StockMain for the More screen. After the menu click is reported, StockMain is finished
 * and More is started with the extra "form" set to "StockMain", naming the screen that launched
 * it.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class StockMainMoreListener implements View.OnClickListener {
	private StockMain main;

	StockMainMoreListener(StockMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackMenuMore(main, UmengEvents.stockMain);
		main.finish();
		Intent intent = new Intent();
		intent.putExtra("form", "StockMain");
		intent.setClass(main, More.class);
		main.startActivity(intent);
		main.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
	}
}
