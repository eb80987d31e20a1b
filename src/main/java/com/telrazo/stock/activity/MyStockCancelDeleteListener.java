/*
 * Dismisses the dialog and nothing else. The stored myStock reference is only assigned, never
 * read.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class MyStockCancelDeleteListener implements DialogInterface.OnClickListener {

		private myStock stock;

		MyStockCancelDeleteListener(myStock stock) {
			this.stock = stock;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
