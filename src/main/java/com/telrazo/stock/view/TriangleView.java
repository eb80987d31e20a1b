/*
 * Fills the view with a translucent gray triangle pointing left: its tip sits at the middle of the
 * left edge and its base runs the full height of the right edge.
 */
package com.telrazo.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View {
	private Paint paint = null;

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		System.out.println(1);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		Path path = new Path();
		path.moveTo(0, getHeight() / 2);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth(), getHeight());
		path.lineTo(0, getHeight() / 2);
		path.close();

		// The top byte, 0x33, is the alpha, so the gray is drawn at about one fifth opacity.
		paint.setColor(0x33D1D1D1);
		canvas.drawPath(path, paint);
	}
}
