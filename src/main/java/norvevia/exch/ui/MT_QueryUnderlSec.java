/*
 * Lists margin target securities inside the second tab of MT_OrderSendSAActiv, paging the full
 * server reply on the client in steps of pageSize rows. queryUnderlSec and queryMarginList send a
 * StockListRequest or MarginTargetList with this activity as callback; onResult checks the reply
 * type and code and passes the rows to appendStockPage or appendSecPage. Those copy a growing
 * prefix of the rows and call updateList, which fills or refreshes the ListView inside
 * refreshView. Failures end in onKeyedResult, which opens a network dialog or shows a prompt row
 * via showMessage, and a tapped row sends its code and name back through
 * MT_OrderSendSAActiv.instance.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.MarginTargetList;
import norvevia.exch.request.StockListRequest;
import norvevia.myview.pullrefresh.RefershMoreView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MT_QueryUnderlSec extends MainActivity implements ResultCallback {

    public static MT_QueryUnderlSec instance;
    private Resources skinResources;
    /**
     * Number of the next page to show, starting at 1; each append shows the first pageIndex *
     * pageSize rows, then increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int[] itemViewIds = {
            MainActivity.getResourceId("xct_lthj_id_underlsec_item_name", "id"),
            MainActivity.getResourceId("xct_lthj_id_underlsec_item_code", "id"),
            MainActivity.getResourceId("xct_lthj_id_underlsec_item_state", "id"),
            MainActivity.getResourceId("xct_lthj_id_underlsec_item_count", "id") };

    /**
     * Copies of the rows on screen, always a prefix of dataList in the same order, which is why
     * selectItem can read dataList by list position.
     */
    private List pageList;
    List dataList;
    /**
     * Column names set by whichever append method ran last, used by selectItem and by the row
     * adapter.
     */
    String[] keys;
    /**
     * onKeyedResult picks its failure text by this: "0" gives the financing message, any other
     * value the securities-lending one.
     */
    String marketType = "0";
    public Handler stateHandler = new UnderlSecStateHandler(this);
    private Handler dataHandler = new UnderlSecDataHandler(this);
    RefershMoreView refreshView;
    private ListView listView;
    private LinearLayout tab1Layout;
    LinearLayout noDataLayout;
    TextView noDataText;
    private DialogHelper tradeNetwork;
    /**
     * True while the list shows a showMessage prompt instead of rows; updateList then builds a new
     * row adapter rather than calling setData on the prompt adapter.
     */
    private boolean messageShown;

    // 选中某一条时，把“代码 名称”返回给下单页面
    static void selectItem(MT_QueryUnderlSec sec, int position) {
        // Any failure, such as a position outside dataList or no order screen to return to, is
        // only printed and nothing is returned.
        try {
            String codeAndName = (String) ((Map) sec.dataList.get(position)).get(sec.keys[0]) + " "
                    + (String) ((Map) sec.dataList.get(position)).get(sec.keys[1]);
            MT_OrderSendSAActiv.instance.returnResult(codeAndName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(getResourceId("xct_lthj_listview_foot_portrait", "layout"));
        instance = this;
        // Dialogs are built on the hosting activity, since this one runs embedded in a tab.
        tradeNetwork = new DialogHelper(this.getParent());

        skinResources = SkinManager.getInstance().getHostContext().getResources();

        this.tab1Layout = (LinearLayout) findViewById(getResourceId("xct_lthj_mt_linearLayoutTab1", "id"));

        this.noDataLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_id_stock_associate_nodata", "id"));
        this.noDataText = (TextView) this.noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_tview", "id"));

        refreshView = (RefershMoreView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
        refreshView.setLoadMoreListener(new UnderlSecRefreshListener(this));
        // Load-more starts off; updateList switches it on once a row adapter is set.
        refreshView.setHasMore(false, skinResources);

        listView = refreshView.getListView();
        initialize(SkinManager.getInstance().getSkinContext());
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is forwarded to the hosting activity, so a back press is handled by
        // MT_OrderSendSAActiv.onKeyDown.
        Activity active = this.getParent();
        return active.onKeyDown(keyCode, event);
    }

    protected final void queryUnderlSec() {

        try {
			StockListRequest request = new StockListRequest();
			// The request is filled from the app settings before sending; the reply arrives in
			// onResult or onKeyedResult.
			AppSettings.getInstance().fillRequest(request);
			RequestLauncher.startRequest(this, request, this,
                    RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void showMessage(String message) {
		List list = new ArrayList();
        Map promptRow = new HashMap();
        promptRow.put("content", message);
        list.add(promptRow);

		// The adapter takes a list of view-id-to-listener maps; this one binds imageClickListener
		// to the prompt image.
		ArrayList clickListeners = new ArrayList();
		Map<Integer, View.OnClickListener> listenersById = new HashMap();

		listenersById.put(MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt_img", "id"), imageClickListener);
		clickListeners.add(listenersById);

		StockListAdapter adapter = new StockListAdapter(instance, list,
                MainActivity.getResourceId("xct_lthj_layout_footdown_nodata", "layout"), new String[] { "content" },
                new int[] { MainActivity.getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id") },
                clickListeners);
        listView.setAdapter(adapter);
        messageShown = true;
    }

    /**
     * Field initialisers run at construction, before onCreate, so this is set by the time
     * showMessage uses it although it is declared below.
     */
    private View.OnClickListener imageClickListener = new UnderlSecQueryClickListener(this);

	@Override
	public final void initialize(android.content.Context skinCtx) {
        applySkinStyle(SkinManager.getInstance().getHostContext(),
                this.tab1Layout, "xct_lthj_color_bg_white",
                "color", 0);
    }

	public final void setMarketType(String type) {
		this.marketType = type;
        Message message = new Message();
        message.obj = this.marketType;
		// The type is not acted on here; it reaches dataHandler as the message object about 100 ms
		// later.
		dataHandler.sendMessageDelayed(message, 100);
    }

	private void updateList() {
		// A null or empty page shows the empty-data prompt instead of rows.
		if ((this.pageList == null) || (this.pageList.size() <= 0)) {
            showMessage("标的证券信息为空");
        } else {
			// With an adapter already set the load-more state is finished, otherwise the footer is
			// refreshed.
			if (listView.getAdapter() != null) {
                refreshView.finishLoadMore();
            } else {
                refreshView.refreshFooter();
            }
            StockListAdapter adapter;
            // Rows already shown and no prompt on screen: the current adapter takes the longer
            // page in place. ListView wraps its adapter in a HeaderViewListAdapter when headers or
            // footers exist, so that wrapper is unwrapped first.
            if (listView.getCount() > 0 && !messageShown) {
                if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter headerList = (HeaderViewListAdapter) listView.getAdapter();
                    adapter = (StockListAdapter) headerList
                            .getWrappedAdapter();

                } else {
                    adapter = (StockListAdapter) listView.getAdapter();
                }
				try {

                    adapter.setData(this.pageList);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
				// First fill, or the list held a prompt: a new row adapter replaces it, the prompt
				// flag clears and load-more is switched on.
				StockListAdapter stkListAdapter = new StockListAdapter(instance,
                        this.pageList, MainActivity.getResourceId("xct_lthj_mt_ordersend_underlsec_item", "layout"),
                        this.keys, this.itemViewIds);
                listView.setAdapter(stkListAdapter);
                messageShown = false;
                listView
						.setOnItemClickListener(new UnderlSecItemClickListener(this));
                refreshView.setHasMore(true, skinResources);
            }

		}

	}

	public final void appendSecPage(List data) {
		this.dataList = data;
        this.pageList = new ArrayList();
        this.keys = new String[] { "StkCode", "StkName", "StkAmt", "StkStat" };

		// With pageSize 20 and a 45-row reply: pageIndex 1 gives totalNum 20, 45 > 0, rows 0 to 19
		// are copied and pageIndex becomes 2; the next calls copy 40, then all 45 rows, leaving
		// pageIndex 4; after that totalNum is 80, 45 is not above 60, and only the footer state
		// changes.
		int totalNum = this.pageIndex * this.pageSize;
        int vecSize = data.size();

		if (vecSize > (totalNum - this.pageSize)) {
            // pageList is rebuilt from row 0 each time, so every call holds all rows shown so far,
            // not just the new page.
            for (int i = 0; i < totalNum; i++) {
                if (vecSize > i) {
                    Map<String, Object> temp = new HashMap();
                    temp.put(this.keys[0], ((Map) data.get(i)).get(this.keys[0]));
                    temp.put(this.keys[1], ((Map) data.get(i)).get(this.keys[1]));
                    temp.put(this.keys[2], ((Map) data.get(i)).get(this.keys[2]));
                    temp.put(this.keys[3], ((Map) data.get(i)).get(this.keys[3]));
                    this.pageList.add(temp);
                }
            }
            this.pageIndex++;

			updateList();
        } else if (this.listView.getAdapter() != null) {
            refreshView.finishLoadMore();
        } else {
            refreshView.refreshFooter();
        }
    }

	public final void appendStockPage(List data) {
		this.dataList = data;
        this.pageList = new ArrayList();
        // Rows from this reply copy only code, name and state; the fourth key is empty and never
        // put.
        this.keys = new String[] { "StkCode", "StkName", "StkStat", "" };

		int totalNum = this.pageIndex * this.pageSize;
        int vecSize = data.size();

		if (vecSize > (totalNum - this.pageSize)) {
            for (int i = 0; i < totalNum; i++) {
                if (vecSize > i) {
                    Map<String, Object> temp = new HashMap();
                    temp.put(this.keys[0], ((Map) data.get(i)).get(this.keys[0]));
					temp.put(this.keys[1], ((Map) data.get(i)).get(this.keys[1]));
					temp.put(this.keys[2], ((Map) data.get(i)).get(this.keys[2]));
                    this.pageList.add(temp);
                }
            }
            this.pageIndex++;

			updateList();
        } else if (this.listView.getAdapter() != null) {
            refreshView.finishLoadMore();
        } else {
            refreshView.refreshFooter();
        }
    }

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage R) {
        // A message containing "408" opens the network error dialog; any other failure replaces
        // the list with a prompt chosen by marketType.
        if (errorMessage.contains("408")) {
            tradeNetwork
                    .showNetworkErrorDialog(errorMessage, null);
        } else {
			showMessage("0".equals(this.marketType) ? "融资标的证券列表获取失败"
                    : "融券标的证券列表获取失败");
        }
    }

	@Override
	public final void onResult(BaseMessage result) {
		// The refresh state is closed before the reply is read, so it ends on success and failure
		// alike; reply types other than the two below are otherwise ignored.
		if (this.listView.getAdapter() != null) {
            refreshView.finishRefresh();
        } else {
            refreshView.refreshFooter();
        }

		if (result instanceof StockListRequest) {
            StockListRequest request = (StockListRequest) result;
			if (request.resCode == 0) {
                try {

                    this.dataList = request.stocks;
                    // The reply list is stored in AppSettings even when it is null or empty.
                    AppSettings.getInstance().priceAlerts = this.dataList;

					// A null or empty reply leaves the rows on screen unchanged.
					if ((this.dataList != null) && (this.dataList.size() > 0)) {
                        appendStockPage(this.dataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

			} else {
                onKeyedResult(request.errMsg, result);
            }
		} else if (result instanceof MarginTargetList) {

			MarginTargetList request = (MarginTargetList) result;
			// 解析响应数据
			if (request.resCode == 0) {
                try {

					this.dataList = request.stockList;
					AppSettings.getInstance().alertList = this.dataList;
                    if ((this.dataList != null) && (this.dataList.size() > 0)) {
                        appendSecPage(this.dataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

			} else {
                onKeyedResult(request.errMsg, result);
            }
        }
    }

	protected final void queryMarginList() {
		try {
			MarginTargetList request = new MarginTargetList();
			AppSettings.getInstance().fillRequest(request);
			RequestLauncher.startRequest(this, request, this,
                    RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
