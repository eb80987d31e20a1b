/*
 * TextView that draws one string at a time moving right to left, cycling through the array given
 * to start. Call start before scrolling: it picks the first text, or the view's own text when the
 * array is null or empty, measures it, and computes the start and end positions. While scrolling
 * is true, each onDraw moves the text half a pixel and invalidates, so drawing repeats every
 * frame. Once the offset passes endX it switches to the next text, wrapping to the first. The
 * scroll offset and flag survive save and restore through SavedState.
 */
package com.telrazo.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.os.Parcel;

/**
 * 文本滚动显示
 */
public class AutoScrollTextView extends TextView implements View.OnClickListener {

	private String currentText = "";
	private String[] texts;
	private int textIndex = 0;
	public boolean scrolling = false;
	private float scrollX = 0.0F;
	private float startX = 0.0F;
	private float endX = 0.0F;
	private float textWidth = 0.0F;
	private float viewWidth = 0.0F;
	private Paint paint = null;

	private float baseline = 0.0F;
	

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = getPaint();
		paint.setColor(this.getTextColors().getDefaultColor());
	}

	public final int getTextIndex() {
		return textIndex;
	}

	/**
	 * 初始化
	 */
	public final void start(WindowManager windowManager, String[] texts) {
		paint = this.getPaint();
		paint.setColor(this.getTextColors().getDefaultColor());
		textIndex = 0;
		this.texts = texts;
		// 获取要移动显示的元素
		if (this.texts != null && this.texts.length > 0) {
			currentText = this.texts[textIndex];
		} else {
			currentText = this.getText().toString();
		}
		
		textWidth = paint.measureText(currentText);
		viewWidth = this.getWidth();
		// getWidth is 0 before layout, so the display width is used instead.
		if (viewWidth == 0.0F && windowManager != null) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		// The drawn x is startX - scrollX. With a 400 px view and 100 px text, startX is 300 and
		// endX is 400, so x moves from 200 (the centre) to -100 (just past the left edge).
		scrollX = textWidth;
		startX = viewWidth / 2.0F + textWidth;
		endX = viewWidth / 2.0F + 2 * textWidth;

		// The baseline is approximated as the text size plus the top padding.
		baseline = this.getTextSize() + this.getPaddingTop();
	}

	public void onDraw(Canvas canvas) {
		canvas.drawText(currentText, startX - scrollX, baseline, paint);

		if (scrolling) {
			scrollX += 0.5;
			if (scrollX > endX) {
				scrollX = textWidth;
				if (texts != null && texts.length > 0) {
					if (textIndex < texts.length - 1) {
						textIndex = textIndex + 1;
					} else {
						textIndex = 0;
					}
					currentText = texts[textIndex];
				} else {
					textIndex = 0;
					currentText = this.getText().toString();
				}
				textWidth = paint.measureText(currentText);
				// Unlike start, this recomputation has no display-width fallback when getWidth
				// returns 0.
				viewWidth = this.getWidth();
				scrollX = textWidth;
				startX = viewWidth / 2.0F + textWidth;
				endX = viewWidth / 2.0F + 2 * textWidth;

				baseline = this.getTextSize() + this.getPaddingTop();
				
			}
			invalidate();
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		scrollX = ss.scrollX;
		scrolling = ss.scrolling;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.scrollX = scrollX;
		ss.scrolling = scrolling;
		return ss;
	}

	public void onClick(View arg0) {
		
	}

	/**
	 * Saved state
	 */
	public static class SavedState extends View.BaseSavedState {

		public boolean scrolling = false;
		public float scrollX = 0.0f;
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		SavedState(Parcel in) {
			this(in, (byte) 0);
		}

		/**
		 * The read order must match writeToParcel: a one-element boolean array, then a float.
		 */
		private SavedState(Parcel in, byte ignored) {
			super(in);
			boolean[] b = new boolean[1];
			in.readBooleanArray(b);
			scrolling = b[0];
			scrollX = in.readFloat();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeBooleanArray(new boolean[]{this.scrolling});
			out.writeFloat(this.scrollX);
		}
	}
}
