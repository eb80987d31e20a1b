/*
 * Activity that lists transfer records. onCreate sets up the title bar, the pull-down list and the
 * refresh icon, applies skin resources, and sends the first TransferRecordQuery. Requests go
 * through RequestLauncher with this activity as the ResultCallback. onResult takes the response's
 * rows and columns, builds text-colour and background maps keyed by view id, and binds everything
 * through a new StockListAdapter. onKeyedResult shows the error text as the list's empty state.
 * The title refresh icon calls requestData again, and pull refresh is handled by a
 * TransferOrderRefreshListener.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.TransferRecordQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

/**
 * 转账记录
 *
 */
public class TransferOrderListActiv extends MainActivity implements
        View.OnClickListener, ResultCallback {
    /**
     * The ListView inside pullDownView, taken in onCreate. Each successful response replaces its
     * adapter.
     */
    private ListView listView;
    /**
     * Column names from the latest response, passed to StockListAdapter together with columnIds.
     */
    private String[] fieldNames;
    private List transferRecords;
    PullDownView pullDownView;
    private LinearLayout transferInfoLayout;

    private ImageView refreshButton;
    /**
     * Resources of the skin context. Every colour and drawable lookup in onResult goes through
     * this field, so it must be set before the first response arrives; onCreate does this before
     * calling requestData.
     */
    private Resources resources;
    // 子控件ID
    private int[] columnIds = new int[]{
            getResourceId("xct_lthj_transfer_direction", "id"),
            getResourceId("xct_lthj_transfer_state", "id"),
            getResourceId("xct_lthj_bankName", "id"),
            getResourceId("xct_lthj_moneytype", "id"),
            getResourceId("xct_lthj_transfer_money", "id"),
            getResourceId("xct_lthj_transfer_time", "id"),
            getResourceId("xct_lthj_transfer_explain", "id"),
            getResourceId("xct_lthj_serial_number", "id"),
            getResourceId("xct_lthj_transfer_money_key", "id"),
            getResourceId("xct_lthj_transfer_time_key", "id"),
            getResourceId("xct_lthj_transfer_explain_key", "id"),
            getResourceId("xct_lthj_serial_number_key", "id"),
    };
    private MTTitleRLayout titleLayout;

    @Override
    public final void onResult(BaseMessage baseMessage) {

        // Responses of any other type are ignored, and the current list stays as it is.
        if (baseMessage instanceof TransferRecordQuery) {
            TransferRecordQuery pr = (TransferRecordQuery) baseMessage;
            // Rows and columns from this response replace the previous ones, so the list is
            // rebuilt rather than appended to.
            transferRecords = pr.rows;
            fieldNames = pr.columns;

            // --------------------------- start 列表区动态换肤 -------------------
            Map colorMap = new HashMap();
            Map backColorMap = new HashMap();

            // Index ranges into columnIds: 0–3 and 4–7 both get the white list colour, and 8–11
            // get the gray one. For example, index 9, the transfer_time_key view, is gray.
            for (int i = 0; i < columnIds.length; i++) {
                if (i < 4) {
                    colorMap.put(columnIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
                } else if (i < 8) {
                    colorMap.put(columnIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
                } else {
                    colorMap.put(columnIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
                }
            }

            // After the loop, index 1 (the transfer_state view) is switched to green. Moving this
            // line above the loop would let the loop overwrite it with white.
            colorMap.put(columnIds[1], resources.getString(getResourceId("xct_lthj_color_font_green", "color")));

            // Background values are mixed types: colour strings for most ids and a Drawable for
            // the item background, all keyed by view id.
            backColorMap.put(getResourceId("xct_lthj_listView_topBack", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lview_item_title_black", "color")));
            backColorMap.put(getResourceId("xct_lthj_listView_item_back", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_lview_bg", "drawable")));
            backColorMap.put(getResourceId("xct_lthj_page_query_mainframe_line_up", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
            backColorMap.put(getResourceId("xct_lthj_page_query_mainframe_line_down", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));

            backColorMap.put(getResourceId("xct_lthj_line", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
            backColorMap.put(getResourceId("xct_lthj_line2", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
            // --------------------------- end 列表区动态换肤 -------------------
            StockListAdapter adapter = new StockListAdapter(this,
                    transferRecords, getResourceId("xct_lthj_transferinfo_items", "layout"), fieldNames,
                    columnIds);
            // Both colour maps are set on the binder before setAdapter, so the first rows drawn
            // already use them.
            adapter.getBinder().setTextColors(colorMap);
            adapter.getBinder().setBackgroundColors(backColorMap);
            // A new adapter is created for each response, so rows from earlier responses are
            // discarded entirely.
            listView.setAdapter(adapter);

        }
    }

    @Override
    public final void onKeyedResult(String errorMessage, BaseMessage response) {
        // Any keyed error is shown inside pullDownView as its no-data state with the given
        // message. The current adapter is not touched.
        pullDownView.showNoData(this, errorMessage);
    }

    /**
     * Called from onCreate with the skin context, after titleLayout and transferInfoLayout have
     * been found. Calling it earlier would pass null views.
     */
    @Override
    public final void initialize(Context context) {
        // 标题换肤
        applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
        // 背景
        applySkinStyle(context, transferInfoLayout, "xct_lthj_skin_color_background", "color", 0);
    }

    /**
     * Builds a new TransferRecordQuery, lets AppSettings fill it, and starts it with
     * RetryMode.AT_START. A null view uses the plain launcher; otherwise the view-bound launcher
     * is used. In both cases this activity is the callback for the result.
     */
    public final void requestData(PullDownView pullDownView) {
        try {

            TransferRecordQuery request = new TransferRecordQuery();
            AppSettings.getInstance().fillRequest(request);

            if (pullDownView == null) {
                RequestLauncher.startRequest(this, request, this, RetryMode.AT_START, true);
            } else {
                RequestLauncher.startRequestWithView(this, request, this, RetryMode.AT_START, true, pullDownView);
            }

        } catch (Exception e) {
           String s= "---TradeTransferInfoActivity--requestData-e=" + e;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId("xct_lthj_transfers_portrait_order_list", "layout"));

        this.titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
        this.titleLayout.setVisibility(View.VISIBLE);
        this.titleLayout.setMainTitleText("转账记录");

        transferInfoLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_transferInfo", "id"));

        pullDownView = (PullDownView) findViewById(getResourceId("xct_lthj_MyListView", "id"));

        // Pull-down refresh is delegated to a TransferOrderRefreshListener bound to this activity.
        pullDownView.setRefreshListener(new TransferOrderRefreshListener(this));
        // A loginType of "0" gives the pull view the skin context's resources. Any other value,
        // including null, gives it the host context's resources.
        if ("0".equals(AppSettings.getInstance().loginType))
            pullDownView.setResources(SkinManager.getInstance().getSkinContext().getResources());
        else
            pullDownView.setResources(SkinManager.getInstance().getHostContext().getResources());
        // listView is taken from the pull view after its resources are set, and it is the view
        // that onResult fills.
        listView = pullDownView.getListView();

        // The title's refresh icon is made visible and routed to onClick, which reruns the query.
        refreshButton = this.titleLayout.getRefreshIcon();
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(this);

        Context skinContext = SkinManager.getInstance().getSkinContext();
        this.resources = skinContext.getResources();
        this.initialize(skinContext);// 动态换肤
        // The first load passes pullDownView, so requestData takes the view-bound launcher path.
        requestData(pullDownView);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Only the refresh icon triggers a reload. Clicks from any other view are ignored.
        if (v == this.refreshButton) {
            this.requestData(pullDownView);
        }

    }

    /**
     * Back finishes the activity and Home is passed to the superclass. The method returns true for
     * every key, so all other keys are consumed without any default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                ;
                break;
        }
        return true;
    }

}
