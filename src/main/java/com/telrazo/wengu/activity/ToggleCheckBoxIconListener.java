/*
 * Swaps a check box's button drawable on each state change: checked shows nstockbtn and unchecked
 * shows nstockbtn_d, whether the change comes from a tap or from setChecked.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.widget.CompoundButton;

final class ToggleCheckBoxIconListener implements CompoundButton.OnCheckedChangeListener {
	private AddQuestion activity;
	ToggleCheckBoxIconListener(AddQuestion activity) {
		this.activity = activity;
	}

	/**
	 * 当对应的CheckBox被选中时，改变图片
	 */
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			buttonView.setButtonDrawable(R.drawable.nstockbtn);
		} else {
			buttonView.setButtonDrawable(R.drawable.nstockbtn_d);
		}

	}

}
