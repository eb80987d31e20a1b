/*
 * Shows a fixed help text and a back button; the back key closes this screen and returns to
 * HelpMenu.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;

public class Help extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		readScreenMetrics();

		TextView helpTV = (TextView) findViewById(R.id.helpText);
		// The text is joined from fixed strings separated by blank lines, with one more line
		// appended before it is set on the view.
		String helpStr = "\u5217\u8868\u9875\u6309\u952e\u6216\u624b\u52bf\u5de6\u53f3\u79fb\u52a8\u53ef\u53d8\u6362\u5217\n" +
				   "\n" + "\u5217\u8868\u9875\u5728\u6700\u540e\u4e00\u9879\u6309\u952e\u6216\u624b\u52bf\u5411\u4e0b\u79fb\u52a8\u53ef\u52a0\u8f7d\u4e0b\u4e00\u7ec4\u6570\u636e\uff0c\u5411\u4e0a\u6ed1\u52a8\u53ef\u52a0\u8f7d\u4e0a\u4e00\u7ec4\u6570\u636e" +
				   "\n";

		helpStr = helpStr + "\n" + "\u6bcf\u9875\u7684\u4e00\u4e9b\u529f\u80fd\u53ef\u4ee5\u901a\u8fc7\u6309MENU\u952e\u627e\u5230";
		helpTV.setText(helpStr);

		Button btnBack = (Button) findViewById(R.id.BackBtn);
		btnBack.setOnClickListener(new HelpBackListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity and then starts HelpMenu. The method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Help.this.finish();
			startActivityBackward(this, HelpMenu.class);
		}
		return false;
	}
}
