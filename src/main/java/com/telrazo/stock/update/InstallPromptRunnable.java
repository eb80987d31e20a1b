/*
 * Runs on the download handler's thread once the download completes: it closes the progress
 * dialog, then either installs at once for a forced update or asks first.
 */
package com.telrazo.stock.update;

import android.app.AlertDialog;

final class InstallPromptRunnable implements Runnable {
	final UpdateDialog owner;

	InstallPromptRunnable(UpdateDialog inOwner) {
		owner = inOwner;
	}

	@Override
	public final void run() {
		owner.progressDialog.cancel();
		// Only the exact string "1" counts as forced; any other value, such as "0", shows the
		// prompt.
		if (owner.updateInfo.forceUpdate.equals("1")) {
			owner.openApkInstaller();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity)
					.setTitle("下载完成").setMessage("是否安装新的版本？")
					.setPositiveButton("确定", new InstallClickListener(this))
					.setNegativeButton("取消", new DismissClickListener(this));
			builder.setOnKeyListener(new InstallKeyListener(this));
			AlertDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}
