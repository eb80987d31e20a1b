package com.telrazo.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telrazo.stock.activity.R;

/**
 * Splash panel of the launcher: draws the splash image over the whole area it is given; height is
 * the drawn height (the screen below the status bar), from which Main computes the status bar.
 */
public class mainView extends View {
	public int height;
	private Drawable splash;

	public mainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		splash = context.getResources().getDrawable(R.drawable.splash);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);
		if (w == 0) {
			w = getResources().getDisplayMetrics().widthPixels;
		}
		if (h == 0) {
			h = getResources().getDisplayMetrics().heightPixels;
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		height = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (splash != null) {
			splash.setBounds(0, 0, getWidth(), getHeight());
			splash.draw(canvas);
		}
	}
}
