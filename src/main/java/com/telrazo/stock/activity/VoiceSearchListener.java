/*
 * Mic-button handler for FindNews that launches the system speech-recognition screen with a
 * free-form model and a spoken-title prompt. It shows an info dialog instead when no app can
 * handle that intent.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

/** Do voice search listener. */
final class VoiceSearchListener implements View.OnClickListener
{
	/** The activity. */
	private FindNews activity;
	
	VoiceSearchListener(FindNews activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
		// No speech recognizer installed.
		if (activity.getPackageManager().resolveActivity(intent, 0) == null)
			activity.showInfoDialog(activity, "您的手机系统不支持Google语音,请安装后再使用!");
		else
		{
			intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
			intent.putExtra("android.speech.extra.PROMPT",
					"请您对准话筒说出要查询的新闻标题");
			// The recognized text comes back through FindNews's onActivityResult under request
			// code 1234.
			activity.startActivityForResult(intent, 1234);
		}
	}
}
