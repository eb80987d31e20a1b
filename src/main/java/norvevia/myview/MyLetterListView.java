/*
 * Draws a vertical column of strings, one per fixed-height band, and reports the string under the
 * finger to a StringListener as the touch enters each band. The band height is chosen once in the
 * constructor from the screen size in AppSettings. dispatchTouchEvent maps a touch's y to a band
 * index, highlights that entry and notifies the listener. onDraw paints each entry horizontally
 * centred, with the selected one in blue.
 */
package norvevia.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvevia.account.DensityConverter;
import com.norvevia.account.AppSettings;

public class MyLetterListView extends View {

	private StringListener letterListener;

	private String[] letters;
	/**
	 * Index of the highlighted entry, or -1 when none; it is cleared on ACTION_UP so pressing the
	 * same entry again still notifies the listener.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private boolean touching = false;

	/**
	 * Height in pixels of each band, shared by touch mapping and drawing: a 240x320 screen gets
	 * 12, heights under 800 get 16, 800 to 959 get 30, and 960 or more get 45.
	 */
	private int itemHeight = 0;
	private Context context;
	private DensityConverter scaler;

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		scaler = new DensityConverter(context);
		if (AppSettings.getInstance().screenHeight == 320
				&& AppSettings.getInstance().screenWidth == 240) {
			itemHeight = 12;
		} else if (AppSettings.getInstance().screenHeight < 800) {
			itemHeight = 16;
		} else if (AppSettings.getInstance().screenHeight >= 800
				&& AppSettings.getInstance().screenHeight < 960) {
			itemHeight = 30;
		} else if (AppSettings.getInstance().screenHeight >= 960) {
			itemHeight = 45;
		}
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scaler = new DensityConverter(context);
		if (AppSettings.getInstance().screenHeight == 320
				&& AppSettings.getInstance().screenWidth == 240) {
			itemHeight = 12;
		} else if (AppSettings.getInstance().screenHeight < 800) {
			itemHeight = 16;
		} else if (AppSettings.getInstance().screenHeight >= 800
				&& AppSettings.getInstance().screenHeight < 960) {
			itemHeight = 30;
		} else if (AppSettings.getInstance().screenHeight >= 960) {
			itemHeight = 45;
		}
	}

	public final void setLetterListener(StringListener letterListener) {
		this.letterListener = letterListener;
	}

	public final void setLetters(String[] letters) {
		this.letters = letters;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldSelected = selectedIndex;
		StringListener listener = letterListener;
		// Truncates toward zero, so y from 0 up to just under itemHeight is band 0, and a small
		// negative y also gives 0; with itemHeight 30, y = 95 gives index 3.
		int index = (int) (y / itemHeight);

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the band changes, so dragging within one entry reports
			// it once; an index outside letters is ignored and keeps the old selection.
			if (oldSelected != index && listener != null) {
				if (index >= 0 && index < letters.length) {
					listener.onResult(letters[index]);
					selectedIndex = index;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (oldSelected != index && listener != null) {
				if (index >= 0 && index < letters.length) {
					listener.onResult(letters[index]);
					selectedIndex = index;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		if (letters != null && letters.length > 0) {
			for (int i = 0; i < letters.length; i++) {
				paint.setColor(Color.parseColor("#000000"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextSize(scaler.dipToPx(12.0F));

				if (i == selectedIndex) {
					paint.setColor(Color.parseColor("#3399ff"));
					paint.setFakeBoldText(true);
				}

				float textWidth = paint.measureText(letters[i]);
				float x = width / 2 - textWidth / 2;
				// The baseline sits at the bottom of band i, (i + 1) * itemHeight, matching the y
				// range that touch mapping assigns to index i.
				float y = itemHeight + i * itemHeight;
				canvas.drawText(letters[i], x, y, paint);
				// Clears the fake-bold flag and blue colour set for the selected entry so they do
				// not carry into the next one.
				paint.reset();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
