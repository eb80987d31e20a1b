/*
 * Shows a trading account's fund summary and stock holdings, filled by two chained server queries.
 * onResume calls requestAssets, which sends a FundQuery with this activity as the callback.
 * onResult takes the fund answer, fills the currency spinner, shared AppSettings fields and the
 * summary views through showSummary(0), and only then sends a PositionQuery. The position answer
 * builds the holdings list with per-row profit colors, while failures go through onKeyedResult.
 * The responded and stopped flags, the static instance and the AppSettings singleton are the state
 * these steps share.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AppSettings;
import com.norvevia.account.AssetsSpinner;
import com.norvevia.account.PieLegendAdapter;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.FundQuery;
import norvevia.exch.request.PositionQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.PieChartView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MyAssetsActivity extends MainActivity implements
				View.OnClickListener, ResultCallback {
	
	/**
	 * Caption views for the five summary figures; onCreate binds them and showSummary rewrites
	 * their text on every call.
	 */
	private TextView marketValueLabel;
	
	private TextView profitLossLabel;
	
	private TextView usableFundsLabel;
	
	private TextView desirableFundsLabel;
	
	private TextView fundsBalanceLabel;
	
	/**
	 * Value views paired with the captions above; each shows one field of the chosen summary row,
	 * or "--" when that field is absent or empty.
	 */
	private TextView marketValueText;
	
	private TextView profitLossText;
	
	private TextView usableFundsText;
	
	private TextView desirableFundsText;
	
	private TextView fundsBalanceText;
	
	/**
	 * 主体布局
	 */	
	LinearLayout	contentLayout;
	
	/**
	 * 总资产信息布局
	 */
	LinearLayout	totalAssetsLayout;
	
	/**
	 * 总资产标题
	 */
	TextView 		totalAssetsKey;

	/**
	 * 总资产值
	 */
	TextView 		totalAssetsValue;
	
	/**
	 * Clickable area whose measured height becomes the step handed to AssetsRefreshThread by
	 * animateAscending and animateDescending.
	 */
	LinearLayout		assetsInfoLayout;

	
	/**
	 * 股票持仓布局
	 */
	LinearLayout stocksLayout;
	
	/**
	 * 无数据布局
	 */
	private	LinearLayout noDataLayout;
	

	/**
	 * Transfer button; onClick opens TransfersActiv unless AppSettings.accountType is 2, in which
	 * case it only shows a toast.
	 */
	private Button transferButton;
	
	String subtitle;
	
	/**
	 * Currency spinner adapter; onResult feeds it one row per money row, and initialize applies
	 * its text colors and backgrounds.
	 */
	AssetsSpinner currencyAdapter;
	
	DialogHelper utility;
	
	private ImageView pieView;

	private LinearLayout spinnerLayout;
	
	private LinearLayout	totalAssetsBg;
	
	ListView stockList;
	
	Context context;
	
	/**
	 * Set by showSummary from the sign of TotalFloatCap, always to the same resource name as
	 * totalFloatColorRes.
	 */
	String totalAssetsColorRes;
	
	String totalFloatColorRes;
	
	/**
	 * 总资产列表
	 */
	private List summaryList;
	
	/**
	 * 持仓列表
	 */
	List holdingList;
	
	/**
	 * 币种列表
	 */
	private List assetList;
	/**
	 * Display rows copied from the last successful position answer that had rows.
	 */
	public List extraList;
	/**
	 * Built on the first pie-chart tap and reused afterwards, so it is null until that tap.
	 */
	private PopupWindow piePopup;

	/**
	 * Resources of the skin context, fetched again in onCreate, initialize and every onResult so
	 * later lookups use the current skin.
	 */
	private Resources resources;
	
	/**
	 * Caption and value strings that showSummary stores alongside the views; the value strings
	 * fall back to "--" when their field is missing.
	 */
	String totalAssetsLabel	=	"";
	String totalCap	=	"";
	String marketValueLabelText	=	"";
	String totalMktCap	=	"";
	
	/**
	 * Key aliases taken from the last position answer that had rows.
	 */
	String[] keys;

	private MTTitleRLayout titleLayout;
	
	private LinearLayout titleRightLayout;
	private ImageView		titleIcon;
	
	/**
	 * 是否已收到资金查询应答的标志。
	 * 1.初始化时是false.
	 * 2.请求时，设为false
	 * 3.收到资金查询应答后，设为true
	 * 4.收到错误应答时若为true，ListView设成[无数据]
	 * 
	 */
	private boolean responded = false;
	
	/**
	 * 是否已经结束显示的标志。 
	 *  1.初始化时false.
	 *  2.结束显示或收到持仓应答时，设成true
	 *  3.开始请求时，设为false
	 */
	private boolean stopped = false;

	/**
	 * Set in onCreate before any listener or DialogHelper uses it; showSummary passes it to
	 * applySkinStyle.
	 */
	public static MyAssetsActivity instance = null;
	

    /**
     * 图的颜色
     */
    @SuppressWarnings("unused")
	private int[] chartColors = new int[] {
                                    Color.BLACK, Color.BLUE,Color.CYAN,
                                    Color.DKGRAY, Color.GRAY, Color.GREEN,
                                    Color.LTGRAY, Color.MAGENTA, Color.RED,
                                    Color.WHITE};

    /**
     * 图的数据
     */
    @SuppressWarnings("unused")
	private int[] chartValues = new int[] { 12, 72, 23, 36, 35, 21, 70, 21, 30,
                                        40};

    /**
     * Pie弹出框边距
     */
    @SuppressWarnings("unused")
	private int pieMargin = 5;
	
	/**
	 * Direction of the last info-area animation; showSummary re-sends toggle message 1 when true
	 * and -1 when false.
	 */
	boolean ascending = true;

	/**
	 * 持仓股票列表的ItemId列表
	 */
	private int[] stockItemIds = {
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_stockname", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_stockcode", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_marketKey", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_costpriceKey", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_countKey", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_currentpriceKey", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_profitlossKey", "id"),
	        
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_marketvalue", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_costprice", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_count", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_currentprice", "id"),
	        getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_profitloss", "id")
    };
	
	/**
	 * Resolved during construction, like the twelve ids above (seven caption cells, then five
	 * value cells) that onResult hands to StockListAdapter.
	 */
	private int[] stockItemIdsDetail = {
	        getResourceId("xct_lthj_id_myassets_query_detailinfo_lview_item_key", "id"),
	        getResourceId("xct_lthj_id_myassets_query_detailinfo_lview_item_value", "id")
    };
	
	/**
	 * 为持仓股票列表适配器设置皮肤颜色和背景
	 */
	private static StockListAdapter applyListSkin(StockListAdapter adapter,  Resources resources) {
	    // Name and value cells get the white skin color, captions and the code get gray; market
	    // value and profit cells are left out here because onResult colors them per row with
	    // setTextStyles.
	    int whiteInt = resources.getColor(getResourceId("xct_lthj_skin_color_font_myassetsvalue_white", "color"));
	    int grayInt = resources.getColor(getResourceId("xct_lthj_skin_color_font_myassetskey_gray", "color"));

	    Map skinColorValueMap = new HashMap();
	    skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_stockname", "id"), whiteInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_stockcode", "id"), grayInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_marketKey", "id"), grayInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_costpriceKey", "id"), grayInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_countKey", "id"), grayInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_currentpriceKey", "id"), grayInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_profitlossKey", "id"), grayInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_costprice", "id"), whiteInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_count", "id"), whiteInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_currentprice", "id"), whiteInt);
        skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_iview_more", "id"), whiteInt);
        adapter.getBinder().setTextColors(skinColorValueMap);
		
        // Mixes Drawables for the title and content layouts with color strings read through
        // getString for the four line views; setBackgroundColors receives both kinds in one map.
        Map skinDrawValueMap = new HashMap();
		skinDrawValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_titlelayout", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_list_topback", "drawable")));
		skinDrawValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_contentlayout", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_lview_bg", "drawable")));		
		skinDrawValueMap.put(getResourceId("xct_lthj_line", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
		skinDrawValueMap.put(getResourceId("xct_lthj_line2", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
		skinDrawValueMap.put(getResourceId("xct_lthj_line3", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
		skinDrawValueMap.put(getResourceId("xct_lthj_line4", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));

		adapter.getBinder().setBackgroundColors(skinDrawValueMap);
		// Returns the same adapter it was given, so callers can assign the result back.
		return adapter;
	}

	/**
	 * 以正方向启动资产信息区域的动画线程
	 */
	static void animateAscending(MyAssetsActivity activity, LinearLayout layout) {
		// Heights are recorded before the thread starts so the animation works from the sizes in
		// effect now. Any int % 1 is 0, so step equals the measured height, e.g. 240 gives 240.
		// The thread gets direction 1 and the toggle handler gets message 1 right away.
		activity.ascending = true;
		activity.mainHeight = activity.stocksLayout.getHeight();
		activity.listHeight = activity.stockList.getHeight();
		int measuredHeight = activity.assetsInfoLayout.getMeasuredHeight();
		int step = measuredHeight % 1 == 0 ? measuredHeight / 1 : measuredHeight / 1 + 1;
		new AssetsRefreshThread(activity, layout, step, 1).start();
		activity.toggleHandler.sendEmptyMessage(1);
	}

	/**
	 * 以反方向启动资产信息区域的动画线程
	 */
	static void animateDescending(MyAssetsActivity activity, LinearLayout layout) {
		// Same as animateAscending except that the thread and the toggle handler both get -1 and
		// ascending becomes false.
		activity.ascending = false;
		activity.mainHeight = activity.stocksLayout.getHeight();
		activity.listHeight = activity.stockList.getHeight();
		int measuredHeight = activity.assetsInfoLayout.getMeasuredHeight();
		int step = measuredHeight % 1 == 0 ? measuredHeight / 1 : measuredHeight / 1 + 1;
		new AssetsRefreshThread(activity, layout, step, -1).start();
		activity.toggleHandler.sendEmptyMessage(-1);
	}

	public void fastBuy(View v)
	{
		// Ignores v and asks FrameActiv.instance to show the order screen with "newBuy" and an
		// empty second argument.
		FrameActiv.instance.showEntrust("newBuy","");
	}
	
	
	/**
	 * 构造图的legend数据
	 */
	private ArrayList buildPieLegend() {
		// Builds one legend entry per chart color, keyed by the color int as a decimal string, so
		// the ten colors give ten entries that share one fixed label.
		ArrayList list = new ArrayList();
    	for (int i = 0, len = chartColors.length; i < len; i++) {
    		HashMap map = new HashMap();
    		map.put(""+chartColors[i], "示例公司");
    		list.add(map);
    	}
		return list;
	}
	
	public final void requestAssets(){
	        // Both flags are cleared before each request. transferableCap is emptied and stays empty until
	        // the fund answer refills it.
	        stopped = false;
	        AppSettings.getInstance().transferableCap = "";
            responded = false;
	        try {
                // deptNo and acnt3 come from login settings before fillRequest adds the shared
                // fields; the answer comes back through onResult because this activity is passed
                // as the callback. An exception is only printed, which leaves both flags cleared.
                FundQuery req = new FundQuery();
                req.deptNo = AppSettings.getInstance().loginDeptNo;
                req.acnt3 = AppSettings.getInstance().orderType;
                AppSettings.getInstance().fillRequest(req);
                RequestLauncher.startRequest(this, req, this ,RetryMode.AT_START, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
         
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-querying on every resume refreshes the figures whenever the screen returns to the
		// foreground.
		requestAssets();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Marks the display as ended; onResult also sets this after any position answer.
		stopped = true;
	}
	
    public void popuClose(View v) {
        // Requires a prior pie-chart tap, because piePopup is only created there.
        piePopup.dismiss();
    }

	/**
	 * shows the total assets info
	 * @param index
	 */
	public final void showSummary(int index) {
		// -1 means no row is selected, so nothing is shown.
		if(index==-1)
		{
			return;
		}
		
		@SuppressWarnings({ "unused", "rawtypes","unchecked" })
		
		Map map = (Map)summaryList.get(index);
		if(map == null){
			return;
		}
		
		
		// Both branches set the same caption; only the value falls back to "--".
		if(map.get("TotalCap")!=null&&!"".equals(map.get("TotalCap"))){
			
			totalAssetsLabel = "总资产:";
			
			totalCap = (String)map.get("TotalCap");			
		}else{
			
			totalAssetsLabel = "总资产:";			
			totalCap = "--";
		}		
		marketValueLabel.setText("股票市值");
		marketValueLabelText = "股票市值:";
		profitLossLabel.setText("股票盈亏");
		usableFundsLabel.setText("可用资金");
		desirableFundsLabel.setText("可取资金");
		fundsBalanceLabel.setText("资金余额");

        // These views sit inside totalAssetsLayout, which onCreate hides, yet they still receive
        // color and text here.
        TextView key = (TextView)totalAssetsLayout.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_totalassets_key", "id"));
        TextView value = (TextView)totalAssetsLayout.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_totalassets_value", "id"));

		// The sign of TotalFloatCap picks the color of the market value, profit and total views:
		// "125.30" gives red, "-8" gives green, "0" gives the skin's white on the total view only.
		// A non-numeric value makes parseDouble throw, and the exception reaches the caller.
		if(map.get("TotalFloatCap")!=null&&!"".equals(map.get("TotalFloatCap"))){
			Double total = Double.parseDouble((String)map.get("TotalFloatCap"));
			if(total>0){
				
				applySkinStyle(instance, marketValueText, "xct_lthj_color_font_red", "color", 1);
				applySkinStyle(instance, profitLossText, "xct_lthj_color_font_red", "color", 1);
				applySkinStyle(instance, value, "xct_lthj_color_font_red", "color", 1);

				totalFloatColorRes = "xct_lthj_color_font_red";
				totalAssetsColorRes = "xct_lthj_color_font_red";
				
			}else if(total<0){
				
				applySkinStyle(instance, marketValueText, "xct_lthj_color_font_green", "color", 1);
				applySkinStyle(instance, profitLossText, "xct_lthj_color_font_green", "color", 1);
				applySkinStyle(instance, value, "xct_lthj_color_font_green", "color", 1);

				totalFloatColorRes = "xct_lthj_color_font_green";
				totalAssetsColorRes = "xct_lthj_color_font_green";
				
			}else{
                value.setTextColor(resources.getColor(getResourceId("xct_lthj_skin_color_font_totalassetkey_white", "color")));
				totalFloatColorRes="xct_lthj_skin_color_font_totalassetkey_white";
				totalAssetsColorRes="xct_lthj_skin_color_font_totalassetkey_white";
			}		
		}else{
		    value.setTextColor(resources.getColor(getResourceId("xct_lthj_skin_color_font_totalassetkey_white", "color")));
			totalFloatColorRes="xct_lthj_skin_color_font_totalassetkey_white";
			totalAssetsColorRes="xct_lthj_skin_color_font_totalassetkey_white";
		}
		
		// The same pattern applies to each remaining field: show it when present and non-empty,
		// otherwise show "--".
		if(map.get("TotalMktCap")!=null&&!"".equals(map.get("TotalMktCap"))){			
			marketValueText.setText((CharSequence)map.get("TotalMktCap"));
			totalMktCap = (String)map.get("TotalMktCap");
		}else{			
			marketValueText.setText("--");
			totalMktCap = "--";
		}
		
		if(map.get("TotalFloatCap")!=null&&!"".equals(map.get("TotalFloatCap"))){			
			profitLossText.setText((CharSequence)map.get("TotalFloatCap"));
		}else{			
			profitLossText.setText("--");
		}
		if(map.get("AvalibleCap")!=null&&!"".equals(map.get("AvalibleCap"))){			
			usableFundsText.setText((CharSequence)map.get("AvalibleCap"));
			// availableCap is written only when the field is present, so a missing value keeps
			// whatever an earlier answer stored.
			AppSettings.getInstance().availableCap = (String)map.get("AvalibleCap");
		}else{			
			usableFundsText.setText("--");
		}
		if(map.get("DrawCap")!=null&&!"".equals(map.get("DrawCap"))){			
			desirableFundsText.setText((CharSequence)map.get("DrawCap"));
		}else{			
			desirableFundsText.setText("--");
		}
		if(map.get("RestCap")!=null&&!"".equals(map.get("RestCap"))){			
			fundsBalanceText.setText((CharSequence)map.get("RestCap"));
		}else{			
			fundsBalanceText.setText("--");
		}
		
            // Shows the raw TotalFloatCap without the "--" fallback used for profitLossText.
            key.setText("股票盈亏:");
            value.setText((CharSequence)map.get("TotalFloatCap"));
		
		// Re-sends the current direction so the info area stays in the state chosen by the last
		// animation after the views are refilled.
		if(ascending){
			toggleHandler.sendEmptyMessage(1);
		}else{
			toggleHandler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returning true consumes every key, including Back, without calling the superclass.
		return true;
	}
	
	@Override
	public final void initialize(Context context)
	{
		// onCreate calls this only after every view and currencyAdapter is bound, since each of
		// them is styled here.
		resources= SkinManager.getInstance().getSkinContext().getResources();
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		totalAssetsBg.setBackgroundDrawable(resources.getDrawable(getResourceId("xct_lthj_skin_draw_assets_totleassets_bg", "drawable")));
		int whiteInt = resources.getColor(getResourceId("xct_lthj_skin_color_font_totalassetkey_white", "color"));
		
		totalAssetsKey.setTextColor(whiteInt);

		BitmapDrawable spinnerBackground = new BitmapDrawable();
		
		 TextView key = (TextView)totalAssetsLayout.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_totalassets_key", "id"));
		 key.setTextColor(whiteInt);		
         
         // Dropdown item text gets the white skin color and the closed spinner item gets the gray
         // one.
         Map skinColorValueMap = new HashMap();
         skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id"), resources.getColor(getResourceId("xct_lthj_skin_color_font_myassetsvalue_white", "color")));
         skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_spinner_item_tview_currency", "id"), resources.getColor(getResourceId("xct_lthj_skin_color_font_spinner_gray", "color")));
         currencyAdapter.getStyler().setTextColors(skinColorValueMap);
         
         Map skinDrawValueMap = new HashMap();
         skinDrawValueMap.put(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_myassets_spinner_bg", "drawable")));
         skinDrawValueMap.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_iview", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_myassets_spinner_bg", "drawable")));
         skinDrawValueMap.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_item", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_spinner_dropdown_itembg", "drawable")));
         
         currencyAdapter.getStyler().setBackgroundColors(skinDrawValueMap);
         // Redraws the spinner so the new colors and backgrounds show at once.
         currencyAdapter.refresh();

    	// When a holdings adapter already exists, it gets the current skin and is set again so the
    	// list rebinds its rows.
    	if(stockList != null&&stockList.getAdapter()!=null){
    		StockListAdapter adapter = (StockListAdapter)stockList.getAdapter();
    		applyListSkin(adapter, resources);	
    		stockList.setAdapter(adapter);
    	} 
	}	
  
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and every findViewById below
		// depends on the layout being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_layout_myassets", "layout"));
		// instance is assigned before DialogHelper and the click listeners use it.
		instance = this;
		utility = new DialogHelper(instance);
		resources= SkinManager.getInstance().getSkinContext().getResources();
		context=SkinManager.getInstance().getSkinContext();		
		//========title====================================
		titleLayout = (MTTitleRLayout)this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		// The title is the serverMessage setting followed by a fixed suffix.
		titleLayout.setMainTitleText(AppSettings.getInstance().serverMessage + "的资产");
		titleRightLayout=titleLayout.getRightButtonLayout();		
		titleRightLayout.setOnClickListener(instance);	
		titleLayout.setRefreshVisibility(View.VISIBLE);

		titleIcon=titleLayout.getRefreshIcon();		
		titleIcon.setOnClickListener(instance);		
		
		totalAssetsBg = (LinearLayout) this.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout", "id"));

		totalAssetsLayout = (LinearLayout) this.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_totalassets", "id"));
		totalAssetsKey = (TextView)this.findViewById(getResourceId("xct_lthj_totleAssets_key", "id"));
		totalAssetsValue = (TextView)this.findViewById(getResourceId("xct_lthj_totleAssets_value", "id"));
		
    	marketValueLabel = (TextView)this.findViewById(getResourceId("xct_lthj_totleValue", "id"));
    	profitLossLabel = (TextView)this.findViewById(getResourceId("xct_lthj_totleProLos", "id"));
    	usableFundsLabel = (TextView)this.findViewById(getResourceId("xct_lthj_usableFunds", "id"));
    	desirableFundsLabel = (TextView)this.findViewById(getResourceId("xct_lthj_desirableFunds", "id"));
    	fundsBalanceLabel = (TextView)this.findViewById(getResourceId("xct_lthj_FundsBalance", "id"));
    	
    	marketValueText = (TextView)this.findViewById(getResourceId("xct_lthj_totleValueText", "id"));
    	profitLossText = (TextView)this.findViewById(getResourceId("xct_lthj_totleProLosText", "id"));
    	usableFundsText = (TextView)this.findViewById(getResourceId("xct_lthj_usableFundsText", "id"));
    	desirableFundsText = (TextView)this.findViewById(getResourceId("xct_lthj_desirableFundsText", "id"));
        fundsBalanceText = (TextView)this.findViewById(getResourceId("xct_lthj_FundsBalanceText", "id"));
		
        assetsInfoLayout = (LinearLayout) this.findViewById(getResourceId("xct_lthj_id_myassets_assetsinfo_llayout", "id"));
        assetsInfoLayout.setOnClickListener(this);
        transferButton = (Button) this.findViewById(getResourceId("xct_lthj_id_myassets_assetsinfo_llayout_llayoutright_btn", "id"));
        transferButton.setOnClickListener(this);
        pieView = (ImageView) this.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_iview_pie", "id"));
        pieView.setOnClickListener(this);         
        spinnerLayout = (LinearLayout) this.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner", "id"));

        stocksLayout = (LinearLayout) this.findViewById(getResourceId("xct_lthj_id_myassets_holdstocks_llayout", "id"));
        
        noDataLayout = (LinearLayout) this.findViewById(getResourceId("xct_lthj_id_myassets_holdstocks_llayout_nodata", "id"));
        // The no-data layout starts hidden; error and empty position answers show it later.
        noDataLayout.setVisibility(View.GONE);
		// The "currency" key maps to the dropdown text view, and onResult builds its rows with
		// that same key.
		currencyAdapter = new AssetsSpinner(this, spinnerLayout, getResourceId("xct_lthj_layout_myassets_spinner_item", "layout") , getResourceId("xct_lthj_layout_myassets_spinner_dropdown", "layout"), new String[]{"currency"}, new int[]{getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id")});
		stockList = (ListView)this.findViewById(getResourceId("xct_lthj_id_myassets_holdstocks_llayout_lview", "id"));
		contentLayout = (LinearLayout)this.findViewById(getResourceId("xct_lthj_id_myassets_content", "id"));	
		stockList.setOnTouchListener(new AssetsScrollTouchListener(instance));
		ascending	=	true;
		// The total-assets row starts hidden, while the currency spinner is made visible.
		totalAssetsLayout.setVisibility(View.GONE);
		currencyAdapter.setVisibility2(View.VISIBLE);

        // Must run after all views and currencyAdapter are created, since initialize styles them.
        initialize(SkinManager.getInstance().getSkinContext());


        // onKeyedResult uses this inflater to build the no-data header.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
    private LayoutInflater inflater;

    /**
     * Header added to an empty list on error and removed again by the next position answer that
     * has rows.
     */
    private View noDataHeader;

	@Override
	public final void onKeyedResult(String errorMessage, final BaseMessage data) {
		// Messages containing "408" go to stockHelper.handleError and skip the list handling below.
		if(errorMessage.contains("408")){
			// Shows a network error dialog with the message and a null second argument; the list
			// views are left as they are.
			FrameActiv.instance.stockHelper.showNetworkErrorDialog(errorMessage, null);
		}else{

		    // A true flag means the fund answer already arrived, so this error belongs to a later
		    // step and the list is swapped for the no-data layout.
		    if(responded){
		        stockList.setVisibility(View.GONE);
		        noDataLayout.setVisibility(View.VISIBLE);
		    }
		    
		    // A list that already has rows keeps them and only shows a toast. An empty list gets
		    // the no-data header, added only while it has no header, so repeated errors never
		    // stack headers.
		    if(stockList.getCount() > 0){
                DialogHelper.showToast(instance, errorMessage);
		    }else{
		        
		        View header = inflater.inflate(getResourceId("xct_lthj_layout_pulldown_nodata", "layout"), null);
	            if (stockList.getHeaderViewsCount() == 0)
	            {
	                stockList.addHeaderView(header);
	                noDataHeader = header;
	            }		        
		    }

		}	
	}
	@Override
	public final void onResult(BaseMessage data) {
		// Skin resources are fetched again on each answer so the colors below follow the current
		// skin.
		resources= SkinManager.getInstance().getSkinContext().getResources();
		context=SkinManager.getInstance().getSkinContext();
			
		if (data != null) {
			
			if (data instanceof FundQuery) {

				/**
				 * 查询资金数据
				 */
				try {
					FundQuery myAssetItem = (FundQuery)data;

					// A non-zero resCode goes to the error path, but control still reaches
					// responded = true and the position query below.
					if(myAssetItem.resCode != 0){
						onKeyedResult(myAssetItem.errMsg, myAssetItem);
					}else{
					
					// capRows feeds showSummary; moneyRows drives the currency spinner and is also
					// stored in AppSettings.stockCodeList.
					summaryList = myAssetItem.capRows;
					assetList = myAssetItem.moneyRows;
					AppSettings.getInstance().stockCodeList = myAssetItem.moneyRows;
					
					List currencyRows = new ArrayList();
					// One row per money row with its MoneyName under "currency", the key the
					// spinner adapter reads.
					for (int i = 0; i < assetList.size(); i++) {
						Map currencyRow = new HashMap();
						currencyRow.put("currency",((Map)assetList.get(i)).get("MoneyName"));
						currencyRows.add(currencyRow);
						
					}
					currencyAdapter.setData(currencyRows);
  					
					// An empty capRows throws here, and the outer catch then skips both responded
					// = true and the position query.
					Map map = (Map) summaryList.get(0);
					
					if(map.get("DrawCap")!=null&&!"".equals(map.get("DrawCap"))){
						
						// transferableCap receives DrawCap and tradeUrl receives RestCap from the first
						// summary row, or "--" when the value is missing.
						AppSettings.getInstance().transferableCap = (String)map.get("DrawCap");
											
					}else{
						
						AppSettings.getInstance().transferableCap = "--";
					}
					
					if(map.get("RestCap")!=null&&!"".equals(map.get("RestCap"))){
						
						AppSettings.getInstance().tradeUrl = (String)map.get("RestCap");
											
					}else{
						
						AppSettings.getInstance().tradeUrl = "--";
					}
					
					// 显示第一条
					showSummary(0);
					}
				
				// Set before the position query, so errors from that query show the no-data layout
				// in onKeyedResult.
				responded = true;
				
				/**
				 * 查询持仓
				 */
				try {
				    // Holdings are requested only after a fund answer, so the two queries always
				    // run in this order.
				    PositionQuery req = new PositionQuery();
	                AppSettings.getInstance().fillRequest(req);
	                RequestLauncher.startRequest(this, req, this ,RetryMode.AT_START, true);

				} catch (Exception e) {
					e.printStackTrace();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (data instanceof PositionQuery) {
				PositionQuery positionItem = (PositionQuery)data;
			    // Three outcomes: an error goes to onKeyedResult, non-empty rows build the list,
			    // and a null or empty list shows the no-data layout.
			    if(positionItem.resCode != 0){
				onKeyedResult(positionItem.errMsg, positionItem);
			    }else if(positionItem.rows != null && positionItem.rows.size() != 0){
				
				holdingList = positionItem.rows;
				keys = positionItem.keyAliases;
				String[] titles = positionItem.fieldTitles;
				extraList = positionItem.displayRows;

				    // A color map is kept only for rows with a non-empty Profit, so rows with
				    // Profit "5", none and "-2" give two maps, for the first and third rows.
				    List idList = new ArrayList();
					for(int i=0; i<holdingList.size(); i++){
					       Map skinColorValueMap = new HashMap();
					    if (((HashMap)(holdingList.get(i))).get("Profit")!=null&&!"".equals(((HashMap)(holdingList.get(i))).get("Profit"))){
					    	// A positive profit colors market value and profit red, a negative one
					    	// green, and zero the skin's white; a non-numeric value throws and
					    	// ends this answer's handling.
					    	Double profit =  Double.parseDouble((String)((HashMap)holdingList.get(i)).get("Profit"));
					    	if(profit>0){
					    	    skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_marketvalue", "id"), resources.getColor(getResourceId("xct_lthj_color_font_red", "color")));
					    	    skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_profitloss", "id"), resources.getColor(getResourceId("xct_lthj_color_font_red", "color")));
					    	}
					    	else if(profit<0){
					    	    skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_marketvalue", "id"), resources.getColor(getResourceId("xct_lthj_color_font_green", "color")));
					    	    skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_profitloss", "id"), resources.getColor(getResourceId("xct_lthj_color_font_green", "color")));
					    	}
					    	else{
                                int whiteInt = resources.getColor(getResourceId("xct_lthj_skin_color_font_totalassetkey_white", "color"));
	                            skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_marketvalue", "id"), whiteInt);
	                            skinColorValueMap.put(getResourceId("xct_lthj_id_myassets_holdstocks_lview_item_tview_profitloss", "id"), whiteInt);
	                        }
					    }
					    	
                        if(skinColorValueMap.size() > 0){
                                idList.add(skinColorValueMap);
                            }
					}
					
					
					// The item layout is bound with the field titles and the twelve ids in
					// stockItemIds.
					StockListAdapter adapter = new StockListAdapter(this,
					        holdingList, getResourceId("xct_lthj_layout_myassets_holdstocks_lview_item", "layout"), titles, stockItemIds);
					
					adapter = applyListSkin(adapter, resources);
					
					// The per-row colors are set after applyListSkin, which leaves the market
					// value and profit cells alone.
					adapter.getBinder().setTextStyles(idList);
                    
					stockList.setAdapter(adapter);      
					stockList.setOnItemClickListener(new MyAssetsItemClickListener(this));
					// Removes a no-data header left by an earlier error before showing the real
					// rows.
					if (noDataHeader != null) {
					    stockList.removeHeaderView(noDataHeader);
					    noDataHeader = null;
					}
					stockList.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
			    }else{
			        stockList.setVisibility(View.GONE);
			        noDataLayout.setVisibility(View.VISIBLE);
			    }
				// Set after every position answer, including errors and empty ones.
				stopped = true;
						
			}
		}
		return;
	}
	
	@Override
	public void onClick(View v) {
		
		// Each branch compares against an id resolved through getResourceId at click time.
		final int vid = v.getId();
        // 转账
        if (vid == getResourceId("xct_lthj_id_myassets_assetsinfo_llayout_llayoutright_btn", "id")) {
        	// Account type 2 only gets a toast; the other types open TransfersActiv through
        	// AccountLoginHelper.
        	if(AppSettings.getInstance().accountType == 2) {
        		DialogHelper.showToast(this, "该券商暂不支持银证转账，敬请期待！");
        	}else {
                AccountLoginHelper loginHelper = new AccountLoginHelper();
                loginHelper.launchActivity(instance, TransfersActiv.class);      // 转账
        	}
        	
            
        // 比例图
        } else if (vid == getResourceId("xct_lthj_id_myassets_totalassets_llayout_iview_pie", "id")) {
        	// The popup, legend and chart are built once from the fixed chartColors and
        	// chartValues, then reused on later taps.
        	if( piePopup ==null){
        		LayoutInflater lif = (LayoutInflater) LayoutInflater.from(this);
				LinearLayout pieLayout = (LinearLayout)lif.inflate(getResourceId("xct_lthj_layout_myassets_totalassets_pie", "layout"), null);
				// 图下的颜色标识对应表
				ListView colorMappinList = (ListView)pieLayout.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_pie_lview_colormapping", "id"));
				colorMappinList.setAdapter(new PieLegendAdapter(this, buildPieLegend()));
				// 比例图对应布局
				LinearLayout chartLayout = (LinearLayout)pieLayout.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_pie_llayout_pview", "id"));
	            chartLayout.addView(new PieChartView(this, chartColors, chartValues), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				// Square popup whose side is screenWidth minus two margins, e.g. 1080 - 10 = 1070.
				piePopup = new PopupWindow(pieLayout,
						AppSettings.getInstance().screenWidth - pieMargin * 2, AppSettings.getInstance().screenWidth - pieMargin * 2, true);
				piePopup.setAnimationStyle(getResourceId("xct_lthj_style_myassets_PeiDialogAnim", "style"));
				piePopup.setBackgroundDrawable(new BitmapDrawable());
        	}
				// Placed at x = pieMargin and centered vertically: a 1920 by 1080 screen gives y =
				// 960 - 535 = 425.
				piePopup.showAtLocation(stocksLayout, Gravity.TOP|Gravity.LEFT, pieMargin, (AppSettings.getInstance().screenHeight / 2 - (AppSettings.getInstance().screenWidth - pieMargin * 2)/2));
        
            
            
        // 标题栏图标
        } else if (v == titleIcon) {
        	
			// Title icon taps are forwarded as message 0 to refreshHandler.
			refreshHandler.sendEmptyMessage(0);
        	
        }
    }
	
	Handler scrollHandler = new AssetsScrollHandler(this);

	/**
	 * Receives 1 or -1 from the animate methods and from showSummary.
	 */
	Handler toggleHandler = new AssetsToggleHandler(this);
	
	/**
	 * Filled from the stocks layout and list heights by animateAscending and animateDescending
	 * before their thread starts.
	 */
	int mainHeight = 0;
	int listHeight = 0;

    LinearLayout.LayoutParams rowParams = null;
    ViewGroup.LayoutParams defaultParams = null;

    /**
     * Receives message 0 when the title refresh icon is tapped.
     */
    private Handler refreshHandler = new AssetsRefreshHandler(this);

}
