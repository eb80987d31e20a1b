package com.telrazo.stock.activity;

import android.util.TypedValue;
import android.view.View;

import com.telrazo.stock.util.SystemUtils;

/** Increases text size listener. */
final class IncreaseTextSizeListener implements View.OnClickListener
{
	/** The activity. */
	private InfoContent activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	IncreaseTextSizeListener(InfoContent activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// getTextSize is in pixels, so one dip is converted to pixels and the size is set in pixel
		// units.
		float size = activity.contentView.getTextSize() + SystemUtils.dip2px(activity, 1.0F);
		activity.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
