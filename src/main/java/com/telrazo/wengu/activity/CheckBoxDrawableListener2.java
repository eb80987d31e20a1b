package com.telrazo.wengu.activity;

import android.widget.CompoundButton;

/**
 * Swaps the check box's button drawable to match its checked state; both values are drawable
 * resource ids.
 */
final class CheckBoxDrawableListener2 implements CompoundButton.OnCheckedChangeListener {
	private AskQuestion askQuestion;
	
	CheckBoxDrawableListener2(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			buttonView.setButtonDrawable(2130837570);
		} else {
			buttonView.setButtonDrawable(2130837572);
		}
	}
}
