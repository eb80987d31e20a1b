/*
 * Edits quote refresh settings. onCreate copies MyApp.quoteEnabled, quoteInterval, quoteCompact
 * and quoteMode into two checkbox and text-field pairs, and wires the OK, cancel and back buttons
 * to listeners built with this activity. The view fields are public, so those listeners can reach
 * the edited values.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telrazo.stock.base.BaseActivity;

public class QuoteParams extends BaseActivity {
	

	public CheckBox pushCheckBox;
	public EditText intervalInput;
	
	public CheckBox reminderCheckBox;
	public EditText reminderInput;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, requested before setContentView as Android
		// requires.
		this.requestWindowFeature(1);
		super.setContentView(R.layout.quoteparams);
		this.pushCheckBox = CheckBox.class.cast(super.findViewById(R.id.refresh_enabled));
		this.intervalInput = EditText.class.cast(super.findViewById(R.id.refresh_interval));
		this.reminderCheckBox = CheckBox.class.cast(super.findViewById(R.id.trend_refresh));
		this.reminderInput = EditText.class.cast(super.findViewById(R.id.trend_interval));
		if(MyApp.quoteEnabled) {
			this.pushCheckBox.setChecked(true);
		}
		else {
			this.pushCheckBox.setChecked(false);
		}

		this.intervalInput.setText(Integer.toString(MyApp.quoteInterval));
		// The second pair shows quoteCompact in reminderCheckBox and quoteMode in reminderInput,
		// as a decimal integer.
		if(MyApp.quoteCompact) {
			this.reminderCheckBox.setChecked(true);
		}
		else {
			this.reminderCheckBox.setChecked(false);
		}

		this.reminderInput.setText(Integer.toString(MyApp.quoteMode));
		Button button = Button.class.cast(super.findViewById(R.id.params_ok));
		button.setOnClickListener(new QuoteParamsConfirmListener(this));
		button = Button.class.cast(super.findViewById(R.id.params_cancel));
		button.setOnClickListener(new QuoteParamsBackKeyListener(this));
		button = Button.class.cast(super.findViewById(R.id.params_back));
		button.setOnClickListener(new QuoteParamsBackListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only finishes, so nothing typed here is stored, and false is returned
		// either way.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}

		return false;
	}
}
