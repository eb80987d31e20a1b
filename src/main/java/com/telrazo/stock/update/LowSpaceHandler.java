/*
 * Shows the alert that the SD card lacks space for the package. The update click listeners trigger
 * it with an empty message when the remote size exceeds available storage.
 */
package com.telrazo.stock.update;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class LowSpaceHandler extends Handler {

	private UpdateDialog owner;

	LowSpaceHandler(UpdateDialog inOwner) {
		owner = inOwner;
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle("SD卡可用空间不足");
		builder.setMessage("SD卡可用空间无法容纳更新安装包，请释放SD卡空间");
		builder.setPositiveButton("确定",
				new LowSpaceClickListener(owner));
		builder.create().show();

		super.handleMessage(msg);
	}

}
