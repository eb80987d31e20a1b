/*
 * Shows one idle-fund product with its holdings and income, lets the user switch product, and
 * opens the deposit, withdraw, record and detail screens. onCreate binds the views, disables the
 * action buttons, seeds the shared fund states and posts message 100 to IdleFrameHandler.
 * Responses come back through onResult: a quote response is stored in AppSettings as
 * marketAccounts and stockCodes, and an asset response fills the amount texts.
 * AppSettings.pendingCount is the shared index of the chosen product; the selection result sets
 * it, and each later resume reads it. Failures reach onKeyedResult, which offers a retry dialog.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.norvevia.account.AppSettings;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TextUtil;
import norvevia.BaseMessage;
import norvevia.exch.request.AssetSummaryQuery;
import norvevia.exch.request.QuoteRequest3;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 闲置宝产品界面
 */
public class IdleFrameActivity extends MainActivity implements View.OnClickListener,
		ResultCallback {

	private MTTitleRLayout	titleLayout;			// 标题

	private Button	        recordButton;		// 交易流水按钮
	private TextView	    tradeNameText;		// 产品名称
	private LinearLayout	productLayout;		// 产品信息
	private TextView	    moneyRateText;		// 收益率
	private TextView	    newMoneyRateText;		// 最新收益率
	private TextView	    rateMultipleText;		// 收益率倍数
	private LinearLayout	positionLayout;		// 持仓信息
	private RelativeLayout	positionMoneyLayout;	// 持仓金额
	private TextView	    positionMoneyText;		// 持仓金额
	private RelativeLayout	getOutMoneyLayout;	// 可获取金额
	private TextView	    getOutMoneyText;		// 可获取金额
	private LinearLayout	incomeLayout;			// 收益信息
	private RelativeLayout	yesIncomeLayout;		// 昨日收益
	private TextView	    yesIncomeText;		// 昨日收益
	private RelativeLayout	totalIncomeLayout;	// 累计收益
	private TextView	    totalIncomeText;		// 累计收益
	private Button	        depositButton;		// 存入按钮
	private Button	        getOutButton;			// 取出按钮
	DialogHelper	        messageDialog;		// 对话框
	/**
	 * The four amount strings start as "--" so refreshAmounts can show placeholders before any
	 * asset response arrives.
	 */
	private String	        positionMoney	       = "--";	// 持仓金额
	private String	        getOutMoney	           = "--";	// 可获取金额
	private String	        yesIncome	           = "--";	// 昨日收益
	private String	        totalIncome	           = "--";	// 累计收益
	private String	        stkName	               = "";				// 产品名称
	private String	        stkCode	               = "";				// 产品代码
	private String	        moneyRate	           = "--";				// 收益率
	/**
	 * These defaults are shown until a product map is applied. rateHint must stay at least nine
	 * characters long, because showProduct colours from index 8.
	 */
	private String	        rateTitle	           = "\u6700\u65b0\u5229\u7387";			// 最新利率
	private String	        rateHint	           = "\u662f\u94f6\u884c\u6d3b\u671f\u5229\u7387\u7684--\u500d";
	/**
	 * Column keys from the last quote response; the same array is shared as
	 * AppSettings.stockCodes, and rows in positions are read with these keys.
	 */
	private String[]	    labels;				// 字段名数组
	/**
	 * Product rows from the last quote response; this is the same list stored in
	 * AppSettings.marketAccounts, indexed by pendingCount.
	 */
	private List	        positions	           = new ArrayList();
	/**
	 * Lets onResume skip its refresh on the first resume, since onCreate has already posted
	 * message 100.
	 */
	private boolean	        firstResume	           = true;				// 是否第一次显示
	private Resources	resources;														// 资源文件
	Handler	                handler	               = new IdleFrameHandler(this);
	/**
	 * Holds the live activity for listeners and dialogs; onDestroy clears it only if it still
	 * points at this activity.
	 */
	private static IdleFrameActivity	instance;

	@Override
	public final void initialize(final Context context) {
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back",
				"drawable", 0);
		applySkinStyle(context, recordButton, "xct_lthj_skin_button", "drawable", 0);
		applySkinStyle(context, productLayout, "xct_lthj_whitebg_click",
				"drawable", 0);
		applySkinStyle(context, positionLayout, "xct_lthj_whitebg_click",
				"drawable", 0);
		applySkinStyle(context, depositButton,
				"xct_lthj_draw_idle_deposit_btnbg", "drawable", 0);
		applySkinStyle(context, getOutButton,
				"xct_lthj_draw_idle_getout_btnbg", "drawable", 0);
		applySkinStyle(context, moneyRateText, "xct_lthj_color_font_red",
				"color", 1);
		applySkinStyle(context, yesIncomeText, "xct_lthj_color_font_red",
				"color", 1);
		applySkinStyle(context, totalIncomeText, "xct_lthj_color_font_red",
				"color", 1);
		applySkinStyle(context, getOutButton,
				"xct_lthj_color_font_button_white", "color", 1);
		applySkinStyle(context, positionMoneyLayout, "xct_lthj_whitebg_click",
				"drawable", 0);
		applySkinStyle(context, getOutMoneyLayout, "xct_lthj_whitebg_click",
				"drawable", 0);
		applySkinStyle(context, yesIncomeLayout, "xct_lthj_whitebg_click",
				"drawable", 0);
		applySkinStyle(context, totalIncomeLayout, "xct_lthj_whitebg_click",
				"drawable", 0);
	}

	/**
	 * This only runs when pendingOrders is empty, and it must not be null. fundStates holds
	 * comma-separated "code:state" pairs, so "A:1,B:0" gives two maps. Every pair needs a colon,
	 * or states[1] throws out of onCreate.
	 */
	private static void loadStockStates() {
		// Fund states are parsed only once, while the shared list is empty, so a later onCreate
		// does not add duplicates.
		if (AppSettings.getInstance().pendingOrders.size() <= 0) {
			String stockStates = AppSettings.getInstance().fundStates;
			if ((stockStates == null) || ("".equals(stockStates))) {
				return;
			}
			Vector vector = TextUtil.splitByChar(stockStates, ',');
			// Replaces the shared list instead of appending, so each parsed pair appears exactly
			// once.
			AppSettings.getInstance().pendingOrders = new java.util.ArrayList();
			int size = vector.size();
			for (int i = 0; i < size; i++) {
				// A pair with more than one colon keeps only its first two parts; anything after
				// the second colon is dropped.
				String[] states = ((String) vector.elementAt(i)).split(":");
				Map map = new HashMap();
				map.put("stkCode", states[0]);
				map.put("state", states[1]);
			    AppSettings.getInstance().pendingOrders.add(map);
			}
		}
	}

	/** 处理异常信息 */
	@Override
	public final void onKeyedResult(final String errorMessage, final BaseMessage message) {
		try {
			if (message instanceof QuoteRequest3) {
				messageDialog.showBasicDialog("\u53d6\u6d88", "\u91cd\u65b0\u83b7\u53d6", "\u63d0\u793a",
						"\u83b7\u53d6\u884c\u60c5\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6", false, true,
						new IdleFrameClickListener(this, 0),
						null);
				// Without quote data there is no product to trade, so the actions stay disabled
				// until a retry succeeds.
				setButtonsEnabled(false);
			} else {
				// The listener argument (0 for quotes, 1 for assets) tells IdleFrameClickListener
				// which request the retry button should repeat.
				messageDialog.showBasicDialog("\u53d6\u6d88", "\u91cd\u65b0\u83b7\u53d6", "\u63d0\u793a",
						"\u83b7\u53d6\u8d44\u4ea7\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6", false, true,
						new IdleFrameClickListener(this, 1),
						null);
			}
		} catch (Exception e) {
			// The error is swallowed so a failing dialog cannot crash the result callback.
			String s = "---IdleFrameActivity-errorExchCallBack-e=" + e;
		}
	}

	/** 查询账户返回 */
	@Override
	public final void onResult(final BaseMessage message) {
		try {
			if (message instanceof AssetSummaryQuery) {
				AssetSummaryQuery assetSummary = (AssetSummaryQuery) message;
				// Assigns the response values directly; the texts are rebuilt from these fields in
				// refreshAmounts.
				positionMoney = assetSummary.posMoney;
				getOutMoney = assetSummary.canDrawMoney;
				yesIncome = assetSummary.lastProfit;
				totalIncome = assetSummary.totalProfit;
				refreshAmounts();
			} else if (message instanceof QuoteRequest3) {
				QuoteRequest3 quote = (QuoteRequest3) message;
				positions = quote.quotes;
				labels = quote.fieldNames;
				// Publishes the rows and keys app-wide; IdleDepositActivity reads stockCodes[0]
				// and [5] from these to check whether a product is paused.
				AppSettings.getInstance().marketAccounts = positions;
				AppSettings.getInstance().stockCodes = labels;
				if (positions.size() > 0) {
					// pendingCount must be a valid index into positions. If it is not, get throws,
					// the catch below reports the failure and offers a retry.
					showProduct((Map) positions.get(AppSettings
							.getInstance().pendingCount));
					setButtonsEnabled(true); // 设置按钮可点击
				}
				// Message 200 is posted even when the quote list is empty; IdleFrameHandler
				// decides what follows.
				handler.sendEmptyMessage(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Sends any parse or index failure through the error path, so the user sees the
			// matching retry dialog instead of a silent failure.
			onKeyedResult(String.valueOf(e), message);
		}
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static field; clearing it only when it is
		// this one keeps that reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** 切换产品 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Request code 100 matches the product-selection launch in onClick; resultCode is not
		// checked, so any returned Intent counts.
		if (requestCode == 100) {
			if (data != null) {
				int position = data.getIntExtra("position", 0);
				// Stored before showing so onResume and a later selection launch start from the
				// same product; position must be a valid index into positions.
				AppSettings.getInstance().pendingCount = position;
				showProduct((Map) positions.get(position));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 刷新金额数据 */
	private void refreshAmounts() {
		// Each amount gets the same fixed leading symbol; with no data the text is that symbol
		// followed by "--".
		positionMoneyText.setText("\uffe5" + positionMoney);
		getOutMoneyText.setText("\uffe5" + getOutMoney);
		yesIncomeText.setText("\uffe5" + yesIncome);
		totalIncomeText.setText("\uffe5" + totalIncome);
	}

	/** 设置按钮可点击 */
	private void setButtonsEnabled(final boolean enabled) {
		depositButton.setEnabled(enabled);
		getOutButton.setEnabled(enabled);
		recordButton.setEnabled(enabled);
		// productLayout and totalIncomeLayout are not toggled here, so the product picker stays
		// clickable while the other actions are disabled.
		yesIncomeLayout.setEnabled(enabled);
		positionMoneyLayout.setEnabled(enabled);
		getOutMoneyLayout.setEnabled(enabled);
	}

	/** 展示产品信息 */
	private void showProduct(final Map item) {
		// An empty or null map keeps the current values; onCreate relies on this by passing an
		// empty map to render the defaults.
		if (item != null && item.size() > 0) {
				stkCode = (String) item.get(AppSettings.getInstance().stockCodes[0]);
				stkName = (String) item.get(AppSettings.getInstance().stockCodes[1]);
				moneyRate = (String) item.get(AppSettings.getInstance().stockCodes[2]);
				rateTitle = "\u6700\u65b0\u5229\u7387";
				// The fixed prefix is eight characters and the suffix is one, so the span from 8
				// to length-1 colours exactly the inserted value. A null value renders as "null".
				rateHint = "\u662f\u94f6\u884c\u6d3b\u671f\u5229\u7387\u7684"
					+ (String) item.get(AppSettings.getInstance().stockCodes[4])
					+ "\u500d";
		}
		SpannableString ss = new SpannableString(rateHint);
		ss.setSpan(new ForegroundColorSpan(this.resources.getColor(this
				.getResourceId("xct_lthj_color_font_red", "color"))), 8,
				rateHint.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tradeNameText.setText(stkName);
		moneyRateText.setText(moneyRate);
		newMoneyRateText.setText(rateTitle);
		rateMultipleText.setText(ss);
		// Lets the text with the coloured span take click events like the other rate views.
		rateMultipleText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(getResourceId("xct_lthj_idleframe", "layout"));
		instance = this;
		messageDialog = new DialogHelper(instance);
		// Must be set before showProduct runs, because showProduct resolves the span colour
		// through this field.
		resources = SkinManager.getInstance().getSkinContext().getResources();
		// 标题栏
		titleLayout = (MTTitleRLayout) this.findViewById(this
				.getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("\u95f2\u7f6e\u5b9d");
		titleLayout.showRightButton();
		recordButton = titleLayout.getRightButton();
		recordButton.setText("\u6d41\u6c34");
		recordButton.setOnClickListener(instance);
        tradeNameText = (TextView) instance
		.findViewById(getResourceId("xct_lthj_idle_frame_tradeName", "id"));
		// 产品信息
		productLayout = (LinearLayout) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_product_layout", "id"));
		moneyRateText = (TextView) instance
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_moneyRate", "id"));
		newMoneyRateText = (TextView) instance
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_newMoneyRate", "id"));
		rateMultipleText = (TextView) instance
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_moneyRate_multiple", "id"));
		// 持仓信息
		positionLayout = (LinearLayout) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_layout", "id"));
		positionMoneyLayout = (RelativeLayout) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_money_layout", "id"));
		positionMoneyText = (TextView) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_money_text", "id"));
		getOutMoneyLayout = (RelativeLayout) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_getOutMoney_layout", "id"));
		getOutMoneyText = (TextView) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_getOutMoney_text", "id"));
		// 收益信息
		incomeLayout = (LinearLayout) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_income_layout", "id"));
		yesIncomeLayout = (RelativeLayout) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_yesIncome_layout", "id"));
		yesIncomeText = (TextView) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_yesIncome_text", "id"));
		totalIncomeLayout = (RelativeLayout) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_totalIncome_layout", "id"));
		totalIncomeText = (TextView) this
				.findViewById(getResourceId(
						"xct_lthj_idle_frame_position_totalIncome_text", "id"));
		// 交易按钮
		depositButton = (Button) this
				.findViewById(getResourceId("xct_lthj_idle_frame_depositBtn", "id"));
		getOutButton = (Button) this
				.findViewById(getResourceId("xct_lthj_idle_frame_getOutBtn", "id"));
        // 设置点击
		rateMultipleText.setOnClickListener(instance);
		newMoneyRateText.setOnClickListener(instance);
		moneyRateText.setOnClickListener(instance);
		productLayout.setOnClickListener(instance);
		positionMoneyLayout.setOnClickListener(instance);
		getOutMoneyLayout.setOnClickListener(instance);
		yesIncomeLayout.setOnClickListener(instance);
		depositButton.setOnClickListener(instance);
		getOutButton.setOnClickListener(instance);
		// Called after all views are bound, because these three calls touch the views just looked
		// up.
		setButtonsEnabled(false);
		refreshAmounts();
		showProduct(new HashMap());
		int level = AppSettings.getInstance().marginLevel;
		// The income block is shown only when marginLevel is exactly 1; any other value hides it.
		if (level == 1) {
			incomeLayout.setVisibility(View.VISIBLE);
		} else {
			incomeLayout.setVisibility(View.GONE);
		}
		// Parsed before the first handler message, so shared fund states exist before any request
		// runs.
		loadStockStates();
		initialize(SkinManager.getInstance().getSkinContext());
		handler.sendEmptyMessage(100);
	}

	@Override
	public void onClick(final View view) {
		// 点击交易流水
		if (view == recordButton) {
			Intent intent = new Intent();
			intent.setClass(this, NewFoundationExchRecord.class);
			startActivity(intent);
		} else if (view == productLayout || view == moneyRateText
				|| view == rateMultipleText || view == newMoneyRateText) {
			// 跳转到产品选择
			Intent intent = new Intent(this, IdleSelectProductActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position", AppSettings.getInstance().pendingCount);
			intent.putExtra("info", bundle);
			// Passes the current index so the picker can mark it; the chosen index comes back
			// through onActivityResult with request code 100.
			startActivityForResult(intent, 100);
		} else {
			if (view == positionMoneyLayout) {
				Intent intent = new Intent(this,
						IdlePositionActivity.class);
				startActivity(intent);
			} else if (view == getOutMoneyLayout) {
				Intent intent = new Intent(this,
						IdleGetoutActivity.class);
				startActivity(intent);
			} else if (view == yesIncomeLayout) {
				Intent intent = new Intent();
				intent.setClass(this, IdleYestedayIncomeActivity.class);
				startActivity(intent);
			} else if (view == depositButton) {
				Intent intent = new Intent(this,
						IdleDepositActivity.class);
				Bundle bundle = new Bundle();
				// Before any quote arrives these are empty strings, but the deposit button stays
				// disabled until then.
				bundle.putString("stkCode", stkCode);
				bundle.putString("stkName", stkName);
				intent.putExtra("stockInfo", bundle);
				startActivity(intent);
			} else if (view == getOutButton) {
				Intent intent = new Intent(this,
						IdleGetoutActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		if (!firstResume) {
			// A refresh is skipped while the dialog's background popup is showing; if a dialog
			// view exists but has no popup, nothing is posted either.
			if (messageDialog.getDialogView() != null) {
				if (messageDialog.getDialogView().getBackgroundPopup() != null) {
					if (!messageDialog.getDialogView().getBackgroundPopup().isShowing())
						handler.sendEmptyMessage(200);
				}
			} else {
				handler.sendEmptyMessage(200);
			}
			// Re-reads the shared rows so a product chosen elsewhere, through pendingCount, is
			// shown again after returning to this screen.
			if (AppSettings.getInstance().marketAccounts.size() > 0) {
				positions = AppSettings.getInstance().marketAccounts;
				if (positions != null) {
					showProduct((Map) positions
							.get(AppSettings.getInstance().pendingCount));
				}
			}
		} else {
			firstResume = false;
		}
		super.onResume();
	}
}
