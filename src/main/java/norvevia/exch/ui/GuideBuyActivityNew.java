/*
 * Shows a two-page pager of borrowing quotes, with a tab radio per page, and keeps the latest
 * quote records in the "quot_fields" SharedPreferences so a page can fill from them before any
 * network reply. onCreate builds both pages and fills them from that cache, then onResume starts a
 * one-shot refresh timer and requests quotes for the checked tab. Each reply reaches onResult,
 * which re-arms the timer while it is on, updates the trade prompt and marketOpen, and saves or
 * reloads the record fields. It then filters the records by the request's mktType, adds rate
 * figures with fillRates and puts a GuideBuyAdapter on listView. refreshTimer and refreshTask are
 * shared by the start, stop and result paths, and onPause and onStop turn the refresh off.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockItem;
import norvevia.BaseMessage;
import norvevia.exch.request.StockQuoteRequest;
import norvevia.model.RRCBBuyModel;
import norvevia.myview.RRCBTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * description: 逆回购导购
 */
public class GuideBuyActivityNew extends MainActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ResultCallback {

	PullDownView thousandList, tenThousandList;
	ListView listView;
	RadioButton tenThousandRadio, thousandRadio;
	private TextView firstYearOrMonthText, secondYearOrMonthText;
	View firstPageView, secondPageView, tradePromptView;
	private ViewPager guideViewPager;
	private RadioGroup titleRadioGroup;
	private RRCBTitleRLayout titleLayout;
	private Button closeButton;
	/**
	 * When true, requests carry mktType "2" and onResult applies secondYearRateShown and
	 * ShStockClickListener; otherwise "1", yearRateShown and SzStockClickListener.
	 */
	boolean thousandMode;
	/**
	 * Flipped by onClick on each page's rate label and passed to the adapter's setWanMode.
	 */
	private boolean yearRateShown, secondYearRateShown;
	private final String tag = "GuideBuyActivity";

	// 定时刷新定时器
	private Timer refreshTimer;
	// 定时刷新处理
	private TimerTask refreshTask;
	Handler handler = new BuyRefreshHandler(this);

	/**
	 * Set by onResult from whether field 4 of the market item contains "开盘中".
	 */
	boolean marketOpen = true;

	/**
	 * description:用于从本地读取保存的行情产品数据.
	 */
	private StockItem loadCachedQuotes() {
		StockItem stockInfo = new StockItem();

		// The unit holds the per-record field count and the type holds the record count, the same
		// keys onResult writes at the end of a successful reply.
		stockInfo.setUnit(getCachedString("ArrayFieldCount"));
		stockInfo.setType(getCachedString("ArrayRecordCount"));
		String fields = getCachedString("fields");
		// With no saved fields, setItems is skipped, so the items are whatever StockItem starts
		// with.
		if (!"".equals(fields)) {
			// 字段之间用逗号分隔
			String[] fieldArray = fields.split(",");
			// Arrays.asList returns a fixed-size list backed by the split array.
			stockInfo.setItems(Arrays.asList(fieldArray));
		}
		return stockInfo;
	}

	private String getCachedString(String name) {
		SharedPreferences prefs = getSharedPreferences("quot_fields",
				MODE_PRIVATE);
		// Returns "" for a key never saved, which loadCachedQuotes treats as no cache.
		return prefs.getString(name, "");
	}

	/*****************************************************************
	 * 从行情数据中选取最后一个字段等于指定代码的产品记录.
	 ******************************************************************/
	private static LthjArrayList filterRecordsByCode(StockItem info,
			String prdCode) {
		// Both counts must parse as integers, or Integer.valueOf throws NumberFormatException.
		int recordCount = Integer.valueOf(info.getType());
		int fieldsCount = Integer.valueOf(info.getUnit());
		LthjArrayList list = new LthjArrayList((byte) 0);
		int begin = 0;
		int end = 0;
		// Items are one flat list in which record i spans indices i*fieldsCount to
		// (i+1)*fieldsCount-1, and its last field is the code being matched. With 12 fields per
		// record, record 2 spans 24 to 35, and index 35 is compared with prdCode.
		for (int i = 0; i < recordCount; i++) {
			begin = i * fieldsCount;
			end = (i + 1) * fieldsCount - 1;
			List<String> fields = info.getItems();
			if (prdCode.equals(fields.get(end))) {
				RRCBBuyModel model = new RRCBBuyModel();

				// Reads offsets 0 to 10 of the record, so each record needs at least 11 fields
				// before its code field.
				model.setTitle(fields.get(begin));
				model.setApplyNo(fields.get(begin + 1));
				model.setLoanDays(fields.get(begin + 2));
				model.setRate(fields.get(begin + 3));
				model.setFee(fields.get(begin + 4));
				model.setMaxAmount(fields.get(begin + 5));
				model.setMinAmount(fields.get(begin + 6));
				model.setTerm(fields.get(begin + 7));
				model.setRepayType(fields.get(begin + 8));
				model.setBankName(fields.get(begin + 9));
				model.setProductId(fields.get(begin + 10));
				list.add(model);
			}
		}
		return list;
	}

	/*********************************************************************************************
	 * description:根据listData中的数据源和ratesList中的利率，计算格式化的利率、日利率和收益，
	 * 填充到原始数据模型。
	 *********************************************************************************************/
	private static void fillRates(List<RRCBBuyModel> listData,
			List<String> ratesList) {
		// Uses the default locale with exactly three decimals and no grouping, so 2.5 is formatted
		// as "2.500".
		NumberFormat df = DecimalFormat.getInstance();
		df.setMaximumFractionDigits(3);
		df.setMinimumFractionDigits(3);
		df.setGroupingUsed(false);
		int count = listData.size();
		// Nothing is filled when ratesList is null, as in the cache path of onCreate. Rates are
		// paired with records by index, so the list needs at least as many entries as listData.
		if (ratesList != null) {
			for (int i = 0; i < count; i++) {
				RRCBBuyModel model = listData.get(i);
				double rate = Double.valueOf(ratesList.get(i).trim());
				model.setRemark(df.format(rate));

				// The default basis is 365 days on 1000; product id "1" switches to 360 days on
				// 100000.
				int days = 365;
				int treaty = 1000;

				// 代码为1时按360天、10万元计算
				if ("1".equals(model.getProductId())) {
					days = 360;
					treaty = 100000;
				}

				// Example with rate 3.6, product id "1" and 7 loan days: the daily figure is
				// 3.6/360*10 = 0.1, giving "0.100", and the income is 3.6*100000*7/100/360 = 70,
				// giving "70.000". With rate 3.65 on the 365/1000 basis, 7 days gives 0.1 and 0.7.
				double daliyRate = rate / days * 10;
				// Loan days must be an integer string, or parsing throws NumberFormatException.
				int term = Integer.valueOf(model.getLoanDays());
				model.setPhone(df.format(daliyRate));
				model.setContact(df.format(rate * treaty * term / 100 / days));
			}
		}
	}

	/*************************************************************************
	 * description:请求行情查询
	 *************************************************************************/
	void requestQuotes(PullDownView pullDownView) {
		// The mktType set below is also the code that onResult uses to filter records.
		StockQuoteRequest stockQuoteRequest = new StockQuoteRequest();
		stockQuoteRequest.setStockCode("00000000");
		if (thousandMode) {
			stockQuoteRequest.mktType = "2";
		} else {
			stockQuoteRequest.mktType = "1";
		}
		// 下拉刷新控件存在时，使用下拉回调刷新；否则调用普通查询.
		if (null == pullDownView) {
			RequestLauncher.startRequest(this, stockQuoteRequest, this,
					RetryMode.AT_START, false);
		} else {
			RequestLauncher.startRequestWithView(this, stockQuoteRequest,
					this, RetryMode.AT_START, false, pullDownView);
		}
	}

	/**
	 * description: 按配置的刷新间隔启动一次性刷新定时器
	 */
	private void startRefreshTimer() {
		// Stopping first clears refreshTask, so the null check below lets a new task be scheduled.
		stopRefreshTimer();

		String refreshInfo = "m_quotRefreshTime==" + AppSettings.getInstance().quoteRefreshRate;
		/**
		 * 第一位是数字时，取前两位作为刷新间隔（秒）。
		 */
		if (AppSettings.getInstance().quoteRefreshRate.substring(0,1).matches("\\d")) {
			
			int newInterval = Integer
					.parseInt(AppSettings.getInstance().quoteRefreshRate
							.substring(0, 2));
			// 未开启
			if (newInterval != 0 && refreshTask == null) {
				// A fresh Timer is needed because a cancelled Timer cannot schedule again.
				refreshTimer = new Timer();
				refreshTask = new RefreshTimerTask(this);
				// 毫秒为单位
				refreshTimer.schedule(refreshTask, newInterval * 1000);
			}
		}
	}

	/**
	 * description:用于将行情产品数据写入本地
	 */
	private void saveCachedString(String name, String value) {
		SharedPreferences prefs = getSharedPreferences("quot_fields",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, value);
		// commit writes the value synchronously before returning.
		editor.commit();
	}

	/**
	 * description: 停止刷新定时器
	 */
	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			// Cancelling drops the pending task. Setting refreshTask to null marks the refresh as
			// off, and onResult checks that before re-arming it.
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTask = null;
		}
	}

	/**
	 * description:皮肤切换,控件背景设置方法
	 */
	@Override
	public final void initialize(Context context) {
		// Looks up each drawable by name in the given context's resources. It runs at the end of
		// onCreate, after titleLayout and the radios have been found.
		Resources res = context.getResources();
		titleLayout.setBackgroundDrawable(res.getDrawable(getResourceId(
				"xct_lthj_skin_draw_title_back", "drawable")));
		titleRadioGroup.setBackgroundDrawable(res.getDrawable(getResourceId(
				"xct_lthj_title_btn_bg", "drawable")));
		tenThousandRadio.setBackgroundDrawable(context.getResources()
				.getDrawable(
						getResourceId("xct_lthj_radio_btn",
								"drawable")));
		thousandRadio.setBackgroundDrawable(context.getResources()
				.getDrawable(
						getResourceId("xct_lthj_radio_btn",
								"drawable")));
	}

	@Override
	public final void onKeyedResult(String resultMsg,
			norvevia.BaseMessage request) {
		// Drops results that arrive while the activity is finishing.
		if (this.isFinishing()) {
			return;
		}
		// Null or blank messages produce no feedback.
		if (null != resultMsg && !"".equalsIgnoreCase(resultMsg.trim())) {
			// Any message containing "408" goes to the error handler of LoanFrameActvity.instance,
			// so that static must be set by then.
			if (resultMsg.contains("408")) {
				// 连接超时
				LoanFrameActvity.instance.errorHandler.showNetworkErrorDialog(resultMsg, null);
			} else {
				// 默认提示框
				DialogHelper.showToast(this, resultMsg);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(BaseMessage baseRequest) {
		// Restarted before every other check so the refresh keeps chaining after error results, but
		// only while the timer is on: onPause and onStop stop it and onResume starts it again.
		if (refreshTask != null) {
			startRefreshTimer(); // 再次开启
		}
		if (this.isFinishing()) {
			return;
		}
		// A non-zero resCode sends errMsg down the same path as keyed errors, and nothing in the
		// lists changes.
		if (baseRequest.resCode != 0) {
			this.onKeyedResult(baseRequest.errMsg, baseRequest);
			return;
		}
		// 行情查询
		if (baseRequest instanceof StockQuoteRequest) {
			StockQuoteRequest stockQuoteRequest = (StockQuoteRequest) baseRequest;
			Map<String, StockItem> quotFields = stockQuoteRequest.getQuotes();
			if (null == quotFields) {
				return;
			}
			// Market and rates items are both required. Quote records are optional and fall back
			// to the local cache.
			StockItem market = quotFields.get("105");
			StockItem quotes = quotFields.get("106");
			// 利率
			StockItem rates = quotFields.get("107");
			boolean quotFieldsNull = (market == null);
			boolean ratesNull = (rates == null);
			if (!quotFieldsNull && !ratesNull) { // 查询成功
				// Reads fields 2 and 4 of the market item, so it must hold at least five.
				if ("1".equals(market.getItems().get(2))) {
					tradePromptView.setVisibility(View.GONE);
				} else {
					tradePromptView.setVisibility(View.VISIBLE);
				}
				if (((String) market.getItems().get(4)).contains("开盘中")) {
					marketOpen = true;
				} else {
					marketOpen = false;
				}
				if (quotes != null) {
					// 保存到本地，供下次无数据时使用
					StringBuffer sb = new StringBuffer();
					for (String field : (List<String>) quotes.getItems()) {
						if (sb.length() != 0) {
							sb.append(",");
						}
						sb.append(field);
					}
					saveCachedString("ArrayFieldCount", quotes.getUnit());
					saveCachedString("ArrayRecordCount", quotes.getType());
					saveCachedString("fields", sb.toString());
				} else {// 获取上一次本地保存的数据
					quotes = this.loadCachedQuotes();
				}
				// An empty cache leaves the current adapter in place.
				if (quotes.getItems().size() != 0) {
					LthjArrayList arList = filterRecordsByCode(quotes,
							stockQuoteRequest.mktType);

					// Rate strings are matched to the filtered records by position.
					fillRates(arList, rates.getItems());
					GuideBuyAdapter adapter = new GuideBuyAdapter(this, this,
							arList);
					// The new adapter always goes into listView, with rate mode and click listener
					// chosen by thousandMode.
					if (thousandMode) {
						adapter.setWanMode(secondYearRateShown);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new ShStockClickListener(
								this));

					} else {
						adapter.setWanMode(yearRateShown);
						listView.setAdapter(adapter);

						listView.setOnItemClickListener(new SzStockClickListener(
								this));
					}
				}
			}
		}
	}

	/****************************************************************************
	 * description:切换十万/千元起借页面并请求行情
	 ****************************************************************************/
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// 该事件由两个选项同时触发
		if (isChecked) {
			// Each radio clears the other, and the resulting unchecked event is dropped by the
			// isChecked guard. At onCreate, setChecked(true) reaches the else branch before the
			// pull-down views exist, so requestQuotes gets null and uses the plain request.
			if (button == thousandRadio) {
				tenThousandRadio.setChecked(false);
				guideViewPager.setCurrentItem(1);
				requestQuotes(tenThousandList);
			} else {
				thousandRadio.setChecked(false);
				guideViewPager.setCurrentItem(0);

				requestQuotes(thousandList);
			}
		}
	}

	/****************************************************************************
	 * description:日/年收益率显示切换及关闭按钮处理
	 ****************************************************************************/
	@Override
	public void onClick(View view) {
		if (view == firstYearOrMonthText) {
			// Each tap swaps the label between daily and yearly text, flips the flag, and redraws
			// listView's adapter in the new mode. The cast requires that adapter to be a
			// GuideBuyAdapter.
			if (!yearRateShown) {
				firstYearOrMonthText.setText("日收益率");
			} else {
				firstYearOrMonthText.setText("年收益率");
			}
			yearRateShown = !yearRateShown;

			((GuideBuyAdapter) listView.getAdapter())
					.setWanMode(yearRateShown);
			((GuideBuyAdapter) listView.getAdapter()).notifyDataSetChanged();
		} else if (view == secondYearOrMonthText) {
			if (!secondYearRateShown) {
				secondYearOrMonthText.setText("日收益率");
			} else {
				secondYearOrMonthText.setText("年收益率");
			}
			secondYearRateShown = !secondYearRateShown;
			((GuideBuyAdapter) listView.getAdapter())
					.setWanMode(secondYearRateShown);
			((GuideBuyAdapter) listView.getAdapter()).notifyDataSetChanged();
		} else if (view == closeButton) {
			// Finishes the hosting parent activity, so this screen must run embedded in one.
			getParent().finish();
		}
	}

	@Override
	@SuppressWarnings("unused")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId(
				"xct_lthj_reverse_repo_guidebuy_view_pager", "layout"));
		guideViewPager = (ViewPager) findViewById(getResourceId(
				"xct_lthj_id_guide_viewpager", "id"));

		titleLayout = (RRCBTitleRLayout) findViewById(getResourceId(
				"xct_lthj_rrcb_id_title_rlayout", "id"));
		titleLayout.showTabGroup();
		closeButton = (Button) titleLayout.findViewById(getResourceId("xct_lthj_rrcb_id_title_lbutton", "id"));
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		titleRadioGroup = titleLayout.getTabGroup();
		tenThousandRadio = titleLayout.getRadioFirst();
		thousandRadio = titleLayout.getRadioSecond();
		tenThousandRadio.setText("10万起借");
		thousandRadio.setText("1千起借");
		tenThousandRadio.setOnCheckedChangeListener(this);
		thousandRadio.setOnCheckedChangeListener(this);
		tenThousandRadio.setChecked(true);
		// The same layout is inflated once per page, and each page's views are then found by the
		// same ids within that page.
		firstPageView = View.inflate(GuideBuyActivityNew.this, getResourceId(
				"xct_lthj_reverse_repo_guidebuy", "layout"), null);
		secondPageView = View.inflate(GuideBuyActivityNew.this, getResourceId(
				"xct_lthj_reverse_repo_guidebuy", "layout"), null);

		tenThousandList = (PullDownView) firstPageView
				.findViewById(getResourceId("xct_lthj_MyListView", "id"));

		thousandList = (PullDownView) secondPageView
				.findViewById(getResourceId("xct_lthj_MyListView", "id"));
		tenThousandList.setRefreshListener(new GuideBuyRefreshListener(this));
		thousandList.setRefreshListener(new GuideSellRefreshListener(this));

		// 在还未联网更新数据时，先使用本地存储的备份数据
		StockItem backup = loadCachedQuotes();
		if (backup.getItems().size() != 0) {
			LthjArrayList arList = filterRecordsByCode(backup, "1");
			fillRates(arList, null);
			GuideBuyAdapter adapter = new GuideBuyAdapter(this, this, arList);
			tenThousandList.getListView().setAdapter(adapter);

			arList = filterRecordsByCode(backup, "2");
			fillRates(arList, null);
			adapter = new GuideBuyAdapter(this, this, arList);
			thousandList.getListView().setAdapter(adapter);
		}
		// listView stays bound to the first page's list, and both onResult and onClick use it.
		listView = tenThousandList.getListView();
		tradePromptView = firstPageView.findViewById(getResourceId(
				"xct_lthj_trade_prompt", "id"));
		firstYearOrMonthText = (TextView) firstPageView
				.findViewById(getResourceId("xct_lthj_year_or_month", "id"));
		secondYearOrMonthText = (TextView) secondPageView
				.findViewById(getResourceId("xct_lthj_year_or_month", "id"));
		firstYearOrMonthText.setOnClickListener(this);
		secondYearOrMonthText.setOnClickListener(this);
		TextView secondIncomeTypeText = (TextView) secondPageView
				.findViewById(getResourceId("xct_lthj_income_type", "id"));
		secondIncomeTypeText.setText("千元收益");
		// 向界面添加页面
		List<View> pageViewsList = new ArrayList<View>();
		pageViewsList.add(firstPageView);
		pageViewsList.add(secondPageView);
		guideViewPager.setOnPageChangeListener(new GuidePageChangeListener(
				this));
		guideViewPager.setAdapter(new GuidePagerAdapter(this, pageViewsList));
		// Skinning runs last because it needs the title views found above.
		initialize(SkinManager.getInstance().getSkinContext());
	}

	@Override
	protected void onPause() {
		// Stops the refresh before the activity leaves the foreground, so no timed request fires
		// in the background.
		stopRefreshTimer();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on first start and after every onPause, restoring the refresh and
		// reloading the checked tab.
		startRefreshTimer();
		boolean tenThousandSelected = tenThousandRadio.isChecked();
		if (tenThousandSelected) {
			requestQuotes(tenThousandList);
		} else {
			requestQuotes(thousandList);
		}
	}

	@Override
	protected void onStop() {
		stopRefreshTimer();
		super.onStop();
	}
}
