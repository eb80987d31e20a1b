/*
 * Click handler that finishes the SimilarQuestion screen and moves to Wengu through
 * startActivityForward.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class OpenWenguListener implements View.OnClickListener {
	private SimilarQuestion activity;
	OpenWenguListener(SimilarQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
		activity.startActivityForward(activity, Wengu.class);
	}

}
