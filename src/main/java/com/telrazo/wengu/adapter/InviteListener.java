/*
 * Opens AskQuestion when an invite button is clicked and passes the expert's uid in the extras
 * under the key invited_uids. The activity is started from the adapter's context. The expert is
 * fixed when the listener is built, which is why each row bind creates a fresh listener.
 */
package com.telrazo.wengu.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.protocol.ExpertInfo;
import com.telrazo.wengu.activity.AskQuestion;

final class InviteListener implements View.OnClickListener {
	private final ExpertInfo expert;
	private ExpertAdapter adapter;

	InviteListener(ExpertAdapter adapter, ExpertInfo expert) {
		this.adapter = adapter;
		this.expert = expert;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putString("invited_uids", expert.uid);
		intent.putExtras(extras);
		intent.setClass(adapter.context, AskQuestion.class);
		adapter.context.startActivity(intent);
	}
}
