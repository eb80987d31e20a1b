/*
 * Starts voice input for a stock search when a speech recognizer exists on the device; otherwise
 * it shows an info dialog.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * 按钮事件监听器
 */
final class VoiceSearchClickListener implements View.OnClickListener {

	private FindStock findStock;

	VoiceSearchClickListener(FindStock findStock) {
		this.findStock = findStock;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		PackageManager pm = findStock.getPackageManager();
		// resolveActivity returning null means no installed activity handles the speech intent.
		if (pm.resolveActivity(intent, 0) == null) {
			findStock.showInfoDialog(findStock,
					"\u60a8\u7684\u624b\u673a\u7cfb\u7edf\u4e0d\u652f\u6301Google\u8bed\u97f3,\u8bf7\u5b89\u88c5\u540e\u518d\u4f7f\u7528!");
		} else {
			// A free-form language model is requested, and a prompt text is shown in the
			// recognizer.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
					"\u8bf7\u60a8\u5bf9\u51c6\u8bdd\u7b52\u8bf4\u51fa\u8981\u67e5\u8be2\u7684\u80a1\u7968");
			// The result comes back to onActivityResult with request code 1234.
			findStock.startActivityForResult(intent, 1234);
		}
	}
}
