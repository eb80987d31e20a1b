/*
 * When a category is chosen, records it as selectedCategory and calls showParams to redraw its
 * fields. Positions outside paramNames are ignored, and clearing the selection does nothing.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.AdapterView;

final class TechParamsItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	private TechParams params;

	TechParamsItemSelectedListener(TechParams params) {
		this.params = params;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v,
			int position, long id) {
		if (position >= 0 && position < params.paramNames.length) {
			params.selectedCategory = position;
			params.showParams();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
