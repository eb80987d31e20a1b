/*
 * An on/off switch drawn from three bitmaps: an on background, an off background and a thumb.
 * Touch handling updates thumbX, dragging and checked, then invalidates. onDraw picks the
 * background from thumbX. It places the thumb at the edge that matches checked, or under the
 * finger while dragging, clamped to the track.
 */
package com.telrazo.ui.component;

import com.telrazo.stock.activity.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener {

	private boolean	checked	= true;
	private boolean	dragging = false;
	private boolean	hasListener = false;
	private boolean flipPending;
	
	private float	thumbX;
	private float	downX;

	private Bitmap	onBitmap;
	private Bitmap	offBitmap;
	private Bitmap	thumbBitmap;

	private Rect	onRect;
	private Rect	offRect;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}
	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slip_switch_on);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slip_switch_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slip_block);

		// 手势范围
		onRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		offRect = new Rect((offBitmap.getWidth() - thumbBitmap.getWidth()), 0, offBitmap.getWidth(), thumbBitmap.getHeight());

		// 监听滑动状态
		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		float left;

		//on、off背景
		if (thumbX >= (onBitmap.getWidth()/2)) {
			canvas.drawBitmap(onBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(offBitmap, matrix, paint);
		}

		if (!dragging) {
			if (!checked) {
				left = onRect.left;				
				canvas.drawBitmap(offBitmap, matrix, paint);
			} else {			
				left = offRect.left;			
				canvas.drawBitmap(onBitmap, matrix, paint);
			}
		} else {
			// While dragging, the thumb is centred on the finger; e.g. a thumb 40 wide at thumbX
			// 100 gets a left edge of 80.
			if (thumbX < onBitmap.getWidth()) {
				if (thumbX >= 0) {
					left = thumbX - thumbBitmap.getWidth() / 2;
				} else {
					left = 0;
				}
			} else {
				left = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			}		
		}

		// When flipPending is set, one frame draws the checked look and the flag then clears
		// itself.
		if (flipPending) {
			canvas.drawBitmap(onBitmap, matrix, paint);
			left = offRect.left;
			flipPending = !flipPending;
		}
		
		// Keeps the thumb between 0 and track width minus thumb width; e.g. a 120 track with a 40
		// thumb caps left at 80.
		if (left >= 0) {
			if (left > (onBitmap.getWidth() - thumbBitmap.getWidth())) {
				left = (onBitmap.getWidth() - thumbBitmap.getWidth()); 
			}
		} else {
			left = 0;
		} 
		
		// 绘制thumb
		canvas.drawBitmap(thumbBitmap, left, 0, paint);
	}

	//touch listener
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the on bitmap's bounds returns false without invalidating, so the
			// switch state is unchanged.
			if (event.getX() <= onBitmap.getWidth() && event.getY() <= onBitmap.getHeight()) {
				dragging = true;
				downX = event.getX();
				thumbX = downX;
			} else
				return false;
			break;
		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();			
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (thumbX < onBitmap.getWidth() / 2) {
				thumbX = thumbX - thumbBitmap.getWidth() / 2;
				checked = false;
			} else {
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			boolean lastChecked = checked;
			// Release decides by the finger's X against the track's midpoint; on a 120-wide track,
			// letting go at 59 unchecks and at 60 checks.
			if (event.getX() < onBitmap.getWidth() / 2) {
				thumbX = thumbX - thumbBitmap.getWidth() / 2;
				checked = false;
			} else {
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			}
			if (hasListener && lastChecked != checked) {
				
			}
			break;
		default:
			break;
		}
		
		// 重画控件
		invalidate();
		
		// Consuming every accepted event keeps the later move and up events of the gesture coming
		// here.
		return true;
	}
}
