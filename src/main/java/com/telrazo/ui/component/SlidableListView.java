/*
 * A list whose rows share a horizontally scrollable right panel with a header row. Dragging
 * sideways on the list or header scrolls every visible row's panel to the same offset. A fast
 * fling keeps scrolling through a Timer, ScrollTimerTask and ScrollHandler. The header
 * (currentItem) is the reference: scrollContent and computeScroll copy its right-panel scroll X to
 * the rows, and its overflow width bounds the scroll. Call addDefaultItem or addItem before the
 * button-listener setters and before touches can scroll, since those read currentItem and the
 * indicator views.
 */
package com.telrazo.ui.component;

import com.telrazo.stock.activity.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SlidableListView extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {

	private Context context;

	private int downX;

	private int downY;

	/**
	 * After a down event this holds stateStart, and once a horizontal scroll has happened it holds
	 * stateIdle; ACTION_UP reads it to decide whether the gesture was a sideways slide.
	 */
	private int touchState;

	private int stateIdle = 1;

	private int stateDragging = 2;

	private int stateStart = 0;

	/**
	 * Minimum travel in pixels, taken from the platform's view configuration, before a move can
	 * count as a sideways scroll.
	 */
	private int touchSlop;

	private GestureDetector gestureDetector;

	/**
	 * onFling sets this when the boosted speed is over 500; ACTION_UP starts the timed scroll only
	 * while it is true.
	 */
	private boolean flinging;

	/**
	 * Raw X of the last move that was handled. It is set to Integer.MIN_VALUE on each down, so the
	 * first scroll step uses the whole distance from the down point.
	 */
	private int lastX;

	private int lastTouchY;

	ListView listView;

	/**
	 * Header row; its right panel's scroll X is the offset that every visible row follows.
	 */
	public SlidableListItem currentItem;

	private LinearLayout rootContainer;

	private LinearLayout headerContainer;

	private LinearLayout listContainer;

	private AdapterView.OnItemClickListener itemClickListener;

	public Timer scrollTimer;

	public TimerTask scrollTask;

	/**
	 * Pixels moved per timer tick; negative when the fling runs backward.
	 */
	int scrollStep;

	/**
	 * Largest allowed scroll X, refreshed from the header's overflow width on each down event.
	 */
	int maxScroll;

	ImageView leftIndicator;

	ImageView rightIndicator;

	/**
	 * Fling distance to cover, in pixels; ScrollHandler adds each step to elapsed and stops once
	 * elapsed reaches this value.
	 */
	float targetDistance;

	float elapsed;

	Handler scrollHandler = new ScrollHandler(this);

	/**
	 * Direction of the latest drag step; onFling uses it to pick the sign of scrollStep.
	 */
	boolean movingForward;

	/**
	 * Extra fling speed added when the touched view is a Button, so a flick that starts on a
	 * button scrolls further.
	 */
	private int buttonBoost = 0;

	public SlidableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SlidableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Scrolls the header and every visible row to the header's current offset plus deltaX. It
	 * refuses a backward move that would end at zero or below, and a forward move past the
	 * overflow width, and greys the matching arrow. E.g. at offset 40 with deltaX -50, the target
	 * -10 is not positive and the move is backward, so nothing scrolls and the left arrow turns
	 * grey.
	 */
	private void scrollContent(int deltaX) {

		// Records that a horizontal scroll happened, so the next ACTION_UP treats the gesture as a
		// slide and may start a fling.
		touchState = stateIdle;

		movingForward = deltaX > 0;

		if (currentItem == null) {
			return;
		}

		int currentScroll = currentItem.getRightPanel().getScrollX();

		// Stop scroll the current item when reach the end.
		if ((currentScroll + deltaX) > 0 || movingForward) {
			// A forward move stops once the target passes the overflow width; e.g. width 300,
			// offset 290 and deltaX 20 give 310, so the panels stay where they are.
			if (!(currentItem.getOverflowWidth() < currentScroll + deltaX && movingForward)) {
				currentItem.getRightPanel().scrollTo(currentScroll + deltaX, currentItem.getScrollY());

				// scroll individual items
				int childCount = listView.getChildCount();
				for (int i = 0; i < childCount; i++) {
					SlidableListItem item = (SlidableListItem) listView.getChildAt(i);
					if (item == null)
						continue;
					item.getRightPanel().scrollTo(currentScroll + deltaX, item.getScrollY());
				}

				leftIndicator.setBackgroundResource(R.drawable.arrow_right);
				rightIndicator.setBackgroundResource(R.drawable.arrow_left);

				// The indicators are chosen from the offset read before this move, so they show
				// the previous position for one step.
				if (currentScroll <= 0) {
					leftIndicator.setBackgroundResource(R.drawable.arrow_right_gray);
				}

				if (currentScroll >= maxScroll) {
					rightIndicator.setBackgroundResource(R.drawable.arrow_left_gray);
				}
				invalidate();
				return;
			} else {
				rightIndicator.setBackgroundResource(R.drawable.arrow_left_gray);
			}
		} else {
			leftIndicator.setBackgroundResource(R.drawable.arrow_right_gray);
		}
	}

	/**
	 * Builds a fixed hierarchy: a vertical root with the header container above a list container
	 * that holds the ListView. The list sends its touches to onTouch.
	 */
	private void initViews() {

		gestureDetector = new GestureDetector(this);

		ViewConfiguration viewConfig = ViewConfiguration.get(context);
		touchSlop = viewConfig.getScaledTouchSlop();

		rootContainer = new LinearLayout(context);
		rootContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootContainer.setLayoutParams(rootParams);

		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);
		headerContainer.setLayoutParams(headerParams);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		listContainer = new LinearLayout(context);
		listContainer.setLayoutParams(params);

		listView = new ListView(context);
		listView.setLayoutParams(params);
		listView.setVerticalScrollBarEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(0x00000000);
		listView.setScrollingCacheEnabled(false);
		listView.setOnTouchListener(this);

		// The divider bitmap is decoded from the raw drawable stream, and the stream is closed
		// right after; a failed close is ignored.
		InputStream dividerStream = getResources().openRawResource(R.drawable.line);
		BitmapDrawable divider = new BitmapDrawable(dividerStream);
		try {
			dividerStream.close();
		} catch (IOException e) {
		}
		listView.setDivider(divider);
		listView.setDividerHeight(2);

		listView.setSelector(R.drawable.selector_list_item_base);
		listContainer.addView(listView);

		rootContainer.addView(headerContainer);
		rootContainer.addView(listContainer);
		addView(rootContainer);
	}

	/**
	 * Replaces any existing header with one inflated from the option-bar layout and makes it
	 * currentItem. Its touches are routed to onTouch, and its two arrow indicators are looked up.
	 */
	public final void addDefaultItem() {

		currentItem = new SlidableListItem(context, R.layout.layout_header_optionbar);
		currentItem.setOnTouchListener(this);
		currentItem.bindTouchListener(this);
		currentItem.setLongClickable(true);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);
		currentItem.setLayoutParams(headerParams);

		leftIndicator = (ImageView) currentItem.contentView.findViewById(R.id.iv_left_indicator);
		rightIndicator = (ImageView) currentItem.contentView.findViewById(R.id.iv_right_indicator);

		// Clearing first keeps exactly one header in the container.
		if (headerContainer.getChildCount() > 0) {
			headerContainer.removeAllViews();
		}
		headerContainer.addView(currentItem);

	}

	/**
	 * Works like addDefaultItem for a layout the caller chooses, and also labels buttons. texts[i]
	 * goes to the button with id viewIds[i]; ids with no Button are skipped, so texts needs an
	 * entry for every id whose button exists.
	 */
	public final void addItem(int id, int[] viewIds, String[] texts) {

		currentItem = new SlidableListItem(context, id);
		currentItem.setOnTouchListener(this);
		currentItem.bindTouchListener(this);
		currentItem.setLongClickable(true);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT);
		currentItem.setLayoutParams(headerParams);

		leftIndicator = (ImageView) currentItem.contentView.findViewById(R.id.iv_left_indicator);
		rightIndicator = (ImageView) currentItem.contentView.findViewById(R.id.iv_right_indicator);

		for (int i = 0; i < viewIds.length; i++) {
			Button btn = (Button) currentItem.contentView.findViewById(viewIds[i]);
			if (null == btn) {
				continue;
			}
			btn.setText(texts[i]);
		}

		if (headerContainer.getChildCount() > 0) {
			headerContainer.removeAllViews();
		}
		headerContainer.addView(currentItem);
	}

	/**
	 * Needs a header set by addItem or addDefaultItem whose layout contains btn_delete; otherwise
	 * the lookup finds nothing to attach the listener to.
	 */
	public final void setLeftButtonListener(View.OnClickListener l) {

		Button deleteButton = (Button) currentItem.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(l);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener l) {

		listView.setOnScrollListener(l);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener l) {

		this.itemClickListener = l;
		listView.setOnItemClickListener(this.itemClickListener);
	}

	public final void setAdapter(SimpleListAdapter adapter) {

		listView.setAdapter(adapter);
	}

	public final ListView getListView() {
		return listView;
	}

	public final void setRightButtonListener(View.OnClickListener l) {

		Button moreButton = (Button) currentItem.findViewById(R.id.btn_more_option);
		moreButton.setOnClickListener(l);

	}

	/**
	 * Runs during drawing and copies the header's right-panel offset to each visible row, so rows
	 * laid out after a vertical list scroll line up with the header. With no header, the rows are
	 * reset to offset 0.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();

		int currentScroll = 0;

		if (currentItem != null) {
			currentScroll = currentItem.getRightPanel().getScrollX();
		}

		int childCount = listView.getChildCount();
		// scroll individual items
		for (int i = 0; i < childCount; i++) {
			SlidableListItem item = (SlidableListItem) listView.getChildAt(i);
			if (item == null)
				continue;
			item.getRightPanel().scrollTo(currentScroll, 0);
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Turns horizontal fling speed plus buttonBoost into a timed scroll. E.g. 1200 px/s gives a
	 * step of 12 px per tick and a target of 700 px, negated when the last drag moved backward. A
	 * speed of 500 or less clears flinging. It always returns false; the scroll itself starts in
	 * ACTION_UP.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float boost = Math.abs(velocityX) + buttonBoost;

		if (boost <= 500) {
			flinging = false;
			return false;
		}

		flinging = true;
		scrollStep = (int) (boost / 100);
		if (!movingForward) {
			scrollStep = -scrollStep;
		}

		targetDistance = boost - 500;
		elapsed = 0;

		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {

		// The detector sees every event first, so onFling has already set flinging and scrollStep
		// by the time the ACTION_UP case below reads them.
		gestureDetector.onTouchEvent(event);

		if (!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
			// events, it just doesn't respond to them.
			return isClickable() || isLongClickable();
		}

		final int action = event.getAction();

		// The boost depends on which view delivered this event, so it is reset on every event.
		if (v instanceof Button) {
			buttonBoost = 800;
		} else {
			buttonBoost = 0;
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {

			if (currentItem != null) {
				maxScroll = currentItem.getOverflowWidth();
				listView.setSelector(R.drawable.selector_list_item_base);
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();

				// Both are reset so the first move of a new gesture measures from the down point,
				// not from the previous gesture.
				lastX = Integer.MIN_VALUE;
				lastTouchY = Integer.MIN_VALUE;

				touchState = stateStart;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (touchState == stateDragging) {
				final int firstVisiblePosition = listView.getFirstVisiblePosition();
				final int lastVisiblePosition = listView.getLastVisiblePosition();

				if (firstVisiblePosition == 0) {
					listView.scrollTo(0, 0);
					listView.setSelection(0);

					Log
						.d("mListView", "left: " + listView.getLeft() + " top: " + listView.getTop() + " right: " +
							listView.getRight() + " bottom: " + listView.getBottom());
					Log.d("mListView select", listView.getSelectedItemPosition() + "");
				}

				if (lastVisiblePosition == listView.getCount() - 1) {
					listView.scrollTo(0, 0);
					listView.setSelection(lastVisiblePosition);
				}

			} else if (touchState != stateIdle) {
				listView.setSelector(R.drawable.selector_list_item_base);
			} else {
				// Runs only after a horizontal slide. A fling starts a new Timer ticking every 10
				// ms, and any earlier timer is cancelled first so two flings never run at once.
				if (flinging) {
					if (scrollTimer != null) {
						scrollTimer.cancel();
					}
					scrollTimer = new Timer();
					scrollTask = new ScrollTimerTask(this);
					scrollTimer.scheduleAtFixedRate(scrollTask, 10, 10);
				}
				// A horizontal slide consumes the event
				return true;
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {

			// The selector is cleared while moving so rows don't highlight during a slide; the
			// down and up cases restore it.
			listView.setSelector(new ColorDrawable(0x00000000));

			int x = (int) event.getRawX();
			int y = (int) event.getRawY();

			int deltaX = x - downX;
			int deltaY = y - downY;

			// A move counts as horizontal only when its X travel is more than twice its Y travel
			// and beyond touchSlop; e.g. dx 30 with dy 10 passes, dx 30 with dy 20 does not.
			boolean horizontalEnough = Math.abs(deltaX) > Math.abs(deltaY) * 2;

			boolean shouldAjustScroll = horizontalEnough && Math.abs(deltaX) > touchSlop;

			if (shouldAjustScroll && touchState != stateDragging) {
				if (x != lastX) {
					// Scrolls by the change since the last frame, negated, so dragging the finger
					// left raises the scroll X and moves the content left.
					int deltaXFrame = (lastX != Integer.MIN_VALUE) ? (x - lastX) : deltaX;
					if (deltaXFrame != 0)
						scrollContent(-deltaXFrame);
					lastX = x;
				}
			}
			break;
		}
		}
		// Events that are not consumed above return this layout's own touch-handling result.
		return super.onTouchEvent(event);
	}
}
