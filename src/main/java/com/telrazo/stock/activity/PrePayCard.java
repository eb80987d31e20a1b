/*
 * Collects a prepaid card number and password. onCreate binds the two inputs, wires OK to
 * PayClickListener, and wires cancel and back to close listeners. PayResultHandler is built with
 * this activity when the field is initialized, before onCreate runs.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.telrazo.stock.base.BaseActivity;

public class PrePayCard extends BaseActivity {
	
	Handler handler = new PayResultHandler(this);
	
	public EditText cardNumberInput;
	public EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, and Android requires it to be requested before
		// setContentView.
		this.requestWindowFeature(1);
		super.setContentView(R.layout.prepaycard);
		super.readScreenMetrics();
		this.cardNumberInput = EditText.class.cast(super.findViewById(R.id.card_number));
		this.passwordInput = EditText.class.cast(super.findViewById(R.id.card_password));
		Button button = Button.class.cast(super.findViewById(R.id.params_ok));
		button.setOnClickListener(new PayClickListener(this));
		button = Button.class.cast(super.findViewById(R.id.params_cancel));
		button.setOnClickListener(new PrePayCardCloseListener(this));
		button = Button.class.cast(super.findViewById(R.id.params_back));
		button.setOnClickListener(new PrePayCardBackListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; false is returned even after finishing.
		if(keyCode == 4 && event.getRepeatCount() == 0) {
			this.finish();
		}

		return false;
	}
}
