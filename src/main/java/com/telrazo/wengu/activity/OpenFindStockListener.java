/*
 * Click handler that finishes the SimilarQuestion screen and launches FindStock with an int extra
 * "state" of -1.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.activity.FindStock;

final class OpenFindStockListener implements View.OnClickListener {
	private SimilarQuestion activity;
	OpenFindStockListener(SimilarQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// finish only marks the activity to close, so the startActivity call below still runs from
		// it.
		activity.finish();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("state", -1);
		intent.putExtras(bundle);
		intent.setClass(activity, FindStock.class);
		activity.startActivity(intent);
	}

}
