package com.telrazo.stock.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper used by the user guide pages.
 */
public class CustomFlipper extends ViewFlipper {

	public CustomFlipper(Context context) {
		super(context);
	}

	public CustomFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
