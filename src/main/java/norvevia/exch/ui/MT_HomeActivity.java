/*
 * Shows a margin-trading home screen as three swipeable pages (account, position, contract) and
 * fills them from server replies. onCreate inflates the three page views, starts the pager at 300
 * plus the saved style index, and sends an AccountAsset request with this activity as its
 * callback. An AccountAsset reply fills only the page picked by the current pager item modulo 3
 * and draws the guarantee-ratio bar on it. On the position or contract page it also sends a
 * PositionQuery or OpenContractQuery, and those replies then fill that page's list.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.AccountAsset;
import norvevia.exch.request.OpenContractQuery;
import norvevia.exch.request.PositionQuery;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * Acts as the ResultCallback for its own requests, so error messages and replies for all three
 * request types arrive in onKeyedResult and onResult.
 */
public class MT_HomeActivity extends MainActivity implements
		View.OnClickListener ,ResultCallback{
	private ListView contractList;
	/**
	 * Raw open-contract records from the latest OpenContractQuery reply; each is a Map from field
	 * name to a Map whose "Value" entry holds the data.
	 */
	List contractData;

	private Resources resources;
	/**
	 * Built once in onCreate, before the first request is sent, and reused by every reply;
	 * onResult writes into their child views.
	 */
	View accountView;
	View positionView;
	View contractView;
	/** 两融标签按钮 */
	private Button contractButton;
	private Button titleRightButton;
	/** 担保比例 */
	double guaranteeRatio;
	/**
	 * Row-map keys shown in each contract list item; rows built in onResult also carry
	 * EndDatetitle and EndDate, which are not listed here and so are not handed to the adapter.
	 */
	private String[] mapKeys = { "StkName", "entName", "title1", "content1",
			"title2", "content2", "title3", "content3", "title4", "content4" };

	/**
	 * Ten view ids listed in the same order as the ten keys in mapKeys (name, type, then four
	 * tip/value pairs); both arrays go to StockListAdapter together, so a change to one needs the
	 * matching change to the other.
	 */
	private int[] itemViewIds = {
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_stockname", "id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_stocktype", "id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_back1_tip", "id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_back1", "id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_back2_tip", "id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_back2", "id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_starttime_tip","id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_starttime", "id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_endtime_tip","id"),
			getResourceId("xct_lthj_mt_finished_transaction_item_tv_endtime", "id") };

	private ViewPager pager;
	DialogHelper dialogHelper;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_mt_homeframe", "layout"));
		dialogHelper = new DialogHelper(this.getParent());

		// Colors in colorBySign are read from the host context's resources, not from this
		// activity's own.
		resources = SkinManager.getInstance().getHostContext().getResources();
		contractView = View.inflate(this, getResourceId("xct_lthj_mt_contract", "layout"), null);// 合约界面
		positionView = View.inflate(this, getResourceId("xct_lthj_mt_position", "layout"), null);// 持仓界面
		accountView = View.inflate(this, getResourceId("xct_lthj_mt_account", "layout"), null);// 账户界面
		
		pager = (ViewPager) findViewById(getResourceId(
				"xct_lthj_home_page", "id"));
		
		int indextPageStyle = 0;
		
		try{	
			// A null or non-numeric setting makes parseInt throw, so the style falls back to 0 and
			// the stored setting is rewritten as "0".
			indextPageStyle = Integer.parseInt(AppSettings.getInstance().indexStyle);
		}catch(NumberFormatException ex){
			ex.printStackTrace();
			AppSettings.getInstance().indexStyle = "0";
		}
		
		pager.setAdapter(new HomePagerAdapter(this,this,indextPageStyle));
		
		setTabTitles(indextPageStyle);
		
		// 300 is a multiple of 3, so the first item modulo 3 equals the style index, the same rule
		// onResult uses to pick a page: style 1 gives item 301, then 301 % 3 = 1, the position
		// page.
		pager.setCurrentItem(300+indextPageStyle);
		pager.setOnPageChangeListener(new HomePageChangeListener(this));
		// 右按钮
		titleRightButton = (Button) findViewById(getResourceId(
				"xct_lthj_title_right_btn", "id"));
		titleRightButton.setOnClickListener(new HomeOperationClickListener(this));

		// 初次运行时，加初始化取数据
		AccountAsset accountAsset = new AccountAsset();
		try {
			// The request is filled from the shared settings before it is launched; if either step
			// throws, the exception is only printed and no page gets data.
			AppSettings.getInstance().fillRequest(accountAsset);
			RequestLauncher.startRequest(this, accountAsset,
					this, RetryMode.AT_START, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 适应层皮肤控制代码，用于本层样式
		SkinManager.getInstance().getSkinContext();

	}
	/**
	 * 设置Tab标签项目
	 * @param indextPageStyle 主页风格序号
	 */
	void setTabTitles(int indextPageStyle){
		TextView t1 = (TextView) findViewById(getResourceId(
				"xct_lthj_title1", "id"));
		TextView t2 = (TextView) findViewById(getResourceId(
				"xct_lthj_title2", "id"));
		TextView t3 = (TextView) findViewById(getResourceId(
				"xct_lthj_title3", "id"));

		// An index outside 0..2 leaves the three titles as the layout sets them.
		switch(indextPageStyle){
		
		case 0:	
			t1.setText("合约");
			t2.setText("账户");
			t3.setText("持仓");
			break;
		case 1:
			t1.setText("账户");
			t2.setText("持仓");
			t3.setText("合约");
			break;
		case 2:
			t1.setText("持仓");
			t2.setText("合约");
			t3.setText("账户");
			break;
		
		}
	}
	
	/**
	 * Colors a numeric label red when its value is positive and green otherwise, and gives the
	 * optional extra views the same color. A trailing percent sign is cut off first, so "-2.35%"
	 * is parsed as -2.35 and turns green. Text that does not parse, such as "--", throws
	 * NumberFormatException, which is caught, and all colors stay as they were.
	 */
	void colorBySign(View v, TextView[] texts) {
		TextView textView = (TextView) v;
		String valueText = textView.getText().toString().trim();
		if (valueText != null && valueText.length() > 0 && valueText.contains("%")) {
			valueText = valueText.substring(0, valueText.indexOf("%"));
		}
		try {
			// Zero counts as not positive, so "0.00%" is shown in green.
			if (Double.valueOf(Double.parseDouble(valueText)) > 0) {
				textView.setTextColor(resources.getColor(getResourceId(
						"xct_lthj_color_font_red", "color")));
				// Every call in this class passes null here, so only the label itself is
				// recolored.
				if (texts != null && texts.length > 0) {
					for (TextView t : texts) {
						t.setTextColor(resources
								.getColor(getResourceId(
										"xct_lthj_color_font_red", "color")));
					}
				}
			} else {
				textView.setTextColor(resources.getColor(getResourceId(
						"xct_lthj_color_font_green", "color")));
				if (texts != null && texts.length > 0) {
					for (TextView t : texts) {
						t.setTextColor(resources
								.getColor(getResourceId(
										"xct_lthj_color_font_green", "color")));
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

private boolean firstLaunch = true;

@Override
protected void onResume() {
	super.onResume();
	// The first resume follows onCreate, which has already requested data. Each later resume
	// clicks the title's right button, so whatever its listener does runs again.
	if(!firstLaunch){
		titleRightButton.performClick();
	}
	firstLaunch = false;
	
}

@Override
public void onClick(View v) {
	// contractButton is only assigned once the contract page has been filled in onResult; before
	// that it is null and no click matches.
	if (v == contractButton) {
		Intent i = new Intent();
		i.setClass(this,
				MT_FinishedTransactionQuery.class);
		startActivity(i);
	} 
		
}

/**
 * Null or empty text becomes "--"; anything else gets a yuan sign in front, so "1,200.00" becomes
 * "￥1,200.00".
 */
private static String formatMoney(String originalMoney){
	
	return TextUtils.isEmpty(originalMoney) ? "--" : "￥"+originalMoney ; 
}

@Override
public void onKeyedResult(String errorMessage,BaseMessage responseMessage) {
	
	// The error text of a failed request is shown as a toast.
	DialogHelper.showToast(this,errorMessage);
	
}

@Override
public void onResult(BaseMessage result) {
	
	// A non-zero result code only shows the server's error message; no page is updated.
	if(result.resCode!=0){
		DialogHelper.showToast(this,result.errMsg);
	}else {
		
		if(result instanceof AccountAsset){
			
			AccountAsset accountAsset = (AccountAsset)result;
			
			String addColMoney = accountAsset.getAddColMoney();//追加担保品金额
			String prop = accountAsset.getProp();//账户权益
			String income = accountAsset.getIncome();//资产总值
			String cash = accountAsset.getCash();
			String mktValue = accountAsset.getMktValue();
			String frzSecu = accountAsset.getFrzSecu();//开仓冻结
			String totalDebt = accountAsset.getTotalDebt();//总负债(元)
			String finDebt = accountAsset.getFinDebt();//融资负债(元)
			String margDebt = accountAsset.getMargDebt();//融券负债(元)
			String deposit = accountAsset.getDeposit();//保证金总额
			String enabDeposit = accountAsset.getEnabDeposit();// 保证金可用余额
			String usedDeposit = accountAsset.getUsedDeposit();// 已使用保证金
			String credit = accountAsset.getCredit(); // 可取资金
			String finEnable = accountAsset.getFinEnable();
			String margEnable = accountAsset.getMargEnable(); // 融券信用额度(元)
			String conIncome = accountAsset.getConIncome(); // 合约收益(元)收益
			String drawColMoney = accountAsset.getDrawColMoney(); // 可提取担保品金额(元)
			String mktIncome = accountAsset.getMktIncome(); //参考市值收益(元)

			// Each money field is rewritten in place with formatMoney, so the getters used below
			// return "￥…" or "--". The income labels below strip that sign back off before
			// parsing.
			accountAsset.setAddColMoney(formatMoney(addColMoney));
			accountAsset.setProp(formatMoney(prop));
			accountAsset.setIncome(formatMoney(income));
			accountAsset.setCash(formatMoney(cash));
			accountAsset.setMktValue(formatMoney(mktValue));
			accountAsset.setFrzSecu(formatMoney(frzSecu));
			accountAsset.setTotalDebt(formatMoney(totalDebt));
			accountAsset.setFinDebt(formatMoney(finDebt));
			accountAsset.setMargDebt(formatMoney(margDebt));
			accountAsset.setDeposit(formatMoney(deposit));
			accountAsset.setEnabDeposit(formatMoney(enabDeposit));
			accountAsset.setUsedDeposit(formatMoney(usedDeposit));
			accountAsset.setCredit(formatMoney(credit));
			accountAsset.setFinEnable(formatMoney(finEnable));
			accountAsset.setMargEnable(formatMoney(margEnable));
			accountAsset.setConIncome(formatMoney(conIncome));
			accountAsset.setDrawColMoney(formatMoney(drawColMoney));
			accountAsset.setMktIncome(formatMoney(mktIncome));
			
			
			View scaleViewPanel = null;
			HomeEntryClickListener scaleOnClickListener = null;
			
			// Only the page currently shown is filled. 0 is the account page, 1 the position page
			// and 2 the contract page, whatever order the tab titles use.
			int showIndex = pager.getCurrentItem()%3;
			switch(showIndex){
			
			case 0:{
				
				scaleViewPanel = accountView.findViewById(getResourceId("xct_lthj_assure_scale_img", "id"));
				
				TextView tV_Prop = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_Prop", "id"));
				TextView mktIncome_wan = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_MktIncome", "id"));//盈亏
				TextView mktIncomeRatPercent = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_MktIncomeRat", "id"));//盈亏百分比
				
				TextView tV_Cash = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_mt_Cash", "id"));
				TextView tv_MktValue = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_mt_MktValue", "id"));
				
				TextView tV_FrzSecu = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_mt_FrzSecu", "id"));// 开仓冻结
				TextView tV_TotalDebt = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_TotalDebt", "id"));// 总负债(元)
				TextView tV_FinDebt = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_FinDebt", "id"));// 融资负债(元)
				TextView tV_MargDebt = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_MargDebt", "id"));// 融券负债(元)
				TextView tV_Deposit = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_Deposit", "id"));// 保证金总额
				TextView tV_EnabDeposit = (TextView) accountView
						.findViewById(getResourceId("xct_lthj_EnabDeposit",
								"id"));// 保证金可用余额
				TextView tV_UsedDeposit = (TextView) accountView
						.findViewById(getResourceId("xct_lthj_UsedDeposit",
								"id"));// 已使用保证金
				TextView tV_Credit = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_Credit", "id"));// 可取资金
				TextView tV_FinEnable = (TextView) accountView
						.findViewById(getResourceId("xct_lthj_FinEnable", "id"));// 融资限额
				TextView tV_MargEnable = (TextView) accountView
						.findViewById(getResourceId("xct_lthj_MargEnable", "id"));// 信用额度
				TextView finRate = (TextView) accountView.findViewById(getResourceId(
						"xct_lthj_mtRage", "id"));// 负债比例
				
				tV_Prop.setText(accountAsset.getProp());
				String mktIncomeStr=accountAsset.getMktIncome().replace(",", "");
				// Commas are removed and the text after the yuan sign is kept, so "￥1,234.50"
				// becomes "1234.50". A "--" value has no sign: indexOf gives -1, the substring
				// starts at 0, and "--" is kept whole.
				mktIncome_wan.setText(mktIncomeStr.substring(mktIncomeStr.indexOf("￥")+1, mktIncomeStr.length()));
				mktIncomeRatPercent.setText(accountAsset.getMktIncomeRat()+"%");
				tV_Cash.setText(accountAsset.getCash());
				tv_MktValue.setText(accountAsset.getMktValue());
				tV_FrzSecu.setText(accountAsset.getFrzSecu());
				tV_TotalDebt.setText(accountAsset
						.getTotalDebt());
				tV_FinDebt.setText(accountAsset
						.getFinDebt());
				tV_MargDebt.setText(accountAsset
						.getMargDebt());
				tV_Deposit.setText(accountAsset
						.getDeposit());
				tV_EnabDeposit.setText(accountAsset
						.getEnabDeposit());
				tV_UsedDeposit.setText(accountAsset
						.getUsedDeposit());
				tV_Credit.setText(accountAsset
						.getCredit());
				tV_FinEnable.setText(accountAsset
						.getFinEnable());
				tV_MargEnable.setText(accountAsset
						.getMargEnable());
				// Shows two rates in one label, each with a percent sign, joined by a bar, e.g.
				// "35%|10%".
				finRate.setText(accountAsset.getFinRate()+"%|"+accountAsset.getMargRate()+"%");
				colorBySign(mktIncomeRatPercent,null);
				// The label is colored while it still holds a bare number, because "￥1234.50"
				// would not parse. The sign is added back after coloring, so "--" ends up as "￥--"
				// with its color unchanged.
				colorBySign(mktIncome_wan, null);
				mktIncome_wan.setText("￥"+mktIncome_wan.getText());
			}		
				break;
			case 1:
				//持仓
				scaleViewPanel = positionView.findViewById(getResourceId("xct_lthj_assure_scale_img", "id"));
				
				TextView tV_MktCap = (TextView) positionView.findViewById(getResourceId(
						"xct_lthj_MktCap", "id"));
				tV_MktCap.setText(accountAsset.getMktValue());
				
				TextView tV_Profit = (TextView) positionView.findViewById(getResourceId(
						"xct_lthj_Profit", "id"));//盈亏
				String mktIncomeStr_pos=accountAsset.getMktIncome().replace(",","");
				tV_Profit.setText(mktIncomeStr_pos.substring(mktIncomeStr_pos.indexOf("￥")+1, mktIncomeStr_pos.length()));
				
				TextView tV_ProfRate = (TextView) positionView.findViewById(getResourceId(
						"xct_lthj_ProfRate", "id"));
				tV_ProfRate.setText(accountAsset.getMktIncomeRat()+"%");
				colorBySign(tV_ProfRate,null);
				colorBySign(tV_Profit, null);
				tV_Profit.setText("￥"+tV_Profit.getText());
				// Each account reply that lands on the position page sends a fresh position query;
				// its list is filled later in the PositionQuery branch.
				PositionQuery positionQuery = new PositionQuery();
				
				AppSettings.getInstance().fillRequest(positionQuery);
				try {
					RequestLauncher.startRequest(this, positionQuery,
							this, RetryMode.AT_START, true);
				} catch (Exception e) {

				}
				break;
			case 2:
				//合约
				scaleViewPanel = contractView.findViewById(getResourceId("xct_lthj_assure_scale_img", "id"));
				
				TextView tV_TotalDebt_con = (TextView) contractView.findViewById(getResourceId(
						"xct_lthj_TotalDebt", "id"));//负债
				tV_TotalDebt_con.setText(accountAsset.getTotalDebt());
				TextView tV_ConIncome = (TextView) contractView.findViewById(getResourceId(
						"xct_lthj_ConIncome", "id"));//盈亏
				String mktIncomeStr_contarct=accountAsset.getConIncome().replace(",","");
				tV_ConIncome.setText(mktIncomeStr_contarct.substring(mktIncomeStr_contarct.indexOf("￥")+1, mktIncomeStr_contarct.length()));
				TextView tV_ConIncomeRat = (TextView) contractView.findViewById(getResourceId(
						"xct_lthj_ConIncomeRat", "id"));//盈亏百分比
				tV_ConIncomeRat.setText(accountAsset.getConIncomeRat()+"%");
				TextView tv_MargDebt = (TextView) contractView.findViewById(getResourceId(
						"xct_lthj_MargDebt", "id"));
				tv_MargDebt.setText(accountAsset.getMargDebt());
				TextView tv_FinDebt = (TextView) contractView.findViewById(getResourceId(
						"xct_lthj_FinDebt", "id"));
				tv_FinDebt.setText(accountAsset.getFinDebt());
				colorBySign(tV_ConIncomeRat,null);
				colorBySign(tV_ConIncome, null);
				tV_ConIncome.setText("￥"+tV_ConIncome.getText());

				// The button is looked up and bound here, so onClick can only recognise it after
				// the contract page has been filled at least once.
				contractButton = (Button) contractView
						.findViewById(getResourceId(
								"xct_lthj_conract_btn", "id"));
				contractButton.setOnClickListener(this);
				
				OpenContractQuery openContractQuery = new OpenContractQuery();
				openContractQuery.setDealType("-1");
				openContractQuery.setSerialNo("");
				openContractQuery.setStkCode("");
				AppSettings.getInstance().fillRequest(openContractQuery);
				try {
					RequestLauncher.startRequest(this, openContractQuery,
							this, RetryMode.AT_START, true);
				} catch (Exception e) {

				}
				
			}
		//担保品
		if(scaleViewPanel!=null){
			
			View scaleImage_scaleBar = scaleViewPanel.findViewById(getResourceId("xct_lthj_assure_scale_content", "id"));
			TextView scaleImage_status = (TextView) scaleViewPanel.findViewById(getResourceId("xct_lthj_assure_scale_status", "id"));
			TextView scaleImage_value = (TextView) scaleViewPanel.findViewById(getResourceId("xct_lthj_assure_scale_value", "id"));
			
			String guaranteeRatioStr = accountAsset.getGuaranRat();
			
			// The panel's own layout height is the full scale that stands for 300 percent.
			int scaleImage_height = scaleViewPanel.getLayoutParams().height;
			
			// This listener is passed on only by the listeners bound in the liquidation and
			// withdrawal bands below.
			scaleOnClickListener = new HomeEntryClickListener(this, accountAsset);
			
			// A null or empty ratio leaves the bar, labels and click listener as they were.
			if (guaranteeRatioStr != null&& !guaranteeRatioStr.equals("")) {
			
				// Commas are removed before parsing, so "1,250.5" becomes 1250.5.
				guaranteeRatio = Double.valueOf(guaranteeRatioStr.replace(",", ""));
				
				ViewGroup.LayoutParams params = scaleImage_scaleBar.getLayoutParams();
				// The bar is scaled linearly against 300 percent: a ratio of 150 on a 240-pixel
				// panel gives 150 / 300 × 240 = 120 pixels.
				params.height = (int) (guaranteeRatio / 300d * scaleImage_height);	// 根据百分比得出实际进度条高度。

				// The bands are 130 and below (liquidation, red), above 130 up to 150 (warning,
				// orange), above 150 up to 300 (normal, green) and above 300 (withdrawable, light
				// blue).
				if (guaranteeRatio <= 130) {																
					// 平仓
					// 需追加担保品金额
					String addColMoneyTip = "需至少追加担保品金额：\n" + accountAsset.getAddColMoney();
					scaleViewPanel.setOnClickListener(new HomeDelegateClickListener(this,
							addColMoneyTip, scaleOnClickListener));
					scaleImage_status.setText("平仓");
					scaleImage_value.setText("<130%");
					scaleImage_scaleBar.setBackgroundColor(Color.parseColor("#AD1D10"));// 红						
				} else if (guaranteeRatio > 130 && guaranteeRatio <= 150) {
					// 预警							
					scaleImage_status.setText("预警");
					// The ratio is shown as a double, so 145 appears as "145.0%".
					scaleImage_value.setText(guaranteeRatio+"%");
					scaleImage_scaleBar.setBackgroundColor(Color.parseColor("#EA710F"));// 橙
					scaleViewPanel.setOnClickListener(new HomeClearClickListener(this));							
				} else if (guaranteeRatio > 150 && guaranteeRatio <= 300) {
					// 正常
					scaleImage_status.setText("正常");
					scaleImage_value.setText(guaranteeRatio+"%");
					scaleImage_scaleBar.setBackgroundColor(Color.parseColor("#0F8F0F"));//绿
					scaleViewPanel.setOnClickListener(new HomeResetClickListener(this));							
				} else if (guaranteeRatio > 300) {
					// 提保
					// 可提取担保品金额
					String drawColMoneyTip = "最多可提取担保品金额：\n"
							+ accountAsset.getDrawColMoney();
					scaleImage_status.setText("提保");
					scaleImage_value.setText(">300%");
					// Above 300 percent the scaled height would overflow the panel, e.g. 450 gives
					// 1.5 times its height, so the bar is capped at the full height.
					params.height = scaleImage_height;			//设定值超过300%，把进度条长度设定为最大值
					scaleImage_scaleBar.setBackgroundColor(Color.parseColor("#00B5F8"));//淡蓝	
					scaleViewPanel.setOnClickListener(new CouponPayClickListener(this, drawColMoneyTip, scaleOnClickListener));
				}
				// A negative ratio or a negative panel height gives a negative bar height, which
				// is clamped to 0.
				if (params.height <= 0) {
					params.height = 0;
				}
				scaleImage_scaleBar.setLayoutParams(params);
			}
		}
	}else if (result instanceof PositionQuery){//查持仓信息
		
		PositionQuery positionQuery = (PositionQuery)result;
		ListView listView = (ListView) positionView.findViewById(getResourceId(
				"xct_lthj_position_listview", "id"));
		// The reply's rows go straight to the position list. Item clicks get the whole query, so
		// the handler can reach the same rows.
		listView.setAdapter(new PositionListAdapter(this, this, positionQuery.rows));
		listView.setOnItemClickListener(new StockItemClickListener(this, positionQuery));
		
	}else if (result instanceof OpenContractQuery){//两融未平仓合约查询
		
		OpenContractQuery openContractQuery = (OpenContractQuery)result;
		
        // The list is looked up on the activity's content view, not on contractView.
        contractList = (ListView) findViewById(getResourceId(
		"xct_lthj_contract_listview", "id"));
        
		contractData = openContractQuery.getOpenRecords();
		
		List data = new ArrayList();

		// Each raw record is turned into a flat map of display strings for one list item.
		for (Iterator it = contractData.iterator(); it.hasNext();) {
			Map o = (Map) it.next();
			Map entType = (Map) (o.get("0EntType"));
			// Type 1 records get financing-contract titles and values, and type 2 get
			// securities-lending ones. Any other type gets only the name and end-date entries,
			// with no title or content keys.
			int type = Integer.valueOf((String) entType.get("Value"));
			Map item = new HashMap();
			item.put("StkName", ((Map) (o.get("0StkName"))).get("Value"));
		
			item.put("EndDatetitle","到期日期");
			item.put("EndDate", ((Map) (o.get("0EndDate"))).get("Value"));
			switch (type) {
			case 1: {
				item.put("entName", "融资合约");
				item.put("title1", "未还利息:");
				item.put("content1", ((Map) o.get("1OutstandAcc")).get("Value"));
				item.put("title2", "未还金额:");
				item.put("content2", ((Map) o.get("1OutstandMoney")).get("Value"));
				item.put("title3", "合约金额:");
				item.put("content3", ((Map) o.get("1Money")).get("Value"));
				item.put("title4", "到期日期:");
				item.put("content4", ((Map) o.get("0EndDate")).get("Value"));
				break;
			}
			case 2: {
				item.put("entName", "融券合约");
				item.put("title1", "未还费用:");
				item.put("content1", ((Map) o.get("2OutstandFee")).get("Value"));
				item.put("title2", "未还数量:");
				item.put("content2", ((Map) o.get("2OutstandAmt")).get("Value"));
				item.put("title3", "冻结金额:");
				item.put("content3", ((Map) o.get("2FrzMoney")).get("Value"));
				item.put("title4", "到期日期:");
				item.put("content4", ((Map) o.get("0EndDate")).get("Value"));
				break;
			}
			}

			data.add(item);
		}
		
		StockListAdapter contractadapter = new StockListAdapter(this,
				data, getResourceId("xct_lthj_mt_finished_transaction_item",
						"layout"), mapKeys, itemViewIds);

		contractList.setAdapter(contractadapter);
		
		contractList.setOnItemClickListener(new HomeItemClickListener(this));
		
	}
  }
}

/**
 * The skin hook is empty, so this screen applies no skin styling of its own here.
 */
@Override
public final void initialize(Context skinContext) {
}

}
