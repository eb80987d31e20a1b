/*
 * LinearLayout that inflates layoutRes and adds it as its child, keeping the inner panel and
 * taskrow2 layouts as the left and right panels. bindTouchListener attaches one listener to every
 * leaf view of both panels. getOverflowWidth reports how much the right panel's content is wider
 * than the panel itself. Any inflation error is swallowed, which leaves contentView and the panels
 * null.
 */
package com.telrazo.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrazo.stock.R;

/**
 * 向左滑动显示更多的列表元素
 */
public class SlidableListItem extends LinearLayout {
	public View contentView;
	private Context context;
	private int layoutRes;
	private LinearLayout leftPanel;
	private LinearLayout rightPanel;
	public SlidableListItem(Context context, int layoutRes) {
		super(context);
		this.context = context;
		this.layoutRes = layoutRes;
		inflateContent();
	}

	public SlidableListItem(Context context, AttributeSet attrs, int layoutRes) {
		super(context, attrs);
		this.context = context;
		this.layoutRes = layoutRes;
		inflateContent();
	}

	/**
	 * Only non-group descendants receive the listener; ViewGroups are searched recursively but
	 * never get it themselves.
	 */
	private void setTouchListenerRecursive(ViewGroup vg, OnTouchListener ontouchlistener) {
		int i = 0;
		do {
			int childCount = vg.getChildCount();
			if (i >= childCount)
				return;
			View view = vg.getChildAt(i);
			if (!(view instanceof ViewGroup)) {
				view.setOnTouchListener(ontouchlistener);
			} else {
				setTouchListenerRecursive((ViewGroup) view, ontouchlistener);
			}
			i++;
		} while (true);
	}

	private void inflateContent() {
		try {
			contentView = LayoutInflater.from(context).inflate(layoutRes, null);
			leftPanel = (LinearLayout) contentView.findViewById(R.id.panel);
			rightPanel = (LinearLayout) contentView.findViewById(R.id.taskrow2);
			this.addView(contentView);
		} catch (Exception e) {

		}
	}

	public final View getRightPanel() {
		return rightPanel;
	}

	public final void bindTouchListener(android.view.View.OnTouchListener touchListener) {
		setTouchListenerRecursive(leftPanel, touchListener);
		setTouchListenerRecursive(rightPanel, touchListener);
	}

	/**
	 * 获取需要滑动的宽度
	 */
	public final int getOverflowWidth() {
		int totalWidth = 0;
		// The right panel's first child must be a LinearLayout whose children are the items that
		// get measured.
		LinearLayout linearLayout = (LinearLayout) rightPanel.getChildAt(0);
		int childCount = linearLayout.getChildCount();
		int k = 0;
		int childWidth = 0;
		do {
			if (k >= childCount) {
				// Visible children of 80, 80 and 60 px total 220, so in a 160 px panel the result
				// is 60; content that fits gives 0. Children that are not VISIBLE count as 0.
				int overflow = totalWidth - rightPanel.getWidth();
				if (overflow <= 0) {
					overflow = 0;
				}
				return overflow;
			}
			View view = ((LinearLayout) rightPanel.getChildAt(0)).getChildAt(k);
			if (view.getVisibility() == View.VISIBLE) {
				childWidth = view.getWidth();
			} else {
				childWidth = 0;
			}
			totalWidth = childWidth + totalWidth;
			k++;
		} while (true);
	}
}
