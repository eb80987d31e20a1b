/*
 * Runs the in-app update flow: checkUpdate loads the newest version record, compares it with the
 * installed versionName and shows a forced or optional dialog. The button listeners check the SD
 * card and free space, then call showProgressDialog before startDownload, because the download
 * thread writes to progressDialog. Completion returns through downloadHandler and
 * InstallPromptRunnable to openApkInstaller.
 */
package com.telrazo.stock.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.telrazo.protocol.Block;
import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.StockMain;
import com.telrazo.stock.util.SystemUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateDialog {

	public static final int DOWNLOAD_COMPLETE = 0x108;
	public static final int DOWNLOAD_FAIL = 0x109;

	private static String logTag = "UpdateDialog";

	/**
	 * SD card subdirectory for packages; the downloader, the installer and the receiver all build
	 * their paths from it.
	 */
	public static String updateDir = "/cbnstock/update/";

	/**
	 * Written by DownloadThread; it stays empty until a download starts in this process.
	 */
	public static String apkFileName = "";

	ProgressDialog progressDialog;

	Activity activity = null;
	private int versionCode = 0;
	private String versionName = "";
	UpdateInfo updateInfo = null;
	private QaApiClient protocolManager = QaApiClient.getInstance();

	Handler downloadHandler = new DownloadHandler(this);

	Handler lowSpaceHandler = new LowSpaceHandler(this);

	Handler noSdCardHandler = new NoSdCardHandler(this);

	/**
	 * If the package lookup fails, versionCode stays 0 and versionName stays empty.
	 */
	public UpdateDialog(Activity inActivity) {
		activity = inActivity;
		try {
			PackageInfo pi = inActivity.getPackageManager().getPackageInfo(inActivity.getPackageName(), 0);
			this.versionCode = pi.versionCode;
			this.versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the first record of the client's appVersions into updateInfo. It returns false only
	 * on an exception; a null or empty list returns true and leaves updateInfo untouched.
	 */
	private boolean loadUpdateInfo() {
		boolean blnRet = true;

		try {
			protocolManager.loadAppVersions();
			if (protocolManager.appVersions != null && protocolManager.appVersions.size() > 0) {
				updateInfo = new UpdateInfo(this);
				updateInfo.appName = "cbnstock";
				updateInfo.type = 0;
				updateInfo.version = ((Block) protocolManager.appVersions.get(0)).version;
				updateInfo.fileName = "cbnstock_" + updateInfo.version + ".apk";
				// timestamp is in seconds, so "60" becomes 60000 ms before formatting.
				updateInfo.publishTime = SystemUtils.formatDate(Long.parseLong(((Block) protocolManager.appVersions.get(0)).timestamp) * 1000, "yyyy-MM-dd HH:mm");
				updateInfo.url = ((Block) protocolManager.appVersions.get(0)).url;
				updateInfo.description = ((Block) protocolManager.appVersions.get(0)).description;
				updateInfo.forceUpdate = ((Block) protocolManager.appVersions.get(0)).forceUpdate;

				protocolManager.appVersions = null;
			}
		} catch (Exception e) {
			blnRet = false;
			Log.v(logTag, e.getMessage());
		}

		return blnRet;
	}

	/**
	 * Opens a connection only to read the content length and adds 3000 bytes of margin: 2,000,000
	 * gives 2,003,000. An unknown length gives 2999, and any exception gives -1.
	 */
	final int getRemoteFileSize() {
		int nRet = -1;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(updateInfo.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.connect();

			nRet = conn.getContentLength() + 3000;
		} catch (Exception e) {
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return nRet;
	}

	public final void checkUpdate() {
		if (!SystemUtils.isNetworkAvailable(activity))
			return;

		if (loadUpdateInfo()) {
			if (updateInfo != null) {
				if (compareVersion(updateInfo.version, this.versionName) > 0) {
					StringBuilder verBuilder = new StringBuilder();
					verBuilder.append(updateInfo.description);
					verBuilder.append("\n\n更新时间:" + updateInfo.publishTime);
					// The forced dialog offers update or quit, the optional one update or skip;
					// both block cancel, Back and Search.
					if (updateInfo.forceUpdate.equals("1")) {
						AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("版本升级")
								.setMessage(verBuilder.toString()).setPositiveButton("更新", new ForcedUpdateClickListener(this))
								.setNegativeButton("退出", new QuitClickListener(this)).create();
						dialog.setCancelable(false);
						dialog.setOnKeyListener(new ForcedUpdateKeyListener(this));
						dialog.show();
					} else {
						AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("版本升级")
								.setMessage(verBuilder.toString()).setPositiveButton("更新", new OptionalUpdateClickListener(this))
								.setNegativeButton("不，谢谢", new SkipClickListener(this)).create();
						dialog.setCancelable(false);
						dialog.setOnKeyListener(new OptionalUpdateKeyListener(this));
						dialog.show();
					}
				}
			}
		}
	}

	/**
	 * Compares dot-separated parts numerically, using each part's leading digits, with missing or
	 * digitless parts counting as 0; it returns 1, -1 or 0. For example, "1.10" vs "1.9" gives 1,
	 * and "2.0" vs "2" gives 0.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].replaceAll("^(\\d*).*$", "$1") : "";
			String sb = i < pb.length ? pb[i].replaceAll("^(\\d*).*$", "$1") : "";
			long na = sa.length() > 0 ? Long.parseLong(sa) : 0;
			long nb = sb.length() > 0 ? Long.parseLong(sb) : 0;
			if (na != nb)
				return na > nb ? 1 : -1;
		}
		return 0;
	}

	protected final void showProgressDialog() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
		progressDialog.show();
	}

	protected final void startDownload() {
		Thread td = new DownloadThread(this);
		td.start();
	}

	/**
	 * Posting defers the prompt to downloadHandler's looper, after the current message has been
	 * handled.
	 */
	protected final void onDownloadComplete() {
		downloadHandler.post(new InstallPromptRunnable(this));
	}

	/**
	 * Opens the saved file with a VIEW intent whose type comes from the file extension, then
	 * restarts the app through StockMain.
	 */
	protected final void openApkInstaller() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction(Intent.ACTION_VIEW);

		File f = new File(SystemUtils.getSdCardPath() + UpdateDialog.updateDir, updateInfo.fileName);
		String file = f.getName();

		// Takes the text after the last dot, lowercased: "x_2.1.apk" gives "apk", and a name
		// without a dot yields the whole name.
		String end = file.substring(file.lastIndexOf(".") + 1, file.length()).toLowerCase();

		String type = "";

		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}

		// set the MIME type

		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		intent.setDataAndType(Uri.fromFile(f), type);
		activity.startActivity(intent);
		((StockMain) activity).restartApp();
	}
}
