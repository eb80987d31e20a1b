/*
 * Shows the user's idle-fund holdings in a pull-down list. Every onResume and every tap on the
 * title's refresh icon sends message 100 to the handler. A holdings response closes the pull
 * view's loading state, then either shows a no-data message or builds a StockListAdapter over
 * filteredPositions, using the response's fieldNames as column names. List colours and backgrounds
 * come from the host context's resources, looked up by skin names, while initialize styles the
 * title and tab from the skin context. Error text containing "408" opens the network dialog, and
 * any other error text is shown in the list area.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.HoldingsQueryRequest;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class IdlePositionActivity extends MainActivity implements
		View.OnClickListener, ResultCallback {
	DialogHelper dialogHelper; // Toast
	PullDownView pullDownView;
	private LinearLayout tabLayoutOne, tabLayoutTwo;
	/**
	 * Replaced by each non-empty response's filteredPositions and passed to the adapter.
	 */
	List items = new ArrayList();
	String[] columnNames; // 表头
	int itemCount;
	private Resources resources;
	private Context context;
	private ListView listView;
	private MTTitleRLayout titleLayout; // 标题栏
	private ImageView titleButton;
	/**
	 * Ten row view ids in a fixed order: the first six are value views and the last four are key
	 * views. onResult colours by this order, white for indexes below 6 and gray for the rest.
	 */
	private int[] columnIds = {
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney_key",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney_key",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount_key",
					"id"),
			getResourceId(
					"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount_key",
					"id")

	};

	Handler handler = new IdlePositionRefreshHandler(this);

	/**
	 * Set in onCreate and used as the context for the adapter, the no-data messages and the dialog
	 * helper.
	 */
	static IdlePositionActivity instance; // 当前activity对象

	View.OnClickListener clickListener = new IdlePositionDepositClickListener(
			this);

	View.OnClickListener moreListener = new IdlePositionGetoutClickListener(
			this);

	@Override
	public final void initialize(Context context) {
		applySkinStyle(context, titleLayout,
				"xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(context, tabLayoutOne,
				"xct_lthj_color_whitebackground", "color", 0);

	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage response) {
		try {
			// Every error without "408" replaces the list area with the error text, including the
			// server-busy [400] message.
			if (!errorMessage.contains("408")) {
				pullDownView.showNoData(instance, errorMessage); // 显示错误信息

			}
			// 网络异常
			if (errorMessage.contains("408")) {
				// The [400] branch below adds nothing, because showNoData above has already shown
				// that text.
				dialogHelper.showNetworkErrorDialog(errorMessage, null);
			} else if (errorMessage.contains("服务器正忙，请稍后尝试。[400]")) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			String str = "---IdlePositionActivity-errorExchCallBack-e=" + e;
		}
		return;

	}

	@Override
	public final void onResult(BaseMessage response) {
		try {

			if (response instanceof HoldingsQueryRequest) {

				// An existing adapter means a list was already shown, so the load-more state is
				// closed. Otherwise the refresh state of the first load is closed.
				if (listView.getAdapter() != null) {

					pullDownView.finishLoadMore();
				} else {

					pullDownView.finishRefresh();
				}

				HoldingsQueryRequest bean = (HoldingsQueryRequest) response;
				items = bean.filteredPositions;
				// 判断数据是否为空
				if (items.size() == 0) {
					pullDownView.showNoData(instance, "无可用基金"); // 数据为空
				} else {
					// 获取表头名称
					columnNames = bean.fieldNames;
					StockListAdapter adapter = new StockListAdapter(instance,
							items, getResourceId("xct_lthj_idle_position_items",
									"layout"), columnNames, columnIds, null);

					int length = columnIds.length;
					int[] ids = columnIds;

					Map mValueMap = new HashMap();
					Map mPubStyleMap = new HashMap();

					// Example: columnIds index 3 (a value view) gets the white colour, and index 7
					// (a key view) gets the gray one.
					for (int i = 0; i < length; i++) { // 遍历某一列

						if (i < 6) {

							mValueMap.put(
									ids[i],
									resources.getString(getResourceIdForSkin("xct_lthj_skin_color_font_listView_white",
													"color", true)));
						} else {
							mValueMap.put(
									ids[i],
									resources.getString(getResourceIdForSkin("xct_lthj_skin_color_font_listView_gray",
													"color", true)));
						}

					}// end for

					// 表头
					mPubStyleMap
							.put(getResourceId(
									"xct_lthj_page_query_mainframe_sub_entrust_item_stocktitle",
									"id"),
									resources.getString(getResourceIdForSkin("xct_lthj_skin_color_lview_item_title_black",
											"color", true)));
					// ITEM大背景
					mPubStyleMap.put(
							getResourceId(
									"xct_lthj_page_query_mainframe_sub_entrust_item_bg",
									"id"),
							resources.getDrawable(getResourceIdForSkin("xct_lthj_skin_draw_lview_bg",
									"drawable", true)));
					// 横线1
					mPubStyleMap.put(
							getResourceId(
									"xct_lthj_page_query_mainframe_line_up",
									"id"), resources
									.getString(getResourceIdForSkin("xct_lthj_skin_color_lineColor2",
											"color", true)));

					// 横线2
					mPubStyleMap.put(
							getResourceId(
									"xct_lthj_page_query_mainframe_line_down",
									"id"), resources
									.getString(getResourceIdForSkin("xct_lthj_skin_color_linewhite",
											"color", true)));
					// 竖线
					mPubStyleMap.put(
							getResourceId(
									"xct_lthj_page_query_mainframe_line_up2",
									"id"), resources
									.getString(getResourceIdForSkin("xct_lthj_skin_color_lineColor2",
											"color", true)));
					// 竖线
					mPubStyleMap
							.put(getResourceId(
									"xct_lthj_page_query_mainframe_line_down2",
									"id"),
									resources
											.getString(getResourceIdForSkin("xct_lthj_skin_color_linewhite",
													"color", true)));

					// Both style maps are keyed by view id. Every value in them is a colour string
					// except the item background, which is a drawable. They are handed to the
					// binder before setAdapter, so the first rows drawn already carry these
					// styles.
					adapter.getBinder().setTextColors(mValueMap);
					adapter.getBinder().setBackgroundColors(mPubStyleMap);

					listView.setAdapter(adapter);
					// Row taps go to a listener built with this activity, and it is set again on
					// every non-empty response.
					listView.setOnItemClickListener(new IdlePositionItemClickListener(this));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// 刷新
		if (v == titleButton) {
			handler.sendEmptyMessage(100);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_listview_portrait", "layout"));

		// 获取上下文
		instance = this;
		// Host context whose resources supply the list colours and drawables in onResult and the
		// pull view's resources. The skin context is used only by initialize.
		context = SkinManager.getInstance().getHostContext();
		resources = context.getResources();
		dialogHelper = new DialogHelper(instance);
		// 设置标题
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("持仓");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		titleButton = titleLayout.getRefreshIcon();
		titleButton.setOnClickListener(instance);
		// 获取子控件
		tabLayoutOne = (LinearLayout) findViewById(getResourceId(
				"xct_lthj_mt_linearLayoutTab1", "id")); // 表格布局

		tabLayoutTwo = (LinearLayout) findViewById(getResourceId(
				"xct_lthj_mt_linearLayoutTab2", "id")); // 表格布局

		pullDownView = (PullDownView) findViewById(getResourceId(
				"xct_lthj_MyListView", "id"));
		
		// Pull gestures are handled by a listener built with this activity.
		pullDownView.setRefreshListener(new IdlePositionPullRefreshListener(this));
		pullDownView.setResources(context.getResources());

		listView = pullDownView.getListView(); // 取列表

		// The second tab layout is made visible, and it is not touched again here.
		tabLayoutTwo.setVisibility(View.VISIBLE);// 显示侧页

		initialize(SkinManager.getInstance().getSkinContext());

	}

	@Override
	protected void onResume() {
		// Message 100 is sent on every resume, including the first one after onCreate. The refresh
		// icon sends the same message.
		handler.sendEmptyMessage(100);
		super.onResume();
	}
}
