package com.telrazo.stock.activity;

import android.util.TypedValue;
import android.view.View;

import com.telrazo.stock.util.SystemUtils;

/** Decrease Text Size Listener. */
final class DecreaseTextSizeListener implements View.OnClickListener
{
	/** The activity. */
	private InfoContent activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	DecreaseTextSizeListener(InfoContent activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Works in pixels like the increase listener, taking one dip off per click.
		float size = activity.contentView.getTextSize() - SystemUtils.dip2px(activity, 1.0F);
		// Clamps at one dip so the size never reaches zero or goes negative.
		if (size < SystemUtils.dip2px(activity, 1.0F))
			size = SystemUtils.dip2px(activity, 1.0F);
		activity.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
