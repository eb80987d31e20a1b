/*
 * Reacts to subscription messages for the ServiceSubscribe screen by message code; codes other
 * than 0, 264 and 265 do nothing. Each handled code closes any progress dialog first. For 264 and
 * 265 the outcome is read from the shared MyApp.config: a non-null errorMessage is shown in an
 * info dialog and then cleared, otherwise the result is applied. Dialogs are only shown while the
 * activity is not finishing.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

// 事件处理类
final class SubscribeHandler extends Handler {
	// 外部类
	private ServiceSubscribe subscribe;

	// 构造器
	SubscribeHandler(ServiceSubscribe subscribe) {
		this.subscribe = subscribe;
	}

	public final void handleMessage(Message msg) {
		// 按消息类型分派
		switch (msg.what) {
		// Code 0 does nothing beyond closing any open progress dialog.
		case 0:
			// 线程中断
			Thread.currentThread().interrupt();
			// 关闭进度对话框
			if (subscribe.progressDialog != null) {
				subscribe.progressDialog.dismiss();
			}
			break;

		// 订阅完成
		case 264:
			if (MyApp.config.errorMessage != null) {
				Thread.currentThread().interrupt();
				if (subscribe.progressDialog != null) {
					subscribe.progressDialog.dismiss();
				}
				if (!subscribe.isFinishing()) {
					subscribe.showInfoDialog(subscribe, MyApp.config.errorMessage);
				}
				// Cleared so that a later message does not show the same error again.
				MyApp.config.errorMessage = null;
			} else {
				Thread.currentThread().interrupt();
				if (subscribe.progressDialog != null) {
					subscribe.progressDialog.dismiss();
				}
				// On success the cached items, lowItems and both selection indexes are reset, with
				// the indexes set to -1, before the success dialog appears.
				MyApp.config.items = null;
				MyApp.config.lowItems = null;
				MyApp.config.selectedLine = -1;
				MyApp.config.selectedLowIndex = -1;
				if (!subscribe.isFinishing()) {
					new AlertDialog.Builder(subscribe).setTitle("信息").setMessage(
							"订阅服务成功\n\n").setPositiveButton("返回",
							new DismissDialogListener2(this)).show();
				}
			}
			break;

		// 显示可用服务列表
		case 265:
			if (MyApp.config.errorMessage != null) {
				Thread.currentThread().interrupt();
				if (subscribe.progressDialog != null) {
					subscribe.progressDialog.dismiss();
				}
				if (!subscribe.isFinishing()) {
					subscribe.showInfoDialog(subscribe, MyApp.config.errorMessage);
				}
				MyApp.config.errorMessage = null;
			} else if (MyApp.config.lastType == 1) {
				Thread.currentThread().interrupt();
				if (subscribe.progressDialog != null) {
					subscribe.progressDialog.dismiss();
				}
				// Reset to 0 before loadServices, so a following 265 reply with lastType still 0
				// takes the list-building branch below.
				MyApp.config.lastType = 0;
				if (MyApp.config.nameSet) {
					try {
						// Any exception from saveSettings is swallowed, so loadServices still
						// runs.
						MyApp.getInstance().saveSettings();
					} catch (Exception e) {
					}
				}
				subscribe.loadServices();
			} else {
				Thread.currentThread().interrupt();
				if (subscribe.progressDialog != null) {
					subscribe.progressDialog.dismiss();
				}
				// With null or empty boards, neither the spinner nor the dialog is updated.
				if (MyApp.config.boards != null && MyApp.config.boards.length > 0) {
					subscribe.serviceNames = new String[MyApp.config.boards.length];
					// Names are filled and added to the adapter in the same order, so spinner
					// position i matches boards[i].
					for (int i = 0; i < subscribe.serviceNames.length; ++i) {
						subscribe.serviceNames[i] = MyApp.config.boards[i].getName();
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							subscribe, android.R.layout.simple_spinner_item);
					adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					for (int i = 0; i < subscribe.serviceNames.length; i++) {
						adapter.add(subscribe.serviceNames[i]);
					}
					subscribe.serviceSpinner.setAdapter(adapter);
					subscribe.showServiceDialog("选择服务",
							subscribe.serviceNames);
				}
			}
			break;
		}
	}
}
