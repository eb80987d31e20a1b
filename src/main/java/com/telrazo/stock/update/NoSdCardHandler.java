/*
 * Shows an alert that an SD card is needed to store the update package, triggered by the empty
 * message the update click listeners post when no card is mounted.
 */
package com.telrazo.stock.update;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class NoSdCardHandler extends Handler {
	private UpdateDialog owner;

	NoSdCardHandler(UpdateDialog inOwner) {
		owner = inOwner;
	}

	@Override
	public final void handleMessage(Message msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle("没有可用的SD卡");
		builder.setMessage("需要SD卡来存储更新安装包");
		builder.setPositiveButton("确定", new NoSdCardClickListener(owner));
		builder.create().show();
		super.handleMessage(msg);
	}
}
