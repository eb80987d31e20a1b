/*
 * Shows two account statement lists, 资金流水 (capital flow) and 交割单 (delivery order), as two pages of
 * a ScrollLayout, each holding a pull-down list, with a shared bottom status line. onCreate builds
 * the views, sets both tabs' date ranges to the week ending today, checks the capital flow tab and
 * applies the skin. The filter button opens ScreenActiv with request code 100, passing the checked
 * tab's current date, sort and income settings; onActivityResult writes the returned choices into
 * that tab's fields and calls loadData. loadData sends a CapitalFlowQuery or DealRecordRequest
 * through RequestLauncher with this activity as the callback, and onResult or onKeyedResult then
 * fills or empties the lists and the status texts.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvevia.BaseMessage;
import norvevia.adapter.MapSimpleAdapter;
import norvevia.exch.request.CapitalFlowQuery;
import norvevia.exch.request.DealRecordRequest;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.ScrollLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * Acts as its own click, touch and request-result listener, so the request callbacks below run on
 * this instance and read whichever tab is checked when they arrive.
 */
public class EnVReActiv extends MainActivity implements View.OnClickListener, View.OnTouchListener, ResultCallback
{
    /** 标题的筛选按钮 */
    private Button        filterButton;
    /** 标题内容 */
    private MTTitleRLayout titleLayout;
    /** 资金流水 */
    public RadioButton  capitalFlowRadio;
    /** 交割单 */
    public RadioButton  deliveryOrderRadio;
    private LinearLayout  tabLayout;
    private RadioGroup    tabGroup;
    /**
     * Source of the colours and drawables used in onResult and by the pull views; it is the skin
     * context when loginType is "0" and the host context otherwise, and initialize recomputes it
     * on every skin change.
     */
    Context skinContext;
    /**
     * Both page views are inflated from the same list layout, so their inner views share ids and
     * must be looked up through the page view rather than the activity.
     */
    View capitalFlowView;
    View deliveryOrderView;

    /**
     * Set in onCreate to the newest instance; onResult passes it as the adapter context and
     * onKeyedResult passes it to showNoData.
     */
    public static EnVReActiv instance          = null;

    /**
     *    字符串的拼接
     */
    StringBuilder           dateBuilder       = new StringBuilder();
    ListView capitalFlowList;
    ListView deliveryOrderList;
    ScrollLayout scrollLayout;
    PullDownView capitalFlowPullView;
    PullDownView deliveryOrderPullView;
    TextView bottomStateText;
    /**
     * Used only by onKeyedResult, for errors whose message contains "408".
     */
    DialogHelper          requestHelper;

    /**
     * Nine capital-flow row view ids, resolved while the instance is constructed; getResourceId is
     * also called from the static methods below, so it needs no instance. The order matters:
     * onResult picks each text colour by index, white for 1 and 3 to 5 and gray for 0, 2 and the
     * three key labels 6 to 8.
     */
    private int[] capitalFlowViewIds           = {getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney", "id"),getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney_key", "id"),getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount_key", "id"),getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney_key", "id")};


    /** 底部资金流水 */
    TextView  outlayText;
    /**
     * outlayText, betweenText and incomeText together read "X元，收入Y元" on the capital flow tab and
     * are set to empty strings for the delivery tab.
     */
    TextView   betweenText;
    TextView incomeText;

    /**
     * Static, so the last totals outlive this activity; onResult overwrites both from each capital
     * flow response, and onActivityResult resets the shown amounts to "0元" only while both are
     * non-null.
     */
    static String totalOutlay = null;
    static String totalIncome = null;

    /**
     * "MyDefinition" means a custom date range: only then does onClick send capitalCustomStart and
     * capitalCustomEnd to ScreenActiv. Back sets it to null before finishing.
     */
    private String capitalDateType = "MyDefinition";
    /**
     * Custom dates in "yyyy-MM-dd" form, as built by formatDate and as returned by ScreenActiv;
     * onCreate gives them non-null values, and onActivityResult replaces them only with non-empty
     * strings.
     */
    private String capitalCustomStart = null;
    private String capitalCustomEnd = null;
    /** 日期赋值 */
    String capitalStartDate;
    /**
     * Request dates in "yyyyMMdd" form; onActivityResult derives them by stripping dashes from the
     * custom dates, and onResult cuts them to "MM-dd" for the status line, so they need at least
     * six characters.
     */
    String capitalEndDate;

    /** 交割单 */
    private int[] deliveryBankViewIds         = {getResourceId("xct_lthj_transfer_direction", "id"), getResourceId("xct_lthj_transfer_state", "id"), getResourceId("xct_lthj_bankName", "id"), getResourceId("xct_lthj_transfer_money", "id"), getResourceId("xct_lthj_serial_number", "id"), getResourceId("xct_lthj_moneytype", "id"),getResourceId("xct_lthj_bankName_key", "id"),getResourceId("xct_lthj_transfer_money_key", "id"),getResourceId("xct_lthj_serial_number_key", "id"),getResourceId("xct_lthj_moneytype_key", "id")};
    /**
     * Fourteen ids for the delivery security row layout: eight value views (0 to 7), coloured
     * white in onResult, then six key labels (8 to 13), coloured gray.
     */
    private int[] deliverySecurityViewIds     = {getResourceId("xct_lthj_transfer_direction", "id"), getResourceId("xct_lthj_transfer_state", "id"), getResourceId("xct_lthj_bankName", "id"), getResourceId("xct_lthj_transfer_money", "id"), getResourceId("xct_lthj_transfer_time", "id"), getResourceId("xct_lthj_transfer_explain", "id"), getResourceId("xct_lthj_serial_number", "id"), getResourceId("xct_lthj_moneytype", "id"),getResourceId("xct_lthj_bankName_key", "id"),getResourceId("xct_lthj_transfer_money_key", "id"),getResourceId("xct_lthj_transfer_time_key", "id"),getResourceId("xct_lthj_transfer_explain_key", "id"),getResourceId("xct_lthj_serial_number_key", "id"),getResourceId("xct_lthj_moneytype_key", "id")};
    /**
     * Delivery tab counterparts of the capital flow date fields, with the same forms and the same
     * update rules.
     */
    private String deliveryDateType = "MyDefinition";
    private String deliveryCustomStart = null;
    private String deliveryCustomEnd = null;
    /** 日期赋值 */
    String deliveryStartDate;
    String deliveryEndDate;
    private LinearLayout locationLayout;
    private TextView lineText;

    /** 资金流水 */
    List capitalFlowData;
    String[] capitalFlowIds;
    /** 交割单 */
    List deliveryOrderData;
    String[] deliveryOrderIds;
    /**
     * One listener instance is shared by both tab radios, so it receives check changes from either
     * of them.
     */
    private CompoundButton.OnCheckedChangeListener tabCheckListener = new EnVReActivTabChangeListener(this);
    /**
     * Defaults "1" with "DealDate" match the "时间由近到远" option that onClick marks as selected; "-1"
     * for the balance type matches the "所有" income option.
     */
    private String capitalSort="1";
    private String capitalSortSign="DealDate";
    private String capitalBalanceType="-1";
    private String deliverySort="1";
    private String deliverySortSign="DealDate";
    private Handler handler = new EnVReActivNotificationHandler(this);

    /**
     *       解析日期
     */
    private static String formatDate(String date)
    {
        // Accepts only an 8-character string; worked with "12345678", inserting at 4 gives
        // "1234-5678" and inserting at 7, which is shifted by the first dash, gives "1234-56-78".
        // Any other length returns "", and a null argument throws NullPointerException.
        StringBuffer sb=null;
        if(date.length()==8){
             sb = new StringBuffer(date);
            sb.insert(4, "-");
            sb.insert(7, "-");
        }

        return sb==null?"":sb.toString();
    }

    /** 供其他类触发数据加载 */
    static void requestLoad(EnVReActiv activ, PullDownView pullDownView)
    {
        // Static entry point that forwards to the private loadData; with a null pull view,
        // loadData starts the request without attaching it to a list.
        activ.loadData(pullDownView);
    }

    /**
     *       日期往前推一周
     */
    private static String shiftBackWeek(String date)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String result;
        try
        {
            // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week, subtracted from the parsed
            // instant before it is formatted back to "yyyyMMdd".
            long time = dateFormat.parse(date).getTime() - 604800000L;
            result = dateFormat.format(new Date(time));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            // A string that cannot be parsed yields null, and passing that null to formatDate, as
            // onCreate does, throws.
            result = null;
        }
        return result;
    }

    /** 初始化资金流水列表 */
    static void initCapitalFlowList(EnVReActiv activ)
    {
        // Needs capitalFlowView and skinContext, both set in onCreate; the id is looked up inside
        // the page view because both pages carry the same id. The capital flow page gets
        // EnVReActivRefreshSecondListener while the delivery page gets
        // EnVReActivRefreshFirstListener.
        activ.capitalFlowPullView = (PullDownView) activ.capitalFlowView.findViewById(getResourceId("xct_lthj_MyListView", "id"));
        activ.capitalFlowPullView.setRefreshListener(new EnVReActivRefreshSecondListener(activ));
        activ.capitalFlowPullView.setResources(activ.skinContext.getResources());
        activ.capitalFlowList = activ.capitalFlowPullView.getListView();
    }

    /** 初始化交割单列表 */
    static void initDeliveryOrderList(EnVReActiv activ)
    {
        // Needs deliveryOrderView and skinContext from onCreate; deliveryOrderPullView and
        // deliveryOrderList must be set this way before onActivityResult, onResult or
        // onKeyedResult use them.
        activ.deliveryOrderPullView = (PullDownView) activ.deliveryOrderView.findViewById(getResourceId("xct_lthj_MyListView", "id"));
        activ.deliveryOrderPullView.setRefreshListener(new EnVReActivRefreshFirstListener(activ));
        activ.deliveryOrderPullView.setResources(activ.skinContext.getResources());
        activ.deliveryOrderList = activ.deliveryOrderPullView.getListView();
    }

    /**
     * Handles only results that carry data and request code 100, the code onClick uses to start
     * ScreenActiv; the returned settings go to whichever tab is checked at that moment, and the
     * list is then reloaded through its pull view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 100) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String sDateType;
                    String mdStartDate;
                    String mdEndDate;
                    // The capital flow branch reads sortType, incomeType, the date type and both
                    // dates; the delivery branch below reads no incomeType, since onClick sends
                    // none for that tab.
                    if (capitalFlowRadio.isChecked()) {
                        // Only element 0 of the returned sort list is read. Its sortSign and sort
                        // values are stored without a null check, and isSortSelected later calls
                        // equals on them.
                        LthjArrayList sortList = (LthjArrayList) extras.getParcelable("sortType");
                        if (sortList != null)
                        {
                            int sortCount = sortList.size();
                            if (sortCount > 0) {
                                Map firstSort = (Map) sortList.get(0);
                                capitalSortSign = ((String) firstSort.get("sortSign"));
                                capitalSort = ((String) firstSort.get("sort"));
                            }
                        }

                        LthjArrayList incomeList = (LthjArrayList) extras.getParcelable("incomeType");
                        if (incomeList != null && incomeList.size() > 0) {
                            String balanceType = (String) ((Map) incomeList.get(0)).get("balanceType");
                            capitalBalanceType = (balanceType);
                        }
                        sDateType = extras.getString("sDateType");
                        // Empty or missing values leave the previous setting in place, so a
                        // partial result keeps the rest of the filter unchanged.
                        if (!TextUtils.isEmpty(sDateType))
                        {
                            capitalDateType = (sDateType);
                        }
                        mdStartDate = extras.getString("mdStartDate");
                        mdEndDate = extras.getString("mdEndDate");
                        if (!TextUtils.isEmpty(mdStartDate)) {
                            capitalCustomStart = (mdStartDate);
                        }
                        if (!TextUtils.isEmpty(mdEndDate)) {
                            capitalCustomEnd = (mdEndDate);
                        }

                        // The status line shows the new range with 0 records until onResult
                        // replaces it with the real count.
                        String dateRange = capitalCustomStart + "到" + capitalCustomEnd;
                        String stateText = dateRange+"共0条数据, 支出";
                        bottomStateText.setText(stateText);

                        if ((totalOutlay != null) && (totalIncome != null)) {
                            outlayText.setText( "0元");
                            betweenText.setText("，收入");
                            incomeText.setText( "0元");
                        }

                        // The dashes are stripped to get the request form, so "1234-56-78" becomes
                        // "12345678"; both custom dates are non-null because onCreate set them and
                        // only non-empty values replace them.
                        capitalStartDate=(capitalCustomStart.replaceAll("-", ""));
                        capitalEndDate=(capitalCustomEnd.replaceAll("-", ""));
                        loadData(capitalFlowPullView);
                    }
                    else
                    {
                        LthjArrayList sortList = (LthjArrayList) extras.getParcelable("sortType");
                        if (sortList != null)
                        {
                            int sortCount = sortList.size();
                            if (sortCount > 0) {
                                Map firstSort = (Map) sortList.get(0);
                                deliverySortSign= ((String) firstSort.get("sortSign"));
                                deliverySort = ((String) firstSort.get("sort"));
                            }
                        }

                        sDateType = extras.getString("sDateType");
                        if (!TextUtils.isEmpty(sDateType)) {
                            deliveryDateType = sDateType;
                        }

                        mdStartDate = extras.getString("mdStartDate");
                        mdEndDate = extras.getString("mdEndDate");
                        if (!TextUtils.isEmpty(mdStartDate)) {
                            deliveryCustomStart = (mdStartDate);
                        }
                        if (!TextUtils.isEmpty(mdEndDate))
                        {
                            deliveryCustomEnd = mdEndDate;
                        }
                        String dateRange =deliveryCustomStart + "到" + deliveryCustomEnd;
                        String stateText=dateRange+"共0条数据";
                        bottomStateText.setText(stateText);
                        // The delivery tab has no income or outlay totals, so the three amount
                        // texts are cleared.
                        outlayText.setText( "");
                        betweenText.setText( "");
                        incomeText.setText( "");

                        deliveryStartDate=deliveryCustomStart.replaceAll("-", "");
                        deliveryEndDate=(deliveryCustomEnd.replaceAll("-", ""));
                        loadData(deliveryOrderPullView);
                    }
                    if (capitalFlowRadio.isChecked()) {
                        capitalDateType = TextUtils.isEmpty(sDateType) ? capitalDateType : sDateType;
                    }
                    else
                    {
                        deliveryDateType = TextUtils.isEmpty(sDateType) ? deliveryDateType : sDateType;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // No title must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId("xct_lthj_envre_portrait", "layout"));
        // Published before any request starts, since onResult and onKeyedResult use instance as a
        // context.
        instance = this;
        requestHelper = new DialogHelper(EnVReActiv.this);

        // Same choice of skin or host context as in initialize, made here so that the list setup
        // code that reads skinContext sees a value.
        if ("0".equals(AppSettings.getInstance().loginType)) {
        this.skinContext = SkinManager.getInstance().getSkinContext();
        } else {
        this.skinContext = SkinManager.getInstance().getHostContext();
        }

        this.titleLayout = ((MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id")));
        this.titleLayout.setMainTitleText("对账单");
        this.titleLayout.showRightButton();
        this.filterButton = this.titleLayout.getRightButton();
        this.filterButton.setText("筛选");
        this.filterButton.setOnClickListener(this);
        this.capitalFlowRadio = ((RadioButton) findViewById(getResourceId("xct_lthj_radio_button0", "id")));
        this.capitalFlowRadio.setOnCheckedChangeListener(tabCheckListener);
        this.deliveryOrderRadio = ((RadioButton) findViewById(getResourceId("xct_lthj_radio_button1", "id")));
        this.deliveryOrderRadio.setOnCheckedChangeListener(tabCheckListener);
        this.scrollLayout = ((ScrollLayout) findViewById(getResourceId("xct_lthj_MyScroll", "id")));
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, and then attached by the addView calls below at index 0
        // (capital flow) and index 1 (delivery order).
        this.capitalFlowView = inflater.inflate(getResourceId("xct_lthj_listview_portrait", "layout"), null);
        this.capitalFlowView.setTag("CapitalFlow");
        this.deliveryOrderView = inflater.inflate(getResourceId("xct_lthj_listview_portrait", "layout"), null);
        this.deliveryOrderView.setTag("deliveryOrder");

        //给ScrollLayout中加入child view
        this.scrollLayout.addView(this.capitalFlowView, 0);
        this.scrollLayout.addView(this.deliveryOrderView, 1);
        bottomStateText = ((TextView) findViewById(getResourceId("xct_lthj_more_envre_bottome_state", "id")));
        this.outlayText = ((TextView) findViewById(getResourceId("xct_lthj_more_envre_bottom_outlay", "id")));
        betweenText = ((TextView) findViewById(getResourceId("xct_lthj_more_envre_bottom_beetween", "id")));
        incomeText = ((TextView) findViewById(getResourceId("xct_lthj_more_envre_bottom_income", "id")));
        this.tabLayout = ((LinearLayout) findViewById(getResourceId("xct_lthj_linearLayoutTab1", "id")));
        this.lineText = ((TextView) findViewById(getResourceId("xct_lthj_line2", "id")));
        this.locationLayout = ((LinearLayout) findViewById(getResourceId("xct_lthj_location", "id")));
        this.tabGroup = ((RadioGroup) findViewById(getResourceId("xct_lthj_tab_radio", "id")));
        //--- 日期赋值 ---
        Date calendar = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        //资金流水
        capitalEndDate = dateFormat.format(calendar);
        capitalCustomEnd=formatDate(capitalEndDate);
        capitalStartDate=shiftBackWeek(capitalEndDate);
        capitalCustomStart = formatDate(capitalStartDate);
        //交割单
        deliveryEndDate=dateFormat.format(calendar);
        deliveryCustomEnd=formatDate(deliveryEndDate);
        deliveryStartDate=shiftBackWeek(deliveryEndDate);
        deliveryCustomStart=formatDate(deliveryStartDate);



        // Checking the radio fires tabCheckListener if the checked state changes; it is done
        // before initialize so the tab font colours there follow the checked tab.
        this.capitalFlowRadio.setChecked(true);

        initialize(SkinManager.getInstance().getSkinContext());
    }

    /**
     * Re-applies the skin to the tab bar, the title, the filter button, the divider line and both
     * tab radios. For any loginType other than "0" the context argument is replaced by the host
     * context; for "0" the caller's context is used as given.
     */
    @Override
    public final void initialize(Context context)
    {
        if ("0".equals(AppSettings.getInstance().loginType))
        {
           this.skinContext = SkinManager.getInstance().getSkinContext();
        }
        else
        {
            this.skinContext = SkinManager.getInstance().getHostContext();
            context = SkinManager.getInstance().getHostContext();
        }

        // The last argument is 1 only for the font-colour keys in this method and 0 for the
        // background, drawable and line keys.
        applySkinStyle(context, this.tabLayout, "xct_lthj_skin_color_background", "color", 0);
        applySkinStyle(context, this.titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
        applySkinStyle(context, this.filterButton, "xct_lthj_skin_color_font_button_comm", "color", 1);
        applySkinStyle(context, this.filterButton, "xct_lthj_skin_button", "drawable", 0);
        applySkinStyle(context, this.lineText, "xct_lthj_skin_color_lineColor2", "color", 0);
        applySkinStyle(context, this.tabGroup, "xct_lthj_skin_tab_back", "drawable", 0);
        applySkinStyle(context, this.capitalFlowRadio, "xct_lthj_skin_tab_items_back", "drawable", 0);
        applySkinStyle(context, this.deliveryOrderRadio, "xct_lthj_skin_tab_items_back", "drawable", 0);

        // The checked tab gets the tabSelect font colour and the other tab gets the plain tab
        // colour; if neither radio is checked, no font colour is applied to either.
        if (this.capitalFlowRadio.isChecked())
        {
            applySkinStyle(context, this.deliveryOrderRadio, "xct_lthj_skin_color_font_tab", "color", 1);
            applySkinStyle(context, this.capitalFlowRadio, "xct_lthj_skin_color_font_tabSelect", "color", 1);
        }
        else
        {
            if (deliveryOrderRadio.isChecked())
            {
                applySkinStyle(context, this.capitalFlowRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                applySkinStyle(context, this.deliveryOrderRadio, "xct_lthj_skin_color_font_tabSelect", "color", 1);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        view.getId();
        // Only the filter button is acted on; the extras carry the checked tab's settings so that
        // ScreenActiv can show the current choices.
        if (view == this.filterButton)
        {
            Intent filterIntent = new Intent(this, ScreenActiv.class);
            if (capitalFlowRadio.isChecked())
            {
                Bundle filterExtras = new Bundle();
                filterExtras.putString("sDateType", this.capitalDateType);
                //设置自定义的日期
                if ("MyDefinition".equals(this.capitalDateType))
                {
                    if ((this.capitalCustomEnd != null) && (this.capitalCustomStart != null))
                    {
                        filterExtras.putString("mdStartDate", this.capitalCustomStart);
                        filterExtras.putString("mdEndDate", this.capitalCustomEnd);
                    }
                }
                filterExtras.putString("sortTitle", "排序");

                // Each option map holds its label under mapKeys[0], the sortSign and sort values
                // it stands for, and under mapKeys[1] either arrowResId when it equals the current
                // sort or emptyResId otherwise, so exactly the current choice is marked.
                LthjArrayList sortOptions = new LthjArrayList((byte) 0);
                Map dateDescOption = new HashMap();
                dateDescOption.put(ScreenActiv.mapKeys[0], "时间由近到远");
                dateDescOption.put("sortSign", "DealDate");
                dateDescOption.put("sort", "1");

                if (isSortSelected("sortSign","sort",(Map<String, String>) dateDescOption,this.capitalSortSign,this.capitalSort))
                {
                    dateDescOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    dateDescOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }
                sortOptions.add(dateDescOption);

                Map dateAscOption = new HashMap();
                dateAscOption.put(ScreenActiv.mapKeys[0], "时间由远到近");
                dateAscOption.put("sortSign", "DealDate");
                dateAscOption.put("sort", "2");
                if (isSortSelected("sortSign","sort",(Map<String, String>) dateAscOption,this.capitalSortSign,this.capitalSort))
                {
                    dateAscOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    dateAscOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }
                sortOptions.add(dateAscOption);

                Map amountDescOption = new HashMap();
                amountDescOption.put(ScreenActiv.mapKeys[0], "发生金额由高到低");
                amountDescOption.put("sortSign", "OccurMoney");
                amountDescOption.put("sort", "1");
                if (isSortSelected("sortSign","sort",(Map<String, String>) amountDescOption,this.capitalSortSign,this.capitalSort))
                {
                    amountDescOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    amountDescOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }
                sortOptions.add(amountDescOption);

                Map amountAscOption = new HashMap();
                amountAscOption.put(ScreenActiv.mapKeys[0], "发生金额由低到高");
                amountAscOption.put("sortSign", "OccurMoney");
                amountAscOption.put("sort", "2");
                if (isSortSelected("sortSign","sort",(Map<String, String>) amountAscOption,this.capitalSortSign,this.capitalSort))
                {
                    amountAscOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    amountAscOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }
                sortOptions.add(amountAscOption);

                filterExtras.putParcelable("sortType", sortOptions);
                filterExtras.putString("incomeTitle", "收支类型");

                // Income options map "-1" to 所有, "0" to 收入 and "1" to 支出; the one matching
                // capitalBalanceType gets the arrow, and the chosen balanceType is sent as
                // incomeType by loadData.
                LthjArrayList incomeOptions = new LthjArrayList((byte) 0);
                Map allTypesOption = new HashMap();
                allTypesOption.put(ScreenActiv.mapKeys[0], "所有");
                allTypesOption.put("balanceType", "-1");
                if ("-1".equals(this.capitalBalanceType)) {
                    allTypesOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    allTypesOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }
                incomeOptions.add(allTypesOption);

                Map incomeOption = new HashMap();
                incomeOption.put(ScreenActiv.mapKeys[0], "收入");
                incomeOption.put("balanceType", "0");
                if ("0".equals(this.capitalBalanceType))
                {
                    incomeOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    incomeOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }
                incomeOptions.add(incomeOption);

                Map outlayOption = new HashMap();
                outlayOption.put(ScreenActiv.mapKeys[0], "支出");
                outlayOption.put("balanceType", "1");
                if ("1".equals(this.capitalBalanceType))
                {
                    outlayOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    outlayOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }
                incomeOptions.add(outlayOption);

                filterExtras.putParcelable("incomeType", incomeOptions);

                filterIntent.putExtras(filterExtras);
                // Request code 100 is the only code onActivityResult acts on.
                startActivityForResult(filterIntent, 100);
            }
            else if (this.deliveryOrderRadio.isChecked())
            {
                Bundle filterExtras = new Bundle();
                // The date extras go straight onto the intent while the sort list goes into
                // filterExtras; putExtras then merges that bundle into the same intent extras, so
                // ScreenActiv sees the same keys as for the capital flow tab.
                filterIntent.putExtra("sDateType", this.deliveryDateType);
                if ("MyDefinition".equals(this.deliveryDateType))
                {
                    if ((this.deliveryCustomEnd != null) && (this.deliveryCustomStart != null))
                    {
                        filterIntent.putExtra("mdStartDate", this.deliveryCustomStart);
                        filterIntent.putExtra("mdEndDate", this.deliveryCustomEnd);
                    }
                }
                filterExtras.putString("sortTitle", "排序");
                // The delivery tab offers only the two date sorts, with no amount sort and no
                // income type.
                LthjArrayList sortOptions = new LthjArrayList((byte) 0);
                Map dateDescOption = new HashMap();
                dateDescOption.put(ScreenActiv.mapKeys[0],"时间由近到远");
                dateDescOption.put("sortSign", "DealDate");
                dateDescOption.put("sort", "1");
                if (isSortSelected("sortSign","sort",(Map<String, String>) dateDescOption,this.deliverySortSign,this.deliverySort))
                {
                    dateDescOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    dateDescOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }

                sortOptions.add(dateDescOption);

                Map dateAscOption = new HashMap();
                dateAscOption.put(ScreenActiv.mapKeys[0], "时间由远到近");
                dateAscOption.put("sortSign", "DealDate");
                dateAscOption.put("sort", "2");
                if (isSortSelected("sortSign","sort",(Map<String, String>) dateAscOption,this.deliverySortSign,this.deliverySort))
                {
                    dateAscOption.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                }
                else
                {
                    dateAscOption.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                }

                sortOptions.add(dateAscOption);
                filterExtras.putParcelable("sortType", sortOptions);
                filterIntent.putExtras(filterExtras);
                startActivityForResult(filterIntent, 100);
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so the view's normal handling
        // continues.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back clears both date types and finishes. Back and home return true; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (this.capitalDateType != null)
            {
                this.capitalDateType=null;
            }

            if (this.deliveryDateType != null)
            {
                this.deliveryDateType=null;
            }
            finish();
        }
        else if (KeyEvent.KEYCODE_HOME == keyCode)
        {
            // The result of this call is ignored, and the short-circuit in the return below keeps
            // the home key from calling super a second time.
            super.onKeyDown(keyCode, event);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || KeyEvent.KEYCODE_HOME == keyCode || super.onKeyDown(keyCode, event);
    }

    /**
     * Both sign and sort must be non-null, since equals is called on them; null map values simply
     * fail to match. For example, sign "DealDate" with sort "2" matches only the "时间由远到近" option.
     */
    private static boolean isSortSelected(String signKey, String sortKey, Map<String, String> option, String sign, String sort)
    {
        boolean typeFlag=false;
        if ((sign.equals(option.get(signKey))) && (sort.equals(option.get(sortKey))))
        {
            typeFlag=true;
        }
        return typeFlag;
    }

    /**
     * Builds a request from the fields of each checked tab; the two checks are independent, so if
     * both radios were checked both requests would go out.
     */
    private void loadData(PullDownView pullDownView)
    {
        try
        {
            /** 资金流水 */
            if (this.capitalFlowRadio.isChecked())
            {
                // The fields come from the current filter state: the "yyyyMMdd" dates, the sort
                // direction, the sort field and the balance type "-1", "0" or "1".
                CapitalFlowQuery mdCapitalFlow = new CapitalFlowQuery();
                mdCapitalFlow.beginDate = this.capitalStartDate;
                mdCapitalFlow.endDate = this.capitalEndDate;
                mdCapitalFlow.sort = this.capitalSort;
                mdCapitalFlow.sortField = this.capitalSortSign;
                mdCapitalFlow.incomeType = this.capitalBalanceType;

                AppSettings.getInstance().fillRequest(mdCapitalFlow);
                // A null pull view, as passed through requestLoad, sends the request without
                // attaching it to a list view.
                if (pullDownView ==null)
                {
                    RequestLauncher.startRequest(this, mdCapitalFlow, this, RetryMode.AT_START, true);
                }
                else
                {
                    RequestLauncher.startRequestWithView(this, mdCapitalFlow, this, RetryMode.AT_START, true, pullDownView);
                }
            }

            /** 交割单 */
            if (this.deliveryOrderRadio.isChecked())
            {
                DealRecordRequest mdDeliveryOrder = new DealRecordRequest();
                mdDeliveryOrder.beginDate = this.deliveryStartDate;
                mdDeliveryOrder.endDate = this.deliveryEndDate;
                mdDeliveryOrder.sortDir = this.deliverySort;
                mdDeliveryOrder.sortId = this.deliverySortSign;
                AppSettings.getInstance().fillRequest(mdDeliveryOrder);
                if (pullDownView ==null)
                {
                    RequestLauncher.startRequest(this, mdDeliveryOrder, this, RetryMode.AT_START, true);
                }
                else
                {
                    RequestLauncher.startRequestWithView(this, mdDeliveryOrder, this, RetryMode.AT_START, true, pullDownView);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the branch by the message's runtime type; the adapter is rebuilt only when the
     * response has rows, but the bottom status line is rewritten either way.
     */
    @Override
    public final void onResult(BaseMessage baseMessage)
    {
        Resources resources = this.skinContext.getResources();
        if (baseMessage instanceof CapitalFlowQuery) {
            CapitalFlowQuery  capitalFlow=(CapitalFlowQuery)baseMessage;
            if(capitalFlow.dataRows != null) {
                // detailRows sets the record count in the status line, while dataRows supplies the
                // displayed rows and entRecords supplies the direction codes.
                capitalFlowData=capitalFlow.detailRows;

                List rows = capitalFlow.dataRows;

                // entRecords and rows are read at the same index h, so rows must have at least as
                // many entries as entRecords. DirType "1" is rewritten in the displayed row as 收入
                // in red, "0" as 支出 in green, and any other non-empty code as blank in gray.
                int len =capitalFlow.entRecords.size();
                ArrayList listMap_list = new ArrayList( );

                for (int h = 0; h< len; h++) {
                    HashMap capitalFlowDataMap = (HashMap) capitalFlow.entRecords.get(h);
                    HashMap rowColors = new HashMap();
                    Object dir = capitalFlowDataMap.get("DirType");
                    // Every row adds an entry to listMap_list; rows without a DirType keep the
                    // default colours, so the row-colour list matches the data.
                    if(dir != null && !"".equals(dir)){
                        if(dir.equals("1")) {
                            ((HashMap<String,String>) rows.get(h)).put("DirType", "收入");
                            rowColors.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction", "id"), resources.getColor(getResourceId("xct_lthj_color_font_red", "color")));
                            rowColors.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"), resources.getColor(getResourceId("xct_lthj_color_font_red", "color")));
                        }else if(dir.equals("0")){
                            ((HashMap<String,String>) rows.get(h)).put("DirType", "支出");
                            rowColors.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction", "id"), resources.getColor(getResourceId("xct_lthj_color_font_green", "color")));
                            rowColors.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"), resources.getColor(getResourceId("xct_lthj_color_font_green", "color")));
                        }else{
                            ((HashMap<String,String>) rows.get(h)).put("DirType", "");
                            rowColors.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction", "id"), resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
                            rowColors.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"), resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
                        }
                    }
                    // listMap_list index h holds the per-row colours for the direction and state
                    // views of row h.
                    listMap_list.add(rowColors);
                }
                String[] securityItemIds = capitalFlow.securityItemKeys;
                String[] bankItemIds = capitalFlow.bankItemKeys;
                capitalFlowIds = capitalFlow.queryItemKeys;
                // The same capitalflow_items layout and the same view ids are given for both the
                // security keys and the bank keys.
                MapSimpleAdapter adapter =
                        new MapSimpleAdapter(instance , rows,
                                getResourceId("xct_lthj_capitalflow_items", "layout"),
                                securityItemIds, capitalFlowViewIds,
                                getResourceId("xct_lthj_capitalflow_items", "layout"), bankItemIds,
                                capitalFlowViewIds);

                //允许不同字段设置不同的属性
                Map tempMap = new HashMap();
                Map binderMap = new HashMap();
                // Index 1 and indexes 3 to 5 get white text; 0, 2 and the key labels 6 to 8 get
                // gray.
                for(int i=0;i<capitalFlowViewIds.length;i++){
                    if(i==1){
                        binderMap.put(capitalFlowViewIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
                    }else if(i>2&&i<6){
                        binderMap.put(capitalFlowViewIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
                    }else{
                        binderMap.put(capitalFlowViewIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
                    }
                }
                // The item background is a drawable, while the title background and the four line
                // views get colour resource strings.
                tempMap.put(getResourceId("xct_lthj_listView_item_back", "id"),resources.getDrawable(getResourceId("xct_lthj_skin_draw_lview_bg", "drawable")));
                tempMap.put(getResourceId("xct_lthj_listView_topBack", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lview_item_title_black", "color")));
                tempMap.put(getResourceId("xct_lthj_line", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
                tempMap.put(getResourceId("xct_lthj_line2", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
                tempMap.put(getResourceId("xct_lthj_line3", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
                tempMap.put(getResourceId("xct_lthj_line4", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
                tempMap.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction", "id"),resources.getString(getResourceId("xct_lthj_skin_color_query_lview_btn_bg", "color")));
                adapter.getBinder().setTextColors(binderMap);
                adapter.getBinder().setBackgroundColors(tempMap);
                adapter.getBinder().setTextStyles(listMap_list);
                capitalFlowList.setAdapter(adapter);
                capitalFlowList.setOnItemClickListener(new EnVReQueryItemClickListener(this));
            }
            String capitalFlowData_beginStr=capitalStartDate;
            String capitalFlowData_endStr=capitalEndDate;

            // dateBuilder is shared by both branches, so it is emptied after each use; with
            // "12345678", substring(4,6) gives "56" and substring(6) gives "78", producing
            // "56-78".
            dateBuilder.append(capitalFlowData_beginStr.substring(4,6)).append("-").append(capitalFlowData_beginStr.substring(6,capitalFlowData_beginStr.length()));
            String capitalFlowData_begin=dateBuilder.toString();
            dateBuilder.delete(0,dateBuilder.length());

            dateBuilder.append(capitalFlowData_endStr.substring(4,6)).append("-").append(capitalFlowData_endStr.substring(6,capitalFlowData_endStr.length()));
            String capitalFlowData_end=dateBuilder.toString();
            dateBuilder.delete(0,dateBuilder.length());
            // The count is 0 while capitalFlowData is null; otherwise it is the size of the last
            // detailRows assigned.
            String bottomStartStr=capitalFlowData_begin+"到"+capitalFlowData_end+"共"+(capitalFlowData == null ? 0 : capitalFlowData.size())+"条数据"+", 支出";
            this.bottomStateText.setText(bottomStartStr);
            // Both totals are stored in the static fields; when either one is missing, both
            // amounts are shown as "0元".
            totalOutlay = capitalFlow.outlayAmount;
            totalIncome = capitalFlow.incomeAmount;
            if ((totalOutlay != null) && (totalIncome != null))
            {
                this.outlayText.setText(totalOutlay+"元");
                this.betweenText.setText("，收入");
                this.incomeText.setText(totalIncome + "元");
            }
            else {
                this.outlayText.setText("0元");
                this.betweenText.setText("，收入");
                this.incomeText.setText( "0元");
            }
        }
        else if (baseMessage instanceof DealRecordRequest)
        {
            DealRecordRequest deliveryOrder=(DealRecordRequest)baseMessage;
            Map tempMap = new HashMap();
            Map securityBinderMap = new HashMap();
            Map bankBinderMap = new HashMap();
            // Rows come from displayRows, direction codes from records, and the record count from
            // aliasedRecords.
            if (deliveryOrder.displayRows != null) {

                deliveryOrderData=deliveryOrder.aliasedRecords;

                int fieldSize = deliveryOrder.records.size();
                List listMap = deliveryOrder.displayRows;
                ArrayList listMap_list = new ArrayList( );

                // Dir "B" colours the state view red, "S" green, and any other value, including
                // empty or missing, gray, so every record adds one entry to listMap_list.
                for(int i=0;i<fieldSize;i++){
                    Map fieldMap = new HashMap();
                    Object dir = ((HashMap<?, ?>) deliveryOrder.records.get(i)).get("Dir");
                    if(dir != null && !"".equals(dir)){
                        if(dir.equals("B")) {
                            fieldMap.put(getResourceId("xct_lthj_transfer_state", "id"), resources.getColor(getResourceId("xct_lthj_color_font_red", "color")));
                        }else if(dir.equals("S")){
                            fieldMap.put(getResourceId("xct_lthj_transfer_state", "id"), resources.getColor(getResourceId("xct_lthj_color_font_green", "color")));
                        }else{
                            fieldMap.put(getResourceId("xct_lthj_transfer_state", "id"), resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
                        }
                    }else{
                        fieldMap.put(getResourceId("xct_lthj_transfer_state", "id"), resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
                    }
                    listMap_list.add(fieldMap);
                }
                deliveryOrderIds = deliveryOrder.sortAliases;

                // headerAliases are paired with the security layout and its fourteen ids, and
                // headerAliasesAlt with the bank layout and its ten ids.
                String[] bankItemIds = deliveryOrder.headerAliases;
                String[] securityItemIds = deliveryOrder.headerAliasesAlt;
                MapSimpleAdapter adapter =
                        new MapSimpleAdapter(instance , listMap,
                                getResourceId("xct_lthj_deliveryorder_security_items", "layout"),
                                bankItemIds,
                                deliverySecurityViewIds,
                                getResourceId("xct_lthj_deliveryorder_bank_items", "layout"),
                                securityItemIds, deliveryBankViewIds);

                //允许不同字段设置不同的属性

                for(int i=0;i<deliveryBankViewIds.length;i++){
                    if((i!=1)&&(i!=0)){
                        if(i>1&&i<6){
                            bankBinderMap.put(deliveryBankViewIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
                        }else{
                            bankBinderMap.put(deliveryBankViewIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
                        }
                    }else{
                        bankBinderMap.put(deliveryBankViewIds[i],resources.getString(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
                    }
                }
                // Indexes 0 to 7 get white text and 8 to 13 gray, matching the value and key split
                // of deliverySecurityViewIds.
                for(int i=0;i<deliverySecurityViewIds.length;i++){
                    if((i!=1)&&(i!=0)){
                        if(i>1&&i<8){
                            securityBinderMap.put(deliverySecurityViewIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
                        }else{
                            securityBinderMap.put(deliverySecurityViewIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
                        }
                    }else{
                        securityBinderMap.put(deliverySecurityViewIds[i], resources.getString(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
                    }
                }

                tempMap.put(getResourceId("xct_lthj_listView_item_back", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_lview_bg", "drawable")));
                tempMap.put(getResourceId("xct_lthj_listView_topBack", "id"),resources.getDrawable(getResourceId("xct_lthj_skin_draw_lview_top_bg", "drawable")));
                tempMap.put(getResourceId("xct_lthj_line", "id"),resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
                tempMap.put(getResourceId("xct_lthj_line2", "id"),resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
                tempMap.put(getResourceId("xct_lthj_line3", "id"),resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
                tempMap.put(getResourceId("xct_lthj_line4", "id"),resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));

                adapter.getBinder().setTextColors(bankBinderMap);
                adapter.getBinder().setTextColors(securityBinderMap);
                adapter.getBinder().setBackgroundColors(tempMap);
                adapter.getBinder().setTextStyles(listMap_list);
                deliveryOrderList.setAdapter(adapter);
                deliveryOrderList.setOnItemClickListener(new EnVReQueryItemClickListener(this));
            }

            String deliveryOrderData_beginStr=deliveryStartDate;
            String deliveryOrderData_endStr=deliveryEndDate;

            // Uses the same "MM-dd" cutting as the capital flow branch, so deliveryStartDate and
            // deliveryEndDate need at least six characters.
            dateBuilder.append(deliveryOrderData_beginStr.substring(4,6)).append("-").append(deliveryOrderData_beginStr.substring(6,deliveryOrderData_beginStr.length()));
            String deliveryOrderData_begin=dateBuilder.toString();
            dateBuilder.delete(0,dateBuilder.length());

            dateBuilder.append(deliveryOrderData_endStr.substring(4,6)).append("-").append(deliveryOrderData_endStr.substring(6,deliveryOrderData_endStr.length()));
            String deliveryOrderData_end=dateBuilder.toString();
            dateBuilder.delete(0,dateBuilder.length());
            bottomStateText.setText(deliveryOrderData_begin+"到"+deliveryOrderData_end+"共"+(deliveryOrderData == null ? 0 : deliveryOrderData.size())+"条数据");
            // The delivery tab has no income or outlay totals, so the three amount texts are
            // emptied.
            this.outlayText.setText("");
            this.betweenText.setText("");
            this.incomeText.setText("");
        }
    }

    @Override
    public final void onKeyedResult(String errorMessage, BaseMessage response)
    {
        // The handling follows the checked tab, not the request that failed. response is
        // not used.
        if (this.capitalFlowRadio.isChecked())
        {
            // Any message containing the substring "408" opens the network error dialog; any other
            // message is shown on the tab's list through showNoData. A null errorMessage would
            // throw, and when neither tab is checked nothing is shown.
            if (errorMessage.contains("408"))
            {
                this.requestHelper.showNetworkErrorDialog(errorMessage, null);
                return;
            }
            this.capitalFlowPullView.showNoData(instance, errorMessage);
            return;
        }

        if (this.deliveryOrderRadio.isChecked())
        {
            if (errorMessage.contains("408"))
            {
                this.requestHelper.showNetworkErrorDialog(errorMessage, null);
                return;
            }
            this.deliveryOrderPullView.showNoData(instance, errorMessage);
        }
    }


}
