/*
 * On each touch-down, chooses a selector drawable from the touched row's position. It uses
 * rounded-all when the list has a single row, rounded-top for the first row, rounded-bottom for
 * the last and square for the rest. Touches outside any row leave the selector as it was. The
 * event is always passed on to ListView.
 */
package com.telrazo.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.telrazo.stock.R;

/**
 * 圆角
 */
public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemnum = pointToPosition(x, y);
			if (itemnum == -1) {
			} else if (itemnum == 0) {
				if (itemnum == (getAdapter().getCount() - 1)) {
					setSelector(R.drawable.list_selector_roundall);
				} else {
					setSelector(R.drawable.list_selector_roundtop);
				}
			} else if (itemnum == (getAdapter().getCount() - 1)) {
				setSelector(R.drawable.list_selector_roundbottom);
			} else {
				setSelector(R.drawable.list_selector_square);
			}
		}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
