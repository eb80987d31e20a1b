/*
 * Runs when the news loading dialog is cancelled: it interrupts the calling thread and dismisses
 * the progress dialog if one exists.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

/**
 * 对话框监听器
 */
final class NewsDetailsCancelListener implements DialogInterface.OnCancelListener {

	private NewsDetails newsDetails;
	
	NewsDetailsCancelListener(NewsDetails newsDetails){
		this.newsDetails = newsDetails;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		Thread.currentThread().interrupt();
		// progressDialog may never have been created, so it is checked for null first.
		if(newsDetails.progressDialog != null){
			newsDetails.progressDialog.dismiss();
		}
	}
}
