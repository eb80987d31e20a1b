/*
 * Shows the product list kept in the shared AppSettings singleton inside a pull-down list.
 * onCreate builds the title bar and the list, and refreshList then reads
 * AppSettings.marketAccounts and stockCodes into fields and sets a new adapter each time it runs.
 * When a QuoteRequest3 arrives in onResult, its quotes and field names are written back into
 * AppSettings before refreshList runs again; IdleYestedayIncomeActivity reads the same
 * marketAccounts list. The refresh icon only posts message 100 to the handler, and failures come
 * in through onKeyedResult.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.ResultCallback;

import java.util.List;

import norvevia.BaseMessage;
import norvevia.exch.request.QuoteRequest3;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 选择产品页面
 */
public class IdleSelectProductActivity extends MainActivity implements OnClickListener,ResultCallback {

	int position = 0;
	Context context;
	private LinearLayout tabLayout1, tabLayout2;
	private MTTitleRLayout titleLayout;
	String[] productNames;
	/** 品种 */
	List products;
	private ImageView actionButton2;
	private DialogHelper errorHandler;
	ListView listView;
	PullDownView pullDownView;
	Handler handler = new IdleSelectProductHandler(this);
	int[] viewIds = {
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney_key", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount_key", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount", "id"),
			getResourceId("xct_lthj_tab1",  "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stopDpositPrompt", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stopGetOutPrompt", "id"),
			getResourceId("xct_lthj_page_query_mainframe_line_up2", "id"),
			getResourceId("xct_lthj_page_query_mainframe_line_down2", "id") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_listview_portrait", "layout"));
		context = SkinManager.getInstance().getHostContext();
		errorHandler = new DialogHelper(this);
		// position stays 0 when the starting intent carries no "info" bundle, and Bundle.getInt
		// also returns 0 when the key is absent.
		Bundle bundle = this.getIntent().getBundleExtra("info");//获取传递过来的bundle对象
		if (bundle != null) {
			position = bundle.getInt("position");
		}
		
		/**手机的新标题标签样式*/
		titleLayout = ((MTTitleRLayout) this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id")));
		titleLayout.setMainTitleText("选择产品");
		actionButton2 = (titleLayout.getRefreshIcon());
		actionButton2.setVisibility(View.VISIBLE);
		actionButton2.setOnClickListener(this);
		this.tabLayout2 = (LinearLayout)this.findViewById(getResourceId("xct_lthj_mt_linearLayoutTab2",  "id"));
		this.tabLayout2.setVisibility(View.VISIBLE);
		this.tabLayout1 = (LinearLayout)this.findViewById(getResourceId("xct_lthj_mt_linearLayoutTab1",  "id"));
		pullDownView = (PullDownView) this.findViewById(getResourceId("xct_lthj_MyListView",  "id"));
		pullDownView.setRefreshListener(new IdleSelectProductRefreshListener(this));
		pullDownView.setResources(this.context.getResources());
		listView = pullDownView.getListView();
		this.refreshList();
		
		initialize(SkinManager.getInstance().getSkinContext());
	}
	
	/**
	 * Rebuilds the list from whatever AppSettings holds at that moment: the fields are reassigned
	 * first, then a fresh adapter and item click listener replace the old ones. An empty product
	 * list shows the no-data message, but the adapter is still set.
	 */
	private void refreshList(){
		
		products = AppSettings.getInstance().marketAccounts;
		productNames = AppSettings.getInstance().stockCodes;
		
		IdleProductAdapter productAdapter = new IdleProductAdapter(this);
		listView.setAdapter(productAdapter);
		listView.setOnItemClickListener(new IdleProductItemClickListener(this));
		if(products.size() <= 0){
			pullDownView.showNoData(this,"获取数据失败");
		}
	}
	
	@Override
	public final void initialize(Context skinContext) {
		context = SkinManager.getInstance().getHostContext();
		applySkinStyle(skinContext, this.titleLayout, "xct_lthj_skin_draw_title_back",  "drawable", 0);
		applySkinStyle(skinContext, this.tabLayout1, "xct_lthj_color_whitebackground",  "color", 0);
	}

	/**
	 * Failures are split on the message text. One containing "408" opens the network error dialog.
	 * Any other, including the server-busy "[400]" text, only shows the no-data placeholder. A
	 * null message makes contains throw after load-more has finished, and the catch swallows it.
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage result) {
		try
		{
			if(this.pullDownView != null){
				pullDownView.finishLoadMore();
			}
			if(!errorMessage.contains("408")){
				pullDownView.showNoData(this,"获取数据失败");
			}
			if(errorMessage.contains("408")){//超时则给与提示
				errorHandler.showNetworkErrorDialog("获取数据失败", null);
			}else if(errorMessage.contains("服务器正忙，请稍后尝试。[400]")){
				// 服务器忙时不做提示
			}
		}
		catch(Exception e){
			String log = "---IdleFrameActivity-errorExchCallBack-e="+e;
		}
	}

	@Override
	public final void onResult(BaseMessage result) {
		// After onCreate has run refreshList an adapter is always set, so this branch finishes
		// load-more; finishRefresh is taken only while no adapter exists.
		if(this.listView.getAdapter() != null){
			pullDownView.finishLoadMore();
		}else{
			pullDownView.finishRefresh();
		}
		// Other result types only stop the spinner; only a QuoteRequest3 changes the product list.
		if ((result instanceof QuoteRequest3)) {
			QuoteRequest3 quoteRequest3 = (QuoteRequest3) result;
			// The lists must be written into the singleton before refreshList, because refreshList
			// reads them back from AppSettings and not from this result.
			AppSettings.getInstance().marketAccounts = quoteRequest3.quotes;//品种
			AppSettings.getInstance().stockCodes = quoteRequest3.fieldNames;
			this.refreshList();
		}
	}
	public void onClick(View v) {
		// The click is passed to the handler as message 100; nothing is reloaded here directly.
		if(v == actionButton2)//刷新
		{
			handler.sendEmptyMessage(100);
		}
	}
}
