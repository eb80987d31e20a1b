/*
 * Switches a compound button's drawable to match its checked state: the select icon when checked
 * and the unselect icon otherwise. The stored AskQuestion is never read.
 */
package com.telrazo.wengu.activity;

import android.widget.CompoundButton;
import com.telrazo.stock.activity.R;

final class CheckBoxDrawableListener2 implements CompoundButton.OnCheckedChangeListener {
	private AskQuestion askQuestion;
	
	CheckBoxDrawableListener2(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			buttonView.setButtonDrawable(R.drawable.icon_select);
		} else {
			buttonView.setButtonDrawable(R.drawable.icon_unselect);
		}
	}
}
