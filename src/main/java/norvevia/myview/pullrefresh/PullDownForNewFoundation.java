/*
 * Provides a vertical layout with a pull-down header above a NewFoundationListView, and serves as
 * that list's over-scroll callback. Pulling past the top grows the header by half the drag
 * distance. Once it reaches the header's measured height, the arrow flips and the release prompt
 * shows. On touch up, a daemon timer runs a scroll-back task every 10 ms, picking one of two tasks
 * by whether the header reached full height. Pulling up at the bottom can show a loading footer
 * when load-more is enabled and rows are hidden. Refresh start and finish are signalled as
 * messages to the handler.
 */
package norvevia.myview.pullrefresh;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Timer;

import norvevia.skin.MainActivity;

public class PullDownForNewFoundation extends LinearLayout implements OverScrollCallback{

	/**
	 * Values of refreshState. REFRESHING is entered when the header is pulled to full height, and
	 * REFRESH_DONE is set through resetHeaderState.
	 */
	private static final int RELEASE_Refresh = 0;
	
	private static final int PULL_Refresh = 1;
	
	private static final int REFRESHING = 2;
	
	protected static final int REFRESH_DONE = 3;

	/**
	 * Current header height in pixels. It is driven by drag distance and reduced by
	 * scrollBackStep.
	 */
	int pullOffset;

	private boolean canLoadMore;
	View headerView;
	NewFoundationListView listView;
	/** 顶部区域高度 */
	int headerHeight = 70;
	int refreshState = RELEASE_Refresh;
	private int pendingCount = 0;
	private RotateAnimation flipUp;
	private RotateAnimation flipDown;

	private float touchStartY;
	public Handler handler = new PullDownForFoundationHandler(this);
	boolean refreshing;
	ImageView arrowView;
	TextView headerText;
	String lastUpdateTime;
	TextView lastUpdateView;
	View headerLoading;
	LinearLayout.LayoutParams headerParams;
	boolean loadingMore;
	private View footerView;
	private TextView footerText;
	View footerLoading;
	OnLoadListener listener;
	private boolean headerCollapsed;
	/** 是否正在触摸中 */
	boolean touching;
	static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
	private Resources resources;
	/**
	 * A daemon timer created on the first release and reused for every later scroll-back.
	 */
	private Timer backTimer;
	public PullDownForNewFoundation(Context inContext, AttributeSet inAttrs) {
		super(inContext, inAttrs);
		setOrientation(VERTICAL);
		headerView = LayoutInflater.from(inContext).inflate(MainActivity.getResourceId("xct_lthj_layout_pulldown_header", "layout"), null);
		listView = (NewFoundationListView) LayoutInflater.from(inContext).inflate(MainActivity.getResourceId("xct_lthj_layout_pulldown_new_foundation_listview", "layout"), null);

		headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The header starts with zero height and hidden; onTouchDown makes it visible before any
		// pull.
		headerParams.height = 0;
		addView(headerView, 0, headerParams);
		headerView.setVisibility(View.GONE);

		// Measuring with unspecified width and height yields the header's natural height, which
		// replaces the default 70.
		headerView.measure(0, 0);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		headerHeight = headerView.getMeasuredHeight();

		arrowView = (ImageView) headerView .findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_header_arrow", "id"));
		headerText = (TextView) headerView.findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_header_text", "id"));
		headerLoading = headerView.findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_header_loading", "id"));
		headerLoading.setVisibility(View.GONE);
		arrowView.setVisibility(View.VISIBLE);

		// Rotates the arrow 180 degrees around its center over 250 ms. The final angle stays after
		// the animation ends.
		flipUp = new RotateAnimation(0.0F, 180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		flipUp.setDuration(250L);
		flipUp.setFillAfter(true);
		flipDown = new RotateAnimation(180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		flipDown.setDuration(250L);
		flipDown.setFillAfter(true);

		footerView = LayoutInflater.from(inContext).inflate(MainActivity.getResourceId(
				"xct_lthj_layout_pulldown_footer", "layout"), null);
		footerText = ((TextView) footerView.findViewById(MainActivity.getResourceId(
				"xct_lthj_id_pulldown_footer_text", "id")));
		footerText.setText("上滑查看更多20条");
		footerLoading = footerView.findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_footer_loading",
				"id"));
		footerView.setOnClickListener(new ExpandClickListenerForFoundation(this));

		listView.setScrollListener(new PullDownFoundationHolder(this, inContext));
		
		// Appends the list with width and height of -1, which means match parent.
		addView(listView, -1, -1);
		listView.setOverScrollHandler(this);

		listener = new NoOpFoundationCallback(this);
	}

	/** Puts the header state back to done once a load has finished. */
	static void resetHeaderState(PullDownForNewFoundation v) {
		v.refreshState = REFRESH_DONE;
	}

	/** One step of the scroll-back, as PullBackTaskForNewFoundation moves it. */
	static void scrollBackStep(PullDownForNewFoundation v) {
		// Only pullOffset changes here. The header's size and padding follow only when
		// setHeaderOffset is called with it.
		v.pullOffset -= 10;
	}



	private void updateArrow() {
		// The guards keep each animation from restarting on every move. The flip-down runs only
		// after the state has left PULL_Refresh and RELEASE_Refresh.
		if (headerParams.height >= headerHeight) {
			if (refreshState != REFRESHING) {
				refreshState = REFRESHING;
				headerText.setText("松开可以刷新");
				arrowView.startAnimation(flipUp);
			}
		} else if (refreshState != PULL_Refresh && refreshState != RELEASE_Refresh) {
			refreshState = PULL_Refresh;
			headerText.setText("下拉可以刷新");
			arrowView.startAnimation(flipDown);
		}
	}

	private boolean hasHiddenItems() {
		// Compares visible non-footer rows with all non-footer rows. For example, first 0, last 9
		// and 1 footer give 9, which is below 20 rows out of a count of 21, so items are hidden.
		int lastVisibleIndex = (listView.getLastVisiblePosition() - listView.getFooterViewsCount())
				- listView.getFirstVisiblePosition() + 1;
		return lastVisibleIndex < listView.getCount() - listView.getFooterViewsCount();
	}

	private void showFooter() {
		// The footer is shown only when the list holds more than one item.
		if ((listView.getCount() - 1) > (0)) {
			footerView.setVisibility(VISIBLE);
			footerText.setVisibility(VISIBLE);
			footerLoading.setVisibility(GONE);
		}
	}

	public final void setResources(Resources inResources) {
		this.resources = inResources;

		footerView.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		footerLoading.setVisibility(View.GONE);
		// Load-more is switched off here, and the footer is fully hidden.
		canLoadMore = false;

	}

	public final void setRefreshListener(OnLoadListener inLoadListener) {
		listener = inLoadListener;
	}

	@Override
	public final boolean onListViewBottomAndPullUp() {
		boolean isBottom = false;
		// Triggers at most once while loadingMore is set: it switches the footer to its loading
		// text and spinner, and returns true to claim the pull.
		if (canLoadMore && !loadingMore) {
			if (hasHiddenItems()) {
				isBottom = true;
				loadingMore = true;
				showFooter();
				footerText.setText("加载更多中...");
				footerLoading.setVisibility(View.VISIBLE);
			}
		}
		return isBottom;
	}

	@Override
	public final boolean onListViewTopAndPullDown(int inScrollY) {
		boolean overScrolled = false;
		if (!refreshing && (listView.getCount() - listView.getFooterViewsCount()) != 0) {// 判断有数据
			// Adds half the over-scroll distance, rounded up, to the header: a scrollY of -15 adds
			// 8. This runs only when not refreshing and the list has non-footer rows.
			pullOffset = ((int) Math.ceil(Math.abs(inScrollY) / 2.0D)) + pullOffset;
			if ((pullOffset >= 0)) {
				setHeaderOffset(pullOffset);
				updateArrow();
			}
			overScrolled = true;
		}
		return overScrolled;
	}

	@Override
	public final boolean onTouchDown(MotionEvent inMotionEvent) {
		boolean intercept = false;
		touching = true;
		headerCollapsed = false;
		touchStartY = inMotionEvent.getRawY();

		// Shows the header at touch start so later height changes are visible. Returns false, so
		// the down event is never intercepted.
		headerView.setVisibility(View.VISIBLE);

		return intercept;
	}

	@Override
	public final boolean onTouchMove(MotionEvent inMotionEvent, int inScrollY) {
		boolean move = true;
		if (!headerCollapsed && !refreshing) {
			int touchMoveY = (int) Math.abs(inMotionEvent.getRawY() - touchStartY);
			// Until the finger has moved 20 px from the start, the move is claimed without change.
			// After that, pushing up while the header is open shrinks it by half the distance.
			if (touchMoveY >= 20) {
				int offset = (int) Math.ceil(Math.abs(inScrollY) / 2.0);
				if (headerParams.height > 0 && inScrollY < 0) {
					pullOffset -= offset;
					if (pullOffset > 0) {
						setHeaderOffset(pullOffset);
						updateArrow();
					} else {
						// Once the header is closed, the offset is clamped to 0 and
						// headerCollapsed stops further shrinking for the rest of this touch.
						pullOffset = 0;
						refreshState = RELEASE_Refresh;
						setHeaderOffset(pullOffset);
						headerCollapsed = true;
					}
				} else {
					// Returns false when the header is closed or the drag is downward, leaving the
					// move to the list.
					move = false;
				}
			}
		}
		return move;
	}

	public final void setHeaderOffset(int inOffset) {
		pullOffset = inOffset;
		headerParams.height = inOffset;
		headerView.setLayoutParams(headerParams);
		// Top padding of offset minus headerHeight pushes the content up while it is partly
		// revealed: an offset of 30 with a header of 70 gives padding -40.
		headerView.setPadding(0, inOffset - headerHeight, 0, 0);
	}

	@Override
	public final boolean onTouchUp() {
		touching = false;
		boolean touchUp = false;
		if (headerParams.height > 0) {
			int height = pullOffset - headerHeight;
			touchUp = false;
			if (backTimer == null) {
				backTimer = new Timer(true);
			}
			Timer timer = backTimer;
			// Below full height the header falls back through PullBackTaskForNewFoundation; at or
			// past full height ScrollBackForFoundationTask runs. Both start at once and repeat
			// every 10 ms.
			if (height < 0) {
				timer.scheduleAtFixedRate(new PullBackTaskForNewFoundation(this), 0, 10);
			} else {
				timer.scheduleAtFixedRate(new ScrollBackForFoundationTask(this), 0, 10);
			}			
		}
		return touchUp;
	}

	public final void startRefresh() {
		// Posts code 1 (PULL_Refresh) to the handler; finishRefresh posts code 3 (REFRESH_DONE).
		handler.sendEmptyMessage(PULL_Refresh);
	}

	public final void finishRefresh() {
		handler.sendEmptyMessage(REFRESH_DONE);
	}

	public final ListView getListView() {
		return listView;
	}

	public final void addFooter() {
		// The footer is added only once, and only when load-more is on, rows are hidden and
		// pendingCount is positive.
		if (canLoadMore && listView.getFooterViewsCount() == 0 && hasHiddenItems() && pendingCount > 0) {
			showFooter();
			resetFooter();
			listView.addFooterView(footerView);
			listView.setAdapter(listView.getAdapter());
		}
	}

	public final void resetFooter() {
		footerText.setText("上滑查看更多20条");
		footerLoading.setVisibility(View.GONE);
	}
}
