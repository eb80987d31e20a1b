/*
 * Pull-to-refresh container: a LinearLayout with an inflated header above a ScrollOverListView,
 * which hands its touches to this view as TouchInterceptor. A downward pull at the list top grows
 * the header by half the finger travel through setPullOffset. Meanwhile updateHeaderState flips
 * the arrow and prompt as the height crosses the measured headerHeight. On release a timer task
 * runs every 10 ms and posts to handler. The footer is added at most once, by showFooterIfNeeded,
 * when more data exists and rows are hidden; finishRefresh and finishLoadMore post messages 1 and
 * 3.
 */
package norvevia.myview.pullrefresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.account.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import norvevia.adapter.StockListAdapter;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

/**
 * PullDownView wraps a list view with a pull-down header for refreshing
 * and a footer for loading more items.
 */
public class PullDownView extends LinearLayout implements TouchInterceptor {

	/**
	 * header height
	 */
	int headerHeight = 70; // replaced by the measured header height

	/**
	 * current header state
	 */
	int pullState = 0;

	static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Added at index 0 above the list; its height and top padding follow pullOffset through
	 * setPullOffset.
	 */
	View headerView;

    View loadingView;
	ImageView arrowImage;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    TextView headerText;
    TextView titleText;
	View footerLoading;
	private View footerView;
	private TextView footerText;

	String statusText;
	ScrollOverListView listView;

	/**
	 * Gates both showFooterIfNeeded and onListViewBottomAndPullUp; setResources sets it to false.
	 */
	private boolean hasMoreData;
	/**
	 * Set when a bottom pull-up starts loading; while it is true, further pull-ups are declined.
	 */
	boolean loadingMore;
	/**
	 * Set by PullBackTask when the header settles at headerHeight; while it is true, moves are
	 * consumed and top pulls are declined.
	 */
	boolean refreshing;
	LinearLayout.LayoutParams headerParams;

	/**
	 * pull offset
	 */
	int pullOffset;

	/**
	 * True between down and up; the back tasks cancel themselves when they see it, so a new touch
	 * stops any scroll-back.
	 */
	boolean touching;
	/**
	 * set when the header has been pushed back during the current gesture
	 */
	private boolean pullStopped;
	private float downY;

	/**
	 * callback refresh listener
	 */
	OnRefreshListener refreshListener;

	/**
	 * animation state.
	 */
	private final static int NONE_PULL = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int RELEASE_TO_REFRESH = 2;

    private Resources resources;
	private Timer backTimer;

	/**
	 * Constructor used when inflating PullDownView from XML.
	 * @param context
	 */
	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);

		//create header view using custom layout
        headerView = inflater.inflate(MainActivity.getResourceId("xct_lthj_layout_pulldown_header", "layout"), null);
        listView = (ScrollOverListView) inflater.inflate(MainActivity.getResourceId("xct_lthj_layout_pulldown_listview", "layout"), null);
		headerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The header starts at zero height and GONE; onTouchDown makes it visible, and
		// setPullOffset gives it height.
		headerParams.height = 0;
		addView(headerView, 0, headerParams);
        headerView.setVisibility(GONE);

		// measure(0, 0) passes UNSPECIFIED specs, so the measured height below is the header's
		// natural height and replaces the default 70.
		headerView.measure(0, 0);
		listView.setDividerHeight(0);
		listView.setDivider(null);

		headerHeight = headerView.getMeasuredHeight();


        //query child view
        arrowImage = (ImageView) headerView
                .findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_header_arrow", "id"));

		headerText = (TextView) headerView
				.findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_header_text", "id"));

        loadingView = headerView
                .findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_header_loading", "id"));

        loadingView.setVisibility(GONE);
        arrowImage.setVisibility(VISIBLE);

		//pull down
        flipUpAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		//back to pull state
        flipDownAnimation = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

        footerView = inflater.inflate(MainActivity.getResourceId("xct_lthj_layout_pulldown_footer", "layout"),
				null);
        footerText = (TextView) footerView.findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_footer_text", "id"));
        footerText.setText("上滑查看更多20条");

		footerLoading = footerView
                .findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_footer_loading", "id"));

		footerView.setOnClickListener(new ExpandClickListener(this));

		listView.setEmptyListener(new EmptyDataCallback(this, context));
		addView(listView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		listView.setOverScrollHandler(this);

		refreshListener = new NoOpRefreshCallback(this);
	}

	private int itemCount = 0;

	/**
	 * Field initializers run before the constructor body, so handler already exists when
	 * construction ends.
	 */
	public Handler handler = new PullDownHandler(this);


	/**
	 * Acts only on a state change, so the text and animation are not restarted on every move. With
	 * headerHeight 60: height 60 gives RELEASE_TO_REFRESH and a flip up; a later height of 40
	 * gives PULL_TO_REFRESH and a flip down; height 40 while in NONE_PULL does nothing.
	 */
	private void updateHeaderState() {
		if (headerParams.height >= headerHeight) {
			if (pullState != RELEASE_TO_REFRESH) {
				pullState = RELEASE_TO_REFRESH;
				headerText.setText("松开可以刷新");
				arrowImage.startAnimation(flipUpAnimation);
			}
		} else if (pullState == PULL_TO_REFRESH || pullState == NONE_PULL) {
			return;
		} else {
			pullState = PULL_TO_REFRESH;

			headerText.setText("下拉可以刷新");
			arrowImage.startAnimation(flipDownAnimation);
		}
	}

	/**
	 * Whether the list has items that are not visible.
	 * @return true/false
	 */
	private boolean hasHiddenItems() {
		// count is the number of visible non-footer rows. Example: first 0, last 9 and one footer
		// give 9, and with 15 rows (14 non-footer) the result is true.
		int first = listView.getFirstVisiblePosition();
		int count = listView.getLastVisiblePosition()
				- listView.getFooterViewsCount() - first + 1;

		return count < (listView.getCount() - listView.getFooterViewsCount());
	}

	/**
	 * show footer
	 */
	private void showFooter() {
		// Needs at least two rows in the list; otherwise the footer keeps its current visibility.
		if (listView.getCount() - 1 > 0) {
			footerView.setVisibility(VISIBLE);
			footerText.setVisibility(VISIBLE);
			footerLoading.setVisibility(GONE);
		}
	}

	
	public final int getPullOffset() {
		return pullOffset;
	}

	/** Puts the header state back to idle once a refresh has finished. */
	static void resetHeaderState(PullDownView v) {
		v.pullState = NONE_PULL;
	}

	/** One step of the scroll-back, as PullBackTask moves it. */
	static void scrollBackStep(PullDownView v) {
		v.pullOffset -= 10;
	}

	
	public final void setPullOffset(int demialpullOffset) {
        this.pullOffset = demialpullOffset;
		headerParams.height = demialpullOffset;
		headerView.setLayoutParams(headerParams);
		// Negative top padding shifts the header content up, so its bottom part shows first. With
		// headerHeight 60, offset 20 gives height 20 and padding -40; offset 60 gives padding 0.
		headerView.setPadding(0, demialpullOffset - headerHeight, 0, 0);
	}
	
	
	
	
	
	/**
	 * Replaces the adapter with a single row showing text; because that adapter has one row, the
	 * list's setAdapter does not call the empty listener again.
	 */
	public final void showNoData(Context mcontext, String text)	{
		List<Map<String, String>> items = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("content", text);
		items.add(map);
		StockListAdapter adpater = new StockListAdapter(mcontext, items,
                MainActivity.getResourceId("xct_lthj_layout_pulldown_nodata", "layout"),
				new String[] { "content" },
				new int[] { MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id") });

        Map<Integer,Drawable> imageLsit = new HashMap<>();
        Map<Integer,String> textList = new HashMap<>();

        Resources re;
        // A loginType of "0" reads resources from the skin context; any other value reads them
        // from the host context.
        if("0".equalsIgnoreCase(AppSettings.getInstance().loginType))	{
            re = SkinManager.getInstance().getSkinContext().getResources();
        } else {
            re = SkinManager.getInstance().getHostContext().getResources();
        }

        imageLsit.put(MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt_img", "id"), (re.getDrawable(MainActivity.getResourceId(
                "xct_lthj_draw_pulldown_nodata", "drawable"))));
        textList.put(MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id"), re.getString(MainActivity
                .getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
        adpater.getBinder().setTextColors(textList);
        adpater.getBinder().setBackgroundColors(imageLsit);

        listView.setAdapter(adpater);
		listView.setOnItemClickListener(null);
	}
	
	/**
	 * Besides storing resources, this hides every footer part and clears hasMoreData, so after it
	 * no footer is added and bottom pull-ups are declined.
	 */
	public final void setResources(Resources resources)	{
		this.resources = resources;
		
		footerView.setVisibility(GONE);
		footerText.setVisibility(GONE);
		footerLoading.setVisibility(GONE);
		hasMoreData = false;
	}

	
	public final void setRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	
	@Override
	public final boolean onTouchDown(MotionEvent event) {
		touching = true;
		pullStopped = false;
		downY = event.getRawY();
		headerView.setVisibility(VISIBLE);
		return false;
	}

	
	@Override
	public final boolean onTouchMove(MotionEvent event, int diff) {
		// After the header has been pushed closed, or during a refresh, every move is consumed, so
		// the list does not scroll for the rest of the gesture.
		if (pullStopped || refreshing) {
			return true;
		}
		int distance = (int)Math.abs(event.getRawY() - downY);
		// Dead zone: moves within 20 pixels of the down point are consumed too.
		if(distance < 20)
		{
			return true;
		}
		// Half the finger delta, rounded up: a diff of -7 gives a step of 4.
		int step = (int) Math.ceil(Math.abs(diff) / 2.0);

		if (headerParams.height > 0 && diff < 0) {
			pullOffset -= step;

			if (pullOffset > 0) {
				setPullOffset(pullOffset);
				updateHeaderState();
			} else {
				pullOffset = 0;
				pullState = NONE_PULL;
                setPullOffset(pullOffset);
				// Keeps the rest of this gesture's moves consumed, so the header stays closed
				// until the next down.
				pullStopped = true;
			}
			return true;
		}

		return false;
	}
	
	
	public final void finishRefresh() {
		handler.sendEmptyMessage(1);
	}

	
	@Override
	public final boolean onListViewTopAndPullDown(int diff) {
		// Declined during a refresh, or when the list has no non-footer rows.
		if (refreshing
				|| (listView.getCount() - listView.getFooterViewsCount() == 0)) {
			return false;
		}

		// The header grows at half the finger speed: a diff of 9 adds 5.
		diff = (int) Math.ceil(Math.abs(diff) / 2.0);
		pullOffset += diff;

		if (pullOffset >= 0) {
			setPullOffset(pullOffset);
			updateHeaderState();
		}

		return true;
	}
	
	
	public final void finishLoadMore() {
		handler.sendEmptyMessage(3);
	}

	
	public final ListView getListView() {
		return listView;
	}

	
	public final void showFooterIfNeeded() {
		// Adds the footer at most once. Setting the unwrapped adapter again makes the list wrap it
		// together with the newly added footer.
		if (hasMoreData && listView.getFooterViewsCount() == 0) {
			itemCount = listView.getCount() - listView.getFooterViewsCount();
			if (hasHiddenItems() && itemCount > 0) {
				showFooter();
				resetFooterText();

				listView.addFooterView(footerView);
				listView.setAdapter(((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter());

			}
		}
	}

	
	@Override
	public final boolean onListViewBottomAndPullUp() {
		if (!hasMoreData || loadingMore) {
			return false;
		}

		// Claims the pull only when rows are hidden, and switches the footer to its loading text
		// and spinner.
		if (hasHiddenItems()) {
			loadingMore = true;
			showFooter();
			footerText.setText("加载更多中...");
			footerLoading.setVisibility(VISIBLE);
		} else {
			return false;
		}

		return true;
	}

	
	@Override
	public final boolean onTouchUp() {
		touching = false;

		// Only an open header is moved back, and its distance from headerHeight picks the task.
		// With headerHeight 60, pullOffset 45 gives -15 and ScrollBackTask; pullOffset 75 gives 15
		// and PullBackTask, which steps down to 60 and then sets refreshing.
		if (headerParams.height > 0) {
			int offset = pullOffset - headerHeight;

			if (backTimer == null) {
				// Timer(true) runs on a daemon thread, and one timer serves every release.
				backTimer = new Timer(true);
			}
			Timer timer = backTimer;

			if (offset < 0) {
				timer.scheduleAtFixedRate(new ScrollBackTask(this), 0, 10);
			} else {
				timer.scheduleAtFixedRate(new PullBackTask(this), 0, 10);
			}
		}

		return false;
	}

	public final void resetFooterText() {
		footerText.setText("上滑查看更多20条");
		footerLoading.setVisibility(GONE);
	}
}
