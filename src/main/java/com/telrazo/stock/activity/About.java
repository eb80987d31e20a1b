/*
 * Shows a fixed about screen: one text view gets a string that includes the app's version name,
 * and both the back button and the back key lead to HelpMenu.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;

/**
 * About Activity
 */
public class About extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		readScreenMetrics();

		TextView aboutTV = (TextView) findViewById(R.id.aboutText);
		// The text is a fixed prefix, the version name from MyApp, a blank line and a fixed
		// contact line.
		String aboutStr = "\u793a\u4f8b\u5e94\u7528 V" + 
		           MyApp.getInstance().getVersionName() +
				   "\n" +
				   "\n" + "\u5ba2\u670d\uff1a010-00000000"
				   ;
		aboutTV.setText(aboutStr);

		Button btnBack = (Button) findViewById(R.id.BackBtn);
		btnBack.setOnClickListener(new AboutBackListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivityBackward(this, HelpMenu.class);
			About.this.finish();
		}
		return false;
	}
}
