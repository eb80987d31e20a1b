package com.telrazo.stock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the widget refresh while the screen is off: SCREEN_OFF clears StockService.marketOpen,
 * SCREEN_ON sets it again (the service reads the flag on each round).
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			StockService.marketOpen = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			StockService.marketOpen = true;
		}
	}
}
