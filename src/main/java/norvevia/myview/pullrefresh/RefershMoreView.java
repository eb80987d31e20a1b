/*
 * LinearLayout that builds its own ScrollOverListView and acts as that list's TouchInterceptor to
 * offer load-more at the bottom. The footer is inflated here but attached only by
 * RefershMoreHandler, after refreshFooter or finishRefresh posts a message. A footer tap or a
 * bottom pull-up sets loadingMore, shows the spinner and calls loadMoreListener; finishLoadMore
 * clears it. An empty adapter makes the list call showNoData through NoDataListener.
 */
package norvevia.myview.pullrefresh;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvevia.adapter.StockListAdapter;
import norvevia.skin.MainActivity;

/**
 * RefershMoreView wraps a list view and shows a footer for loading more items.
 */
public class RefershMoreView extends LinearLayout implements TouchInterceptor {

	/**
	 * header height
	 */
	private int headerHeight = 70;

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	ScrollOverListView listView;

	/*
	 * Has more data to display
	 * 
	 */
	boolean hasMore;
	// Set the state
	boolean loadingMore;
	/**
	 * While this is true, every move is consumed and top pulls are declined; REFRESH_END clears
	 * it.
	 */
	boolean refreshing;

	
	/**
	 * Cleared on each down; while it is true, every move of the gesture is consumed.
	 */
	private boolean blocked;

	private int scrollOffset = 0;

	private boolean touching;
	private float downY;

	/**
	 * internal messages
	 */
	final static int REFRESH_BEGIN = 1;
	/**
	 * Message codes handled by RefershMoreHandler: REFRESH_END also clears refreshing, and
	 * NO_MORE_DATA clears loadingMore.
	 */
	final static int REFRESH_END = 3;
	final static int NO_MORE_DATA = 5;

	private Resources resources;


	private View.OnClickListener footerClickListener;

	/**
	 * Constructor used when inflating RefershMoreView from XML.
	 * @param context
	 */
	public RefershMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);

		// create footer view using custom layout
        footerView = inflater.inflate(MainActivity.getResourceId("xct_lthj_layout_pulldown_footer", "layout"),
				null);
        footerText = (TextView) footerView.findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_footer_text", "id"));
        footerText.setText("上滑查看更多20条");

		footerLoading = footerView
                .findViewById(MainActivity.getResourceId("xct_lthj_id_pulldown_footer_loading", "id"));

		// A footer tap uses the same loadingMore guard as a bottom pull-up.
		footerView.setOnClickListener(new FooterClickListener(this));

		// Because NoDataListener is passed here, setting any zero-item adapter makes the list call
		// showNoData.
		listView = new ScrollOverListView(context, new NoDataListener(this, context));
		addView(listView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		listView.setOverScrollHandler(this);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		
		listView.setSelector(android.R.color.transparent);
		listView.setFastScrollEnabled(true);
		
		listView.setDrawSelectorOnTop(false);
	
	
	    // A no-op default lets onListViewBottomAndPullUp and footer clicks call the listener before
	    // setLoadMoreListener is used.
	    loadMoreListener = new NoOpLoadMoreListener(this);
	}
	
	
	@SuppressWarnings("deprecation")
	private Handler handler = new RefershMoreHandler(this);


	/**
	 * Whether the list has items that are not visible.
	 * @return true/false
	 */
	final boolean hasHiddenItems() {
		// count is the number of visible non-footer rows. Example: first 5, last 14 and no footer
		// give 10, and with 30 rows the result is true.
		int first = listView.getFirstVisiblePosition();
		int count = listView.getLastVisiblePosition()
				- listView.getFooterViewsCount() - first + 1;

		return count < (listView.getCount() - listView.getFooterViewsCount());
	}

	/**
	 * reset footer text
	 */
	final void resetFooterText() {
		footerText.setText("上滑查看更多20条");
		footerLoading.setVisibility(GONE);
	}
	
	
	/**
	 * show footer
	 */
	final void showFooter() {
		// Needs at least two rows; otherwise the footer views keep their visibility.
		if (listView.getCount() - 1 > 0) {
			footerView.setVisibility(VISIBLE);
			footerText.setVisibility(VISIBLE);
			footerLoading.setVisibility(GONE);
		}
	}

	
	/**
	 * Posts REFRESH_BEGIN, so the footer is added, when due, by the handler.
	 */
	public final void refreshFooter()	{
		handler.sendEmptyMessage(REFRESH_BEGIN);
	}
	
	
	/**
	 * Precondition: setHasMore must already have supplied resources, since the text colour is read
	 * from it. A single row means the list's setAdapter does not call onEmptyData again.
	 */
	public final void showNoData(Context mcontext, String info)	{
		List<Map<String, String>> items = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("content", info);
		items.add(map);
		
		
		ArrayList<Map<Integer, View.OnClickListener>> clicklis = new ArrayList<>();	
		Map<Integer, View.OnClickListener> linkclickmap = new HashMap<>();
		linkclickmap.put(MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt_img", "id"),  footerClickListener);
		clicklis.add(linkclickmap);
		
		StockListAdapter adpater = new StockListAdapter(mcontext, items,
                MainActivity.getResourceId("xct_lthj_layout_footdown_nodata", "layout"),
				new String[] { "content" },
				new int[] { MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id") });
		Map<Integer,String> textMap = new HashMap<>();
		textMap.put(MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id") ,
                resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
		
			
		adpater.getBinder().setTextColors(textMap);
		listView.setAdapter(adpater);
		listView.setOnItemClickListener(null);
	}
	
	
	RefreshCallback loadMoreListener;


	/**
	 * Set refersh Listener.
	 * 
	 * <br> You can lazy load data as you wish here. <br>
	 * 
	 * @param listener listener
	 */
	public final void setLoadMoreListener(RefreshCallback listener) {
		loadMoreListener = listener;
	}
	

	/**
	 * With more, itemCount becomes the row count minus one (21 rows give 20). setBottomPosition,
	 * which throws unless an adapter is set, then makes the bottom test allow for one footer row.
	 * Without more, every footer part is hidden.
	 */
	public final void setHasMore(boolean more, Resources resoures)	{
		this.resources = resoures;
		if (more) {
           
			itemCount = listView.getCount()-1;
			listView.setBottomPosition();
			showFooter();
		} else{
			footerView.setVisibility(GONE);
			footerText.setVisibility(GONE);
			footerLoading.setVisibility(GONE);
		}
		hasMore = more;
	}


	@Override
	public final boolean onTouchDown(MotionEvent event) {
		touching = true;
		blocked = false;
		downY = event.getRawY();
		return false;
	}

	
	@Override
	public final boolean onTouchMove(MotionEvent event, int diff) {
		if(this.blocked || refreshing)
		{
			return true;
		}
		// Moves within 20 pixels of the down point are consumed; beyond that, returning false lets
		// the list run its edge tests.
		int distance = (int)Math.abs(event.getRawY() - downY);
		if(distance < 20)
		{
			return true;
		}
		return false;
	}
	
	
	public final void finishRefresh() {
		handler.sendEmptyMessage(REFRESH_END);
	}

	
	@Override
	public final boolean onListViewTopAndPullDown(int diff) {
		if (refreshing
				|| (listView.getCount() - listView.getFooterViewsCount() == 0)) {
			return false;
		}

		// Half the finger delta, rounded up: a diff of 7 adds 4 to pullDistance, and the move is
		// consumed.
		diff = (int) Math.ceil(Math.abs(diff) / 2.0);
		
		pullDistance += diff;
		
		return true;
	}
	
	
	public final void finishLoadMore() {
		// The handler clears loadingMore and restores the footer text, so the next pull-up can
		// load again.
		handler.sendEmptyMessage(NO_MORE_DATA);
	}

	
	public final ListView getListView() {
		return listView;
	}

	
	@Override
	public final boolean onListViewBottomAndPullUp() {
		// Declined when there is no more data or a load is running, so the list scrolls normally.
		if (!hasMore || loadingMore) {
			return false;
		}

		if (hasHiddenItems()) {
			loadingMore = true;
			showFooter();
			footerText.setText("加载更多中...");
			footerLoading.setVisibility(VISIBLE);
			// Called inside the touch event, after the footer already shows its loading state.
			loadMoreListener.onRefresh();
		} else {
			return false;
		}

		return true;
	}

	
	@Override
	public final boolean onTouchUp() {
		touching = false;

		return false;
	}


	private TextView footerText;

	private int pullDistance;
	
	View footerView;

	View footerLoading;

	/**
	 * Set by setHasMore; RefershMoreHandler adds the footer only while it is positive.
	 */
	int itemCount = 0;
	
	
	
}
