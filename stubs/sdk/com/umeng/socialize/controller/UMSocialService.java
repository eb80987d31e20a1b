// Plain stand-in for the Umeng social SDK. No sharing service is rebuilt: openShare lists the
// configured platforms and hands the text to the system share sheet (ACTION_SEND); every share is
// recorded in SHARED ("PLATFORM: text") for tests and the start command to read.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	public static final List<String> SHARED = new ArrayList<String>();

	private SocializeConfig config = new SocializeConfig();
	private String content;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setGlobalConfig(SocializeConfig config) {
		this.config = config;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void openShare(final Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> list = config.getPlatforms();
		String[] items = new String[list.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = list.get(i).toString();
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SHARED.add(list.get(which).name() + ": " + content);
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, content);
				activity.startActivity(Intent.createChooser(send, list.get(which).toString()));
			}
		}).show();
	}
}
