/*
 * Launches speech recognition for the FindQuestion search. If no activity resolves
 * ACTION_RECOGNIZE_SPEECH, it shows an info dialog instead. Otherwise it asks for the free-form
 * language model with a prompt and starts the recognizer for a result.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

final class VoiceSearchClickListener implements View.OnClickListener {
	private FindQuestion activity;
	VoiceSearchClickListener(FindQuestion activity) {
		this.activity = activity;
	}
	public final void onClick(View view) {
		FindQuestion fq = activity;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		if (fq.getPackageManager().resolveActivity(intent, 0) == null) {
			fq.showInfoDialog(fq, "\u60a8\u7684\u624b\u673a\u7cfb\u7edf\u4e0d\u652f\u6301Google\u8bed\u97f3,\u8bf7\u5b89\u88c5\u540e\u518d\u4f7f\u7528!");
		} else {
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u8bf7\u60a8\u5bf9\u51c6\u8bdd\u7b52\u8bf4\u51fa\u8981\u67e5\u8be2\u7684\u95ee\u9898\u5173\u952e\u5b57");
			// The recognizer's result comes back to FindQuestion's onActivityResult with request
			// code 1234.
			fq.startActivityForResult(intent, 1234);

		}
	}
}
