/*
 * Shows two lists of bond-repo records on a two-page ViewPager: unexpired contracts on page 0
 * (currentTab 1) and expired ones on page 1 (currentTab 2). A summary bar above the lists shows
 * totals for the selected tab. Requests go out through RequestLauncher with this activity as the
 * callback, and onResult routes each reply by its message type. A successful InterestSettleQuery
 * triggers a follow-up QuoteQuery that adds name and code columns to the same record maps. The
 * filter screen returns a date range and sort order that drive ProfitQuery, and shared fields such
 * as currentTab, expiredLoaded and the request dates decide which requests are actually sent.
 */
package norvevia.exch.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;

import norvevia.BaseMessage;
import norvevia.RequestType2;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.InterestSettleQuery;
import norvevia.exch.request.ProfitQuery;
import norvevia.exch.request.QuoteQuery;
import norvevia.myview.RRCBTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.share.sina.weibo.SendActivity;
import norvevia.share.sina.weibo.WeiboAuthCallback;
import norvevia.share.sina.weibo.WeiboManager;
import norvevia.share.tencent.mm.WxShareHelper;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * Acts as its own click listener and as the ResultCallback for every request it launches, so
 * onResult and onKeyedResult receive replies from all three query types.
 */
public class RRCBQueryActivity extends MainActivity implements View.OnClickListener, ResultCallback {
    
    /**
     * Date-range mode passed to and returned from the filter screen; only the value "MyDefinition"
     * causes the custom start and end dates to be sent to it.
     */
    private String dateType = "MyDefinition";
    /**
     * Custom range from the filter screen, kept in the form it was returned; stays null until the
     * first filter result, and trimYear expects the 10-character yyyy-MM-dd form to drop the year.
     */
    private String startDate = null;
    private String endDate = null;
    private ViewPager viewPager;
    private View unexpiredView;
    private View expiredView;
    RadioButton unexpiredTab;
    RadioButton expiredTab;
    /**
     * 1 selects the unexpired page and 2 the expired page; the request methods, onResume and
     * onKeyedResult all check this value before acting.
     */
    int currentTab = 1;
    RRCBTitleRLayout titleLayout;
    private RadioGroup tabGroup;
    private Button filterButton;
    private LinearLayout unexpiredContainer;
    private LinearLayout expiredContainer;
    PullDownView expiredPullView;
    PullDownView unexpiredPullView;
    private LinearLayout intRateLayout;
    private LinearLayout profitLayout;
    private TextView totalCountView;
    private TextView intRateLabel;
    private TextView profitLabel;
    private TextView profitValue;
    private TextView intRateValue;
    private ImageView shareIcon;
    View shareButton;
    Dialog shareDialog;
    
    private ListView unexpiredListView;
    /**
     * Map keys read by StockListAdapter for each unexpired row, matched by position with
     * unexpiredColumnIds, so both arrays must keep the same length and order.
     */
    private String[] unexpiredColumnKeys = { "COL_2",
                                            "Profit",
                                            "SD_ED",
                                            "Capital",
                                            "IntRate"
    };
    private int[] unexpiredColumnIds = {
                                        MainActivity
                                                .getResourceId(
                                                               "xct_lthj_rrcb_id_query_unexpired_lview_item_tview_marketKey", "id"),
                                        MainActivity
                                                .getResourceId(
                                                               "xct_lthj_rrcb_id_query_unexpired_lview_item_tview_costprice", "id"),
                                        MainActivity
                                                .getResourceId(
                                                               "xct_lthj_rrcb_id_query_unexpired_lview_item_tview_currentpriceKey", "id"),
                                        MainActivity
                                                .getResourceId(
                                                               "xct_lthj_rrcb_id_query_unexpired_lview_item_tview_count", "id"),
                                        MainActivity
                                                .getResourceId(
                                                               "xct_lthj_rrcb_id_query_unexpired_lview_item_tview_profitloss", "id") };
    /**
     * Unexpired summary values, kept as display strings; on a successful reply unexpiredProfit
     * holds the capital total and unexpiredCost the profit total, matching the labels set in
     * showUnexpiredTotals.
     */
    private String unexpiredCount = "0";
    private String unexpiredProfit = "0";
    private String unexpiredCost = "0.000";
    int expiredLoaded = 0;// 是否已加载过已到期，用于tab切换时避免重复加载
    
    private ListView expiredListView;
    private boolean customDateRange = false;// 是否使用筛选页返回的日期范围
    /**
     * Keys for the expired row layout, paired by index with the eight view ids in
     * expiredColumnIds.
     */
    private String[] expiredColumnKeys = { "StkDays",
                                          "StkCode",
                                          "Capital",
                                          "Profit",
                                          "StartDate",
                                          "EndDate",
                                          "Fee",
                                          "IntRate" };
    
    private int[] expiredColumnIds = {
                                      MainActivity
                                              .getResourceId(
                                                             "xct_lthj_rrcb_id_query_expired_lview_item_tview_stockname", "id"),
                                      MainActivity
                                              .getResourceId(
                                                             "xct_lthj_rrcb_id_query_expired_lview_item_tview_stockcode", "id"),
                                      MainActivity
                                              .getResourceId(
                                                             "xct_lthj_rrcb_id_query_expired_lview_item_iview_more", "id"),
                                      MainActivity
                                              .getResourceId(
                                                             "xct_lthj_rrcb_id_query_expired_lview_item_tview_marketKey", "id"),
                                      MainActivity
                                              .getResourceId(
                                                             "xct_lthj_rrcb_id_query_expired_lview_item_tview_costprice", "id"),
                                      MainActivity
                                              .getResourceId(
                                                             "xct_lthj_rrcb_id_query_expired_lview_item_tview_currentprice", "id"),
                                      MainActivity
                                              .getResourceId(
                                                             "xct_lthj_rrcb_id_query_expired_lview_item_tview_count", "id"),
                                      MainActivity
                                              .getResourceId(
                                                             "xct_lthj_rrcb_id_query_expired_lview_item_tview_profitloss", "id") };
    /**
     * Expired summary strings, reset to zero text whenever a new filter range is applied or a
     * request fails.
     */
    private String expiredCount = "0";
    String expiredProfit = "0.000";
    private Handler handler;
    DialogHelper errorDialogHelper;
    
    Handler refreshHandler = new RRCBUpdateHandler(this);
    /**
     * Set in onCreate so that the first onResume skips a request that selectTab(1) has already
     * sent.
     */
    private boolean skipResume = false;
    /**
     * Default sort is by EndDate with order "2", which matches the fourth option the filter screen
     * is offered.
     */
    private String sortSign = "EndDate";
    private String sortOrder = "2";
    /**
     * Range actually sent with ProfitQuery; onCreate fills it as the first of the month through
     * today in yyyy-MM-dd, and later filter results replace it with dash-free yyyyMMdd.
     */
    String requestStartDate = "";
    String requestEndDate = "";
    private String zeroText = "0";
    Handler shareHandler = new RRCBDismissHandler(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored entirely, so neither the filter result nor the Weibo
        // authorization callback is handled in that case.
        if (data != null) {
            // Request code 100 is the one onClick uses to start the filter screen.
            if (100 == requestCode)
            {
                Bundle extra = null;
                extra = data.getExtras();
                if (extra != null) {
                    // Marks the range as user-chosen so the totals and empty-list texts show the
                    // dates, and clears the loaded flag so requestExpired will send again.
                    customDateRange = true;
                    expiredLoaded = 0;
                    LthjArrayList sortBy_lay = (LthjArrayList) extra.getParcelable("sortType");
                    // Only the first entry of the returned sort list is used, and it overwrites
                    // both sortSign and sortOrder.
                    if (sortBy_lay != null && sortBy_lay.size() > 0) {
                        Map map = (Map) sortBy_lay.get(0);
                        sortSign = (String) map.get("sortSign");
                        sortOrder = (String) map.get("sort");
                    }
                    String dateType1 = extra.getString("sDateType");
                    if (!TextUtils.isEmpty(dateType1)) {
                        dateType = dateType1;
                    }
                    String startDateTmp = extra.getString("mdStartDate");
                    String endDateTmp = extra.getString("mdEndDate");
                    // An empty returned date keeps the previous custom date; only when none was
                    // ever set does it fall back to the current request date.
                    if (!TextUtils.isEmpty(startDateTmp)) {
                        startDate = startDateTmp;
                    }
                    else if (startDate == null) {
                        startDate = requestStartDate;
                    }
                    if (!TextUtils.isEmpty(endDateTmp)) {
                        endDate = endDateTmp;
                    }
                    else if (endDate == null) {
                        endDate = requestEndDate;
                    }
                    // Strips dashes for the request, e.g. "yyyy-MM-dd" becomes "yyyyMMdd";
                    // startDate and endDate keep their original form for display.
                    requestStartDate = startDate.replaceAll("-", "");
                    requestEndDate = endDate.replaceAll("-", "");
                    expiredCount = "0";
                    expiredProfit = "0.000";
                    showExpiredTotals();
                    // This request is only sent if the expired tab is current, because
                    // requestExpired checks currentTab.
                    requestExpired(RequestType2.clickRequestType, expiredPullView);
                }
            }
            else
            {
                // 新浪微博授权回调
                if (WeiboManager.getInstance().getSsoHandler() != null) {
                    WeiboManager.getInstance().getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
                }
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // The refresh icon reloads only the visible tab; the expired tab reloads only while
        // expiredLoaded is 0.
        if (v == titleLayout.getRefreshIcon()) {
            if (1 == currentTab) {
                requestUnexpired(RequestType2.clickRequestType, unexpiredPullView);
            }
            else if (2 == currentTab) {
                requestExpired(RequestType2.clickRequestType, expiredPullView);
            }
        }
        else if (v == titleLayout.getRightButton()) {
            
            // Sends the current date mode, dates and four sort options to the filter screen; the
            // reply comes back in onActivityResult under request code 100.
            Intent intent = new Intent(this, ScreenActiv.class);
            Bundle bundle = new Bundle();
            bundle.putString("sDateType", dateType);
            // Custom dates are passed on only in "MyDefinition" mode and only once both have been
            // set by an earlier filter result.
            if ("MyDefinition".equals(dateType) && endDate != null && startDate != null) {
                bundle.putString("mdStartDate", startDate);
                bundle.putString("mdEndDate", endDate);
            }
            bundle.putString("sortTitle", "排序");
            
            LthjArrayList mapArrayList = new LthjArrayList((byte) 0);
            Map map = new HashMap<>();
            map.put(ScreenActiv.mapKeys[0], "开始日由近到远");
            map.put("sortSign", "BeginDate");
            map.put("sort", "1");
            // Each option gets the arrow icon if its sortSign and sort pair equals the current
            // sortSign and sortOrder, otherwise the empty icon, so at most one option is marked.
            if (matchesSort("sortSign", "sort", map, sortSign, sortOrder)) {
                
                map.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            }
            else {
                map.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            }
            mapArrayList.add(map);
            
            map = new HashMap<>();
            map.put(ScreenActiv.mapKeys[0], "开始日由远到近");
            map.put("sortSign", "BeginDate");
            map.put("sort", "2");
            if (matchesSort("sortSign", "sort", map, sortSign, sortOrder)) {
                map.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            }
            else {
                map.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            }
            mapArrayList.add(map);
            
            map = new HashMap<>();
            map.put(ScreenActiv.mapKeys[0], "到期日由近到远");
            map.put("sortSign", "EndDate");
            map.put("sort", "1");
            if (matchesSort("sortSign", "sort", map, sortSign, sortOrder)) {
                map.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            }
            else {
                map.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            }
            mapArrayList.add(map);
            
            map = new HashMap<>();
            map.put(ScreenActiv.mapKeys[0], "到期日由远到近");
            map.put("sortSign", "EndDate");
            map.put("sort", "2");
            if (matchesSort("sortSign", "sort", map, sortSign, sortOrder)) {
                map.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            }
            else {
                map.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            }
            mapArrayList.add(map);
            
            bundle.putParcelable("sortType", mapArrayList);
            
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
            
        }
        else if (v == unexpiredTab) {
            // Tab number 1 pairs with pager item 0 and tab 2 with item 1, following the order the
            // views were added in onCreate.
            currentTab = 1;
            unexpiredTab.setChecked(true);
            expiredTab.setChecked(false);
            
            viewPager.setCurrentItem(0);
        }
        else if (v == expiredTab) {
            currentTab = 2;
            unexpiredTab.setChecked(false);
            expiredTab.setChecked(true);
            
            viewPager.setCurrentItem(1);
        }
        else if (v == shareButton) {
            // The image work runs on a new thread so the file copy stays off the UI thread.
            Thread cacheImage = new Thread(new RRCBCacheImageTask(this));
            cacheImage.start();
        }
    }
    
    /**
     * Hides the rate row and fills the summary for the expired tab: with a custom range the text
     * names the trimmed start and end dates, otherwise it reports the current month.
     */
    final void showExpiredTotals() {
        intRateLayout.setVisibility(View.GONE);
        
        if (customDateRange) {
            String startDateTmp = trimYear(startDate);
            String endDateTmp = trimYear(endDate);
            totalCountView.setText(startDateTmp + "到" + endDateTmp + "共" + expiredCount + "条记录");
        }
        else {
            totalCountView.setText("本月共" + expiredCount + "条记录");
        }
        profitLabel.setText("总收益:");
        profitValue.setText(expiredProfit);
    }
    
    /**
     * 去掉日期中的年份，修改显示格式
     */
    private static String trimYear(String date) {
        // Only a 10-character date loses its first five characters, so "yyyy-MM-dd" becomes
        // "MM-dd"; any other length is returned unchanged.
        StringBuffer sb = new StringBuffer(date);
        return date.length() == 10 ? sb.delete(0, 5).toString() : sb.toString();
    }
    
    /**
     * Resets the title bar for the unexpired tab by showing refresh and hiding the filter button,
     * and requests data only when tabIndex equals currentTab.
     */
    private void selectTab(int tabIndex) {
        unexpiredTab.setChecked(true);
        expiredTab.setChecked(false);
        titleLayout.setRefreshVisibility(View.VISIBLE);
        titleLayout.setRightButtonVisibility(View.GONE);
        
        Context skinContext = SkinManager.getInstance().getSkinContext();
        Resources skinResources = skinContext.getResources();
        // Both tabs get the same skin colour resource.
        unexpiredTab.setTextColor(skinResources.getColor(MainActivity
                .getResourceId("xct_lthj_color_font_button_white", "color")));
        expiredTab.setTextColor(skinResources.getColor(MainActivity
                .getResourceId("xct_lthj_color_font_button_white", "color")));
        
        showUnexpiredTotals();
        if (tabIndex == currentTab) {
            requestUnexpired(RequestType2.clickRequestType, unexpiredPullView);
        }
    }
    
    /**
     * 按Name和value的顺序比较map中两个key对应的value值是否完全匹配
     */
    private static boolean matchesSort(String firstKey, String secondKey, Map map, String firstValue, String secondValue) {
        // Compares with firstValue.equals, so firstValue and secondValue must be non-null; a
        // missing map key simply gives false.
        return firstValue.equals(map.get(firstKey)) && secondValue.equals(map.get(secondKey));
    }
    
    /**
     * A non-empty list fills missing columns with "--" and installs a new adapter; a null or empty
     * list resets the totals and shows errMsg, or a default text when errMsg is empty.
     */
    private void showUnexpiredList(List data, String errMsg) {
        if (data != null && data.size() > 0) {
            showUnexpiredTotals();
            String[] keys = unexpiredColumnKeys;
            if (data != null && keys != null) {
                for (Map<String, String> map : (List<Map<String, String>>) data) {
                    for (int index = 0, keyLength = keys.length; index < keyLength; index++) {
                        String value = map.get(keys[index]);
                        // 第三列由StkDays和EndDate拼接而成
                        if (index == 2) {
                            String first = map.get("StkDays");
                            String second = map.get("EndDate");
                            if (first == null) {
                                map.put("StkDays", "--");
                            }
                            if (second == null) {
                                map.put("EndDate", "--");
                            }
                            value = map.get("StkDays") + map.get("EndDate") + "到";
                            map.put(keys[index], value);
                        }
                        // For columns other than 2, value is the key's original lookup, so only
                        // absent keys are replaced with "--".
                        if (value == null) {
                            map.put(keys[index], "--");
                        }
                    }
                }
            }
            // A new adapter is made on every call, including the second call after the quote reply
            // has added the name and code columns.
            StockListAdapter itemAdapter = new StockListAdapter(this,
                    data, MainActivity.getResourceId("xct_lthj_rrcb_layout_query_unexpired_lview_item", "layout"), unexpiredColumnKeys, unexpiredColumnIds);
            unexpiredListView.setAdapter(itemAdapter);
        }
        else {
            // Unlike the failure path in onResult, the profit text is reset to "0" here, not
            // "0.000".
            unexpiredCount = "0";
            unexpiredProfit = "0";
            unexpiredCost = "0.000";
            showUnexpiredTotals();
            unexpiredPullView.showNoData(this, TextUtils.isEmpty(errMsg) ? "您当前无未到期记录" : errMsg);
        }
    }
    
    private void showUnexpiredTotals() {
        profitLayout.setVisibility(View.VISIBLE);
        intRateLayout.setVisibility(View.VISIBLE);
        
        totalCountView.setText("共" + unexpiredCount + "条未到期");
        profitValue.setText(unexpiredProfit);
        profitLabel.setText("本金:");
        intRateValue.setText(unexpiredCost);
        intRateLabel.setText("收益:");
    }
    
    /**
     * Sends InterestSettleQuery only while the unexpired tab is current; with a pull view the
     * launcher ties the request to that view, otherwise it starts plainly. Any exception is
     * printed and swallowed, so the caller gets no signal that nothing was sent.
     */
    private void requestUnexpired(RequestType2 requestType, PullDownView pullView) {
        try {
            if (1 == currentTab) {
                InterestSettleQuery request = new InterestSettleQuery();
                request.requestType = (requestType);
                request.setQueryType("");
                
                AppSettings appSettings = AppSettings.getInstance();
                appSettings.fillRequest(request);
                if (pullView == null) {
                    RequestLauncher.startRequest(this, request, this, RetryMode.AT_START, true);
                }
                else {
                    RequestLauncher.startRequestWithView(this, request, this, RetryMode.AT_START, true, pullView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds and shows the share dialog with three targets, each with its own click listener, and
     * registers the WeChat helper with the activity before the dialog appears.
     */
    static void showShareDialog(RRCBQueryActivity activity) {
        activity.shareDialog = new Dialog(activity);
        activity.shareDialog.setTitle("分享到");
        View dialogView = LayoutInflater.from(activity).inflate(MainActivity.getResourceId("xct_lthj_share_dialog", "layout"), null);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View wechatView = dialogView.findViewById(MainActivity.getResourceId("xct_lthj_tencentmm", "id"));
        View timelineView = dialogView.findViewById(MainActivity.getResourceId("xct_lthj_timeline", "id"));
        View weiboView = dialogView.findViewById(MainActivity.getResourceId("xct_lthj_weibo", "id"));
        WxShareHelper.getInstance().register(activity);
        wechatView.setOnClickListener(new WeChatShareClickListener(activity));
        timelineView.setOnClickListener(new RRCBWeChatShareClickListener(activity));
        weiboView.setOnClickListener(new RRCBShareClickListener(activity));
        activity.shareDialog.setContentView(dialogView);
        // 弹窗宽度为屏幕宽度的85%
        WindowManager.LayoutParams attributes = activity.shareDialog.getWindow().getAttributes();
        // Casting truncates the width, e.g. a screen 1080 pixels wide gives 918.
        attributes.width = (int) (metrics.widthPixels * 0.85);
        activity.shareDialog.getWindow().setAttributes(attributes);
        activity.shareDialog.show();
    }
    
    // 将assets中的分享图片复制到指定文件
    static void copyShareImage(RRCBQueryActivity activity, File file) throws IOException {
        // Copies the bundled asset in 1024-byte chunks until read returns -1; both streams are
        // closed after the loop, and an IOException is passed to the caller.
        OutputStream output = new FileOutputStream(file);
        InputStream input = activity.getResources().getAssets().open("share_weibo_imag.png");
        byte[] buffer = new byte[1024];
        while (true) {
            int read = input.read(buffer);
            if (read == -1) {
                break;
            }
            output.write(buffer, 0, read);
        }
        output.close();
        input.close();
    }
    
    /**
     * Static bridge so that code holding the activity can reach the private requestUnexpired.
     */
    static void refreshUnexpired(RRCBQueryActivity activity, RequestType2 requestType, PullDownView pullView) {
        activity.requestUnexpired(requestType, pullView);
    }
    
    /**
     * Same pattern as showUnexpiredList, but with no composed column: each absent key becomes
     * "--", and the empty-list text names the custom range when one is active, otherwise the
     * current month.
     */
    private void showExpiredList(List data, String errMsg) {
        if (data != null && data.size() > 0) {
            showExpiredTotals();
            String[] keys = expiredColumnKeys;
            if (data != null && keys != null) {
                for (Map<String, String> map : (List<Map<String, String>>) data) {
                    for (int index = 0, keyLength = keys.length; index < keyLength; index++) {
                        if (map.get(keys[index]) == null) {
                            map.put(keys[index], "--");
                        }
                    }
                }
            }
            StockListAdapter itemAdapter = new StockListAdapter(this,
                    data, MainActivity.getResourceId("xct_lthj_rrcb_layout_query_expired_lview_item", "layout"), expiredColumnKeys, expiredColumnIds);
            
            expiredListView.setAdapter(itemAdapter);
        }
        else {
            expiredCount = "0";
            expiredProfit = "0.000";
            showExpiredTotals();
            if (customDateRange) {
                String startDateTmp = trimYear(startDate);
                String endDateTmp = trimYear(endDate);
                expiredPullView.showNoData(this, TextUtils.isEmpty(errMsg) ? startDateTmp + "到" + endDateTmp + "无已到期记录" : errMsg);
            }
            else {
                expiredPullView.showNoData(this, TextUtils.isEmpty(errMsg) ? "本月无已到期记录" : errMsg);
            }
        }
    }
    
    /**
     * Sends ProfitQuery only when expiredLoaded is 0 and the expired tab is current, so page
     * switches and taps do not refetch once a reply has succeeded. The sort and date fields come
     * from the shared state set by onCreate and the filter result.
     */
    private void requestExpired(RequestType2 requestType, PullDownView pullView) {
        try {
            if (0 == expiredLoaded && 2 == currentTab) {
                ProfitQuery request = new ProfitQuery();
                request.requestType = (requestType);
                request.setStkType("");
                request.setSortId(sortSign);
                request.setSortDir(sortOrder);
                // 上送的日期格式为yyyyMMdd
                String startDateTmp = requestStartDate.replaceAll("-", "");
                String endDateTmp = requestEndDate.replaceAll("-", "");
                request.setBeginDate(startDateTmp);
                request.setEndDate(endDateTmp);
                
                AppSettings appSettings = AppSettings.getInstance();
                appSettings.fillRequest(request);
                if (pullView == null) {
                    RequestLauncher.startRequest(this, request, this, RetryMode.AT_START, true);
                }
                else {
                    RequestLauncher.startRequestWithView(this, request, this, RetryMode.AT_START, true, pullView);
                }
            }
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }
    
    static void switchToUnexpired(RRCBQueryActivity activity, int tabIndex) {
        activity.selectTab(tabIndex);
    }
    
    static void refreshExpired(RRCBQueryActivity activity, RequestType2 requestType, PullDownView pullView) {
        activity.requestExpired(requestType, pullView);
    }
    
    /**
     * Clears the loaded flag so the next requestExpired sends again; it always returns 0.
     */
    static int resetExpiredLoaded(RRCBQueryActivity activity) {
        activity.expiredLoaded = 0;
        return 0;
    }
    
    /**
     * Mirrors selectTab for the expired page: hides refresh, shows the filter button, shows
     * expired totals and requests only when tabIndex equals currentTab.
     */
    static void switchToExpired(RRCBQueryActivity activity, int tabIndex) {
        activity.expiredTab.setChecked(true);
        activity.unexpiredTab.setChecked(false);
        activity.titleLayout.setRefreshVisibility(View.GONE);
        activity.titleLayout.setRightButtonVisibility(View.VISIBLE);
        
        Resources skinResources = SkinManager.getInstance().getSkinContext().getResources();
        activity.expiredTab.setTextColor(skinResources.getColor(MainActivity
                .getResourceId("xct_lthj_color_font_button_white", "color")));
        activity.unexpiredTab.setTextColor(skinResources.getColor(MainActivity
                .getResourceId("xct_lthj_color_font_button_white", "color")));
        
        activity.showExpiredTotals();
        if (tabIndex == activity.currentTab) {
            activity.requestExpired(RequestType2.clickRequestType, activity.expiredPullView);
        }
    }
    
    // 已授权则进入新浪微博发送页，否则先授权
    static void shareToWeibo(RRCBQueryActivity activity) {
        // The image is expected at cache.png in the cache directory, the file the background copy
        // prepares.
        String imagePath = activity.getCacheDir() + "/cache.png";
        WeiboManager weiboManager = WeiboManager.getInstance();
        // With a valid session, the day count between the request dates and the expired total are
        // put into the post text and the send screen opens; otherwise authorization starts, with
        // shareHandler and the error dialog helper passed to the callback.
        if (weiboManager.getAccessToken().isSessionValid()) {
            String days = "";
            try {
                String beginText = activity.requestStartDate.replaceAll("-", "");
                String endText = activity.requestEndDate.replaceAll("-", "");
                // The request dates may still hold dashes from onCreate, so they are stripped
                // before parsing as yyyyMMdd.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(beginText));
                long beginMillis = calendar.getTimeInMillis();
                calendar.setTime(format.parse(endText));
                // 86400000 ms is one day, so the whole-day difference is taken. For example, from
                // the 1st to the 15th gives 14. Both dates are parsed as yyyyMMdd, and if
                // parsing fails, days stays empty.
                days = String.valueOf((calendar.getTimeInMillis() - beginMillis) / 86400000L);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity, SendActivity.class);
            intent.putExtra("path", imagePath);
            // The post text is fixed text with days and activity.expiredProfit inserted, so an
            // empty days value still produces a post.
            intent.putExtra("content",
                    "\u6211\u5728\u793a\u4f8b\u7406\u8d22\u6295\u8d44\u4e86\u56fd\u503a\u9006\u56de\u8d2d\u4e1a\u52a1\u201c\u6211\u8981\u653e\u8d37\u201d\uff0c"
                    + days + "\u5929\u5185\u83b7\u5f97\u5229\u606f" + activity.expiredProfit
                    + "\u5143\u30021000\u5143\u5373\u53ef\u53c2\u4e0e\uff0c\u591a\u79cd\u671f\u9650\u53ef\u9009\u3002\u4f60\u7684\u95f2\u94b1\u8fd8\u653e\u5728\u94f6\u884c\u5361\u5417\uff1f\u4e0d\u5982\u5c1d\u8bd5\u4e00\u4e0b\u8fd9\u4e2a\u5427\uff01");
            activity.startActivity(intent);
        }
        else {
            weiboManager.getSsoHandler().authorize(new WeiboAuthCallback(activity, activity.shareHandler, activity.errorDialogHelper), null);
        }
    }
    
    @Override
    public final void initialize(Context skinContext) {
        Resources skinResources = skinContext.getResources();
        titleLayout.setBackgroundDrawable(skinResources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_title_back", "drawable")));
        tabGroup.setBackgroundDrawable(skinResources.getDrawable(MainActivity.getResourceId("xct_lthj_title_btn_bg", "drawable")));
        unexpiredTab.setBackgroundDrawable(skinResources.getDrawable(MainActivity.getResourceId("xct_lthj_radio_btn", "drawable")));
        expiredTab.setBackgroundDrawable(skinResources.getDrawable(MainActivity.getResourceId("xct_lthj_radio_btn", "drawable")));
        filterButton.setBackgroundDrawable(skinResources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_button", "drawable")));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MainActivity.getResourceId("xct_lthj_rrcb_layout_query_viewpager", "layout"));
        expiredLoaded = 0;
        skipResume = true;
        customDateRange = false;
        // Sets the default range: today as yyyy-MM-dd, with the start made from its first eight
        // characters ("yyyy-MM-") plus "01", giving the first of the month.
        requestEndDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        requestStartDate = requestEndDate.substring(0, 8) + "01";
        errorDialogHelper = new DialogHelper(this);
        handler = new Handler();
        viewPager = (ViewPager) findViewById(MainActivity.getResourceId("xct_lthj_id_guide_viewpager", "id"));
        
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both pages inflate the same layout, so their view ids repeat, and each page's views are
        // looked up from its own root.
        unexpiredView = inflater.inflate(MainActivity.getResourceId("xct_lthj_rrcb_layout_query", "layout"), null);
        unexpiredContainer = (LinearLayout) unexpiredView.findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_container", "id"));
        unexpiredPullView = (PullDownView) unexpiredView.findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_lview", "id"));
        // Each pull view gets its own refresh listener, one per tab.
        unexpiredPullView.setRefreshListener(new RRCBQueryPullDownListener(this));
        unexpiredPullView.setResources(SkinManager.getInstance().getSkinContext().getResources());
        unexpiredListView = unexpiredPullView.getListView();
        unexpiredListView.setFooterDividersEnabled(false);
        Drawable drawable = getResources().getDrawable(android.R.drawable.divider_horizontal_bright);
        unexpiredListView.setDivider(drawable);
        
        expiredView = inflater.inflate(MainActivity.getResourceId("xct_lthj_rrcb_layout_query", "layout"), null);
        expiredContainer = (LinearLayout) expiredView.findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_container", "id"));
        expiredPullView = (PullDownView) expiredView.findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_lview", "id"));
        expiredPullView.setRefreshListener(new RRCBQueryRefreshListener(this));
        expiredPullView.setResources(SkinManager.getInstance().getSkinContext().getResources());
        expiredListView = expiredPullView.getListView();
        expiredListView.setFooterDividersEnabled(false);
        Drawable drawable1 = getResources().getDrawable(android.R.drawable.divider_horizontal_bright);
        expiredListView.setDivider(drawable1);
        
        shareButton = findViewById(MainActivity.getResourceId("xct_lthj_share", "id"));
        shareButton.setOnClickListener(this);
        // The share button and share icon start hidden.
        shareButton.setVisibility(View.GONE);
        
        // List order fixes pager positions: unexpired at 0, expired at 1.
        ArrayList<View> list = new ArrayList<View>();
        list.add(unexpiredView);
        list.add(expiredView);
        titleLayout = (RRCBTitleRLayout) findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_title_rlayout", "id"));
        titleLayout.showTabGroup();
        titleLayout.setRefreshVisibility(View.VISIBLE);
        titleLayout.setRefreshClickListener(this);
        
        tabGroup = titleLayout.getTabGroup();
        unexpiredTab = titleLayout.getRadioFirst();
        expiredTab = titleLayout.getRadioSecond();
        unexpiredTab.setText("未到期");
        expiredTab.setText("已到期");
        
        unexpiredTab.setOnClickListener(this);
        expiredTab.setOnClickListener(this);
        
        filterButton = titleLayout.getRightButton();
        titleLayout.setRightButtonText("筛选");
        titleLayout.setRightButtonClickListener(this);
        
        intRateLayout = (LinearLayout) findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_total_intrate_llayout", "id"));
        profitLayout = (LinearLayout) findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_total_profit_llayout", "id"));
        
        totalCountView = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_rrcb_id_query_total_count", "id"));
        profitLabel = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_rrcb_id_query_total_profitkey", "id"));
        profitValue = (TextView) findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_total_profitvalue", "id"));
        intRateLabel = (TextView) findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_total_intratekey", "id"));
        intRateValue = (TextView) findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_total_intratevalue", "id"));
        
        shareIcon = (ImageView) findViewById(MainActivity
                .getResourceId("xct_lthj_rrcb_id_query_total_share", "id"));
        shareIcon.setVisibility(View.INVISIBLE);
        
        RRCBPagerAdapter adapter = new RRCBPagerAdapter(this, list);
        // The page listener is attached before the adapter is set.
        viewPager.setOnPageChangeListener(new RRCBQueryPageListener(this));
        viewPager.setAdapter(adapter);
        
        initialize(SkinManager.getInstance().getSkinContext());
        
        SkinManager.getInstance().getSkinContext().getResources();
        // Sets currentTab to 1 before selectTab(1) so that tabIndex matches and the first
        // unexpired request is sent from here.
        currentTab = 1;
        selectTab(1);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads unexpired data on later resumes; the first resume after onCreate, or any resume
        // on the expired tab, only clears skipResume.
        if (1 == currentTab && !skipResume) {
            requestUnexpired(RequestType2.otherRequestType, unexpiredPullView);
        }
        else {
            skipResume = false;
        }
    }
    
    @Override
    public final void onResult(BaseMessage msg) {
        if (msg instanceof InterestSettleQuery) {
            
            InterestSettleQuery query = (InterestSettleQuery) msg;
            
            // A non-zero resCode zeroes the unexpired totals and passes errMsg to onKeyedResult,
            // which either shows a network dialog or an empty list.
            if (query.resCode != 0) {
                unexpiredCount = "0";
                unexpiredProfit = "0.000";
                unexpiredCost = "0.000";
                onKeyedResult(query.errMsg, msg);
            }
            else {
                // The list is shown at once, before the quote data arrives, and shown again when
                // QuoteQuery replies.
                unexpiredCount = query.getCounter();
                unexpiredProfit = query.getCapitalAll();
                unexpiredCost = query.getProfitAll();
                
                showUnexpiredList(query.getRecords(), null);
                // 根据合约代码查询行情，补充名称和代码列
                List records_1 = query.getRecords();
                if (records_1 != null && records_1.size() > 0) {
                    StringBuffer strBuffer = new StringBuffer("");
                    List<Map<String, String>> records = records_1;
                    for (Map<String, String> map_1 : records) {
                        String tmp1 = map_1.get("EndDate");
                        String tmp2 = map_1.get("FullDate");
                        // Each quote key is characters 2-3 of FullDate, then EndDate without
                        // dashes, then "_0", each followed by a comma. For example, "ab" and
                        // "1-2-3" give "ab123_0,". This needs FullDate to have at least 4
                        // characters and EndDate to be present.
                        strBuffer.append(tmp2.substring(2, 4) + tmp1.replaceAll("-", "") + "_0" + ",");
                    }
                    if (!TextUtils.isEmpty(strBuffer.toString())) {
                        // Removes the trailing comma so the keys are separated by commas only.
                        strBuffer.deleteCharAt(strBuffer.toString().length() - 1);
                        String strParam = strBuffer.toString();
                        
                        QuoteQuery request = new QuoteQuery();
                        request.queryParam = strParam;
                        // The record maps are attached to the request so the reply can write the
                        // new columns into the same maps.
                        request.setKeys(records);
                        try {
                            RequestLauncher.startRequest(this, request, this, RetryMode.AT_START, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                    }
                }
            }
        }
        else if (msg instanceof QuoteQuery) {
            QuoteQuery quoteQuery = (QuoteQuery) msg;
            // 拼接name和code显示
            List records_1 = quoteQuery.getKeys();
            // The reply vector holds two values per record: element 2i goes to "COL_1" and element
            // 2i+1 to "COL_2", so it must hold at least twice as many entries as there are
            // records.
            Vector vector_sub = quoteQuery.records;
            int length = records_1.size();
            vector_sub.size();
            for (int i = 0; i < length; i++) {
                Map<String, String> map = (Map<String, String>) records_1.get(i);
                String colVal2 = (String) vector_sub.elementAt(i * 2);
                String colVal1 = (String) vector_sub.elementAt(i * 2 + 1);
                // 向原有列表添加两列
                map.put(unexpiredColumnKeys[0], colVal1);
                map.put("COL_1", colVal2);
            }
            showUnexpiredList(records_1, null);
        }
        else if (msg instanceof ProfitQuery) {
            ProfitQuery query = (ProfitQuery) msg;
            // Failure clears the loaded flag so a later refresh or tab switch retries.
            if (query.resCode != 0) {
                expiredLoaded = 0;
                expiredCount = "0";
                expiredProfit = "0.000";
                onKeyedResult(query.errMsg, msg);
                
            }
            else {
                // Success marks the expired list as loaded, which blocks further ProfitQuery sends
                // until a filter result, a failure or resetExpiredLoaded clears the flag.
                expiredLoaded = 1;
                expiredCount = query.getCounter();
                expiredProfit = query.getProfitAll();
                showExpiredTotals();
                showExpiredList(query.getRecords(), null);
            }
        }
    }
    
    @Override
    public final void onKeyedResult(String errorMsg, BaseMessage message) {
        // Any message containing "408" is treated as a network error and gets a dialog, leaving
        // the lists untouched; errorMsg must be non-null.
        if (errorMsg.contains("408")) {
            errorDialogHelper.showNetworkErrorDialog(errorMsg, null);
        }
        else {
            // Other errors appear as the empty-list text of the tab that is current now, which may
            // differ from the tab whose request failed.
            if (1 == currentTab) {
                showUnexpiredList(null, errorMsg);
            }
            else if (2 == currentTab) {
                showExpiredList(null, errorMsg);
            }
        }
    }
    
}
