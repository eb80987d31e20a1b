/*
 * Returns from stock info to the search screen. It reports an event, finishes this screen, and
 * starts FindStock with the state and returnstate values carried over as extras.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

/**
 * 按钮事件监听器
 */
final class StockInfoBackClickListener implements View.OnClickListener {

	private StockInfo stockInfo;

	StockInfoBackClickListener(StockInfo stockInfo) {
		this.stockInfo = stockInfo;
	}

	@Override
	public final void onClick(View v) {
		// The event is reported before finish, while the activity is still alive.
		UmengEvents.trackSearchStock(stockInfo);
		stockInfo.finish();
		Intent launchIntent = new Intent();
		launchIntent.setClass(stockInfo, FindStock.class);
		Bundle bundle = new Bundle();
		// Both values are copied so the search screen can restore its mode and where to go back
		// to.
		bundle.putInt("state", stockInfo.state);
		bundle.putInt("returnstate", stockInfo.returnState);
		launchIntent.putExtras(bundle);
		stockInfo.startActivity(launchIntent);
		// 设置Activity切换的动画效果
		stockInfo.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
