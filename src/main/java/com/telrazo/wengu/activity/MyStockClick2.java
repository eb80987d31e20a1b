/*
 * Closes the question-detail screen and opens myStock through the screen's startActivityForward
 * helper.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.myStock;

final class MyStockClick2 implements View.OnClickListener {
	private QuestionDetail detail;
	
	MyStockClick2(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v) {
		detail.finish();
		detail.startActivityForward(detail, myStock.class);
	}
}
