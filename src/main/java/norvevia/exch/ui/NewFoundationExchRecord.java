/*
 * Shows a month-by-month list of fund records (deposits, withdrawals and income) for the user's
 * market accounts. onCreate asks for the current month through RequestLauncher with a
 * MonthlyProfit message. onResult or onKeyedResult then rebuild the list footers and the
 * MonthlyRecordAdapter from the static lists that MonthlyProfit holds. Tapping "more" steps one
 * month back from the last result's begin date, while the filter button sends the current
 * selections to ScreenActiv with request code 100 and onActivityResult turns the answer into a
 * custom-range request. startDate, endDate, customRange and monthCount are shared by these paths,
 * and onDestroy resets the static MonthlyProfit caches.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.MonthlyRecordAdapter;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.exch.request.MonthlyProfit;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.NewFoundationListView;
import norvevia.myview.pullrefresh.PullDownForNewFoundation;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * Fund exchange records list; the filter button works with {@link ScreenActiv}
 */
public class NewFoundationExchRecord extends MainActivity implements
        View.OnClickListener, ResultCallback {
    /**
     * True once a filter result from ScreenActiv is applied and false in the default
     * month-by-month mode; it switches the error text, the footers and the adapter's summary mode.
     */
    public boolean customRange = false;
    private String defaultSort = "0";
    /**
     * Last MonthlyProfit result received in onResult.
     */
    private MonthlyProfit mp;
    private LayoutInflater inflater;
    private MTTitleRLayout titleLayout;//标题是一个加工过的RelativeLayout
    private Button backBtn, screenBtn;
    private NewFoundationListView lv;
    TextView moreText;
    private ImageView imageView;
    PullDownForNewFoundation listView;
    private LinearLayout noDataView;
    TextView noDataTextView;
    /**
     * Number of months loaded so far, copied from MonthlyProfit.seenMonths in onResult and set
     * back to 0 for a new filter. At 0, errors are shown in the list footer instead of a toast,
     * and from 3 the "more" links are disabled.
     */
    private int monthCount = 0;
    View footerView;
    private TextView footerMoreText;
    /**
     * Fund codes for filtered requests, built in onActivityResult from the chosen sort row.
     */
    JSONArray fundCodes;
    /**
     * Range, as yyyyMMdd, of the most recently computed request. currentMonthRange, getDateRange
     * and onActivityResult write it, and messages and the adapter read it.
     */
    String startDate, endDate;
    /**
     * Filter state sent back to ScreenActiv on the next filter tap. sort and sortSign pick which
     * row of buildSortTypeList is marked, and sort "0" is the all-funds row.
     */
    private String sDateType = "MyDefinition", mdStartDate = null, mdEndDate = null, sort = "0",
            sortSign = "DealDate";
    /**
     * Income type code: "0" all, "1" deposits, "2" withdrawals, "3" income, matching the titles
     * set in initiateTitle.
     */
    String balanceType = "0";
    /**
     * Year and month of the last result's begin date. getDateRange uses them, so each "more" tap
     * reaches one month further back.
     */
    private String year, month;

    /**
     * Whether the natural-month mode, rather than manual filtering, is chosen in ScreenActiv; it
     * decides which of ScreenActiv's first two rows is marked.
     */
    private boolean isAuto = true;
    /**
     * Given to the list in month mode; custom ranges set the list's handler to null.
     */
    private Handler handler = new RecordVisibilityHandler(this);

    /**
     * Null until the first successful result. onKeyedResult sets it back to null when nothing is
     * loaded, so the next result builds a fresh adapter.
     */
    private MonthlyRecordAdapter adapter = null;

    private DialogHelper dialogHelper;

    /**
     * Turns a yyyyMMdd string into "MM-dd" for the no-records message: month "03" and day "15"
     * give "03-15". Strings shorter than 8 characters give null.
     */
    private static String extractMonthDay(String busDate) {
        if (busDate.length() < 8) return null;
        int beginIndex = 4;
        int endIndex = 6;
        return busDate.substring(beginIndex, endIndex) + "-"
                + busDate.substring(endIndex, busDate.length());
    }

    /**
     * Wraps each market account's "fundCode" in an object under "StkCode", in account order. No
     * accounts give an empty array, which onClick checks before loading more. The object is
     * appended even when put throws.
     */
    public static JSONArray buildFundCodes() {
        JSONArray jsonArray = new JSONArray();
        List<Map<String, Object>> listMap = AppSettings.getInstance().marketAccounts;
        for (Map<String, Object> map : listMap) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("StkCode", map.get("fundCode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jo);
        }
        return jsonArray;
    }

    /**
     * Each call builds a new MonthlyProfit that shadows the field and fills in its range and
     * income type. It sets the static pendingClear flag just before starting the request, so the
     * flag goes with this request. The first load and load-more pass false, and filter results
     * pass true. Exceptions are only printed.
     */
    void upDateRecords(JSONArray fundCodes, String beginDate, String endDate, String balanceType, Boolean clear) {
        try {
            MonthlyProfit mp = new MonthlyProfit(fundCodes);
            mp.beginDate = beginDate;
            mp.endDate = endDate;
            mp.incomeType = balanceType;
            MonthlyProfit.pendingClear = clear;
            RequestLauncher.startRequest(this, mp, this,
                    RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row matches the current selection only when both its sort sign and its sort value equal
     * the given ones. A missing map value counts as not equal, because equals is called on the
     * argument.
     */
    private static boolean isSameSort(String byKey, String sortKey, Map<String, Object> m2, String sortBySign1, String sort2) {
        return sortBySign1.equals(m2.get(byKey))
                && sort2.equals(m2.get(sortKey));
    }

    /**
     * A missing flag counts as unselected. Otherwise the stored Boolean is compared with autoMode,
     * so a row holding true is selected only in auto mode.
     */
    private static boolean isFlagSelected(String byKey, Map<String, Object> m2, boolean autoMode) {
        return m2.get(byKey) == null ? false : autoMode == (Boolean) m2
                .get(byKey);
    }

    /**
     * Returns the month before the given one as yyyyMMdd strings. For month "01" that is December
     * 1 to 31 of the previous year. For month "03", monthInt is 2 and the calendar index is 1
     * (February), so the range runs from year+"0201" to year+"02" plus February's last day, 28 or
     * 29. Only this second branch also writes startDate and endDate.
     */
    private String[] getDateRange(String year, String month) {
        Calendar cal = Calendar.getInstance();
        // Day 1 is set first so the lenient Calendar cannot roll into the next month when today's
        // day number is larger than the target month's length.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        System.out.println(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        int dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // January needs the year decremented, and December always has 31 days, so this branch does
        // no Calendar lookup.
        if (Integer.parseInt(month) == 1) {
            int yearInt = Integer.parseInt(year) - 1;
            year = yearInt + "";
            return new String[]{
                    year + "12" + "01",
                    year + "12" + "31"};
        } else {
            int monthInt = Integer.parseInt(month) - 1;
            month = monthInt + "";

            cal.set(Calendar.YEAR, Integer.parseInt(year));
            // Calendar months are zero-based, so the previous month number monthInt becomes index
            // monthInt - 1 before its length is read.
            cal.set(Calendar.MONTH, monthInt - 1);
            dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Single-digit months get a leading zero so the result stays eight characters, e.g.
            // "2" becomes "02".
            if (month.length() == 1)
                month = "0" + month;
            startDate = year + month + "01";
            endDate = year + month + dayOfMonth;
            return new String[]{year + month + "01",
                    year + month + dayOfMonth};
        }
    }

    /**
     * Sets the main title from balanceType, and an unknown code leaves the title unchanged.
     * onCreate calls it, and onResume calls it again after a filter may have changed the type.
     */
    private void initiateTitle() {
        if ("0".equals(balanceType))
            titleLayout.setMainTitleText("所有");
        else if ("1".equals(balanceType))
            titleLayout.setMainTitleText("存入");
        else if ("2".equals(balanceType))
            titleLayout.setMainTitleText("取出");
        else if ("3".equals(balanceType))
            titleLayout.setMainTitleText("收益");
    }

    /**
     * Builds the fund rows for ScreenActiv. Row 0 is all funds, with sort "0" and fund code "0".
     * After it comes one row per market account, with sort "1", "2" and so on in account order.
     * Every row uses sortSign "DealDate". The row whose sort equals the current one gets the arrow
     * icon and the rest get the empty icon.
     */
    private LthjArrayList buildSortTypeList() {
        LthjArrayList list = new LthjArrayList((byte) 0);
        Map<String, Object> map = new HashMap<>();
        map.put(ScreenActiv.mapKeys[0], "所有");
        map.put("sortSign", "DealDate");
        map.put("sort", "0");
        map.put("fundCode", "0");
        if (isSameSort("sortSign", "sort", map, sortSign, sort))
            map.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
        else
            map.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
        list.add(map);
        List<Map<String, Object>> listFunds = AppSettings.getInstance().marketAccounts;
        for (int i = 0; i < listFunds.size(); i++) {
            Map<String, Object> m = new HashMap<>();
            Map<String, Object> fund = listFunds.get(i);
            m.put(ScreenActiv.mapKeys[0], fund.get("fundName"));
            m.put("sort", String.valueOf(i + 1));
            m.put("sortSign", "DealDate");
            m.put("fundCode", fund.get("fundCode"));
            if (isSameSort("sortSign", "sort", m, sortSign, sort))
                m.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            else
                m.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            list.add(m);
        }
        return list;
    }

    /**
     * Applies skin drawables from the skin context to the title bar background and the filter
     * button; onCreate calls it once these views exist.
     */
    @Override
    public final void initialize(Context context) {
        this.applySkinStyle(context, this.titleLayout,
                "xct_lthj_skin_draw_title_back", "drawable", 0);
        this.applySkinStyle(context, this.screenBtn, "xct_lthj_skin_button",
                "drawable", 0);
    }

    /**
     * Error path. onClick also calls it directly, with a null message, when there are no fund
     * codes.
     */
    @Override
    public final void onKeyedResult(String errorMessage, BaseMessage msg) {
        // In custom-range mode the message starts with the raw start and end dates, so it shows
        // which range failed.
        if (customRange) errorMessage = startDate + endDate + errorMessage;
        if (listView != null)
            listView.finishRefresh();
        // The no-data footer is removed first so it is not added twice when it is re-added below.
        if (lv.getFooterViewsCount() > 0)
            lv.removeFooterView(noDataView);
        noDataTextView.setText(errorMessage);
        // With no months loaded, the error is shown inside the list: the no-data footer sits over
        // an empty adapter, and the adapter field is dropped so the next success builds a new one.
        // Once months are shown, the list is kept and only a toast appears.
        if (monthCount == 0) {
            lv.addFooterView(noDataView);
            MonthlyRecordAdapter recordAdapter = new MonthlyRecordAdapter(null, null);
            lv.setAdapter(recordAdapter);
            adapter = null;
        } else {
            DialogHelper.showToast(this, errorMessage);
        }
    }

    /**
     * Success path for MonthlyProfit messages; other message types are ignored.
     */
    @Override
    public final void onResult(BaseMessage msg) {
        if (msg instanceof MonthlyProfit) {
            // finishRefresh ends a pull-down when a list adapter is already attached; before the
            // first adapter, only the footer state is reset.
            if (lv.getAdapter() != null)
                listView.finishRefresh();
            else
                listView.resetFooter();
            mp = (MonthlyProfit) msg;
            String countSt = mp.counter;
            try {
                // A counter that is not a number skips every list update below and only prints the
                // exception.
                int counter = Integer.parseInt(countSt);
                // The month count comes from the static set of months MonthlyProfit has seen, not
                // from this response alone.
                monthCount = MonthlyProfit.seenMonths.size();
                // beginDate is yyyyMMdd. Its year and month are kept so the next "more" tap asks
                // for the month before it.
                month = mp.beginDate.substring(4, 6);
                year = mp.beginDate.substring(0, 4);
                // Both footers are removed before they are decided again, so repeated results do
                // not stack them.
                if (lv.getFooterViewsCount() > 0) {
                    lv.removeFooterView(noDataView);
                    lv.removeFooterView(footerView);
                }
                // A zero counter means this request returned no records. Month mode says so for
                // the month, and custom mode names the range as "MM-dd" to "MM-dd".
                if (counter == 0) {
                    if (!customRange) {
                        noDataTextView.setText("本月无流水记录");
                        lv.addFooterView(noDataView);
                    } else {
                        noDataTextView.setText(extractMonthDay(startDate) + "至" + extractMonthDay(endDate) + "无流水记录");
                        lv.addFooterView(noDataView);
                    }
                }
                if (!customRange) {
                    // In month mode, at three months the inline "more" link is disabled and points
                    // the user to the filter. The footer link tests >= 3, so it also stays
                    // disabled from three months on.
                    if (monthCount == 3) {
                        moreText.setText("更多流水请通过筛选查询");
                        moreText.setEnabled(false);
                    } else {
                        moreText.setText("查看更多流水");
                        moreText.setEnabled(true);
                    }
                    if (monthCount >= 3) {
                        footerMoreText.setText("更多流水请通过筛选查询");
                        footerMoreText.setEnabled(false);
                    } else {
                        footerMoreText.setText("查看更多流水");
                        footerMoreText.setEnabled(true);
                    }
                    // The footer is re-added on each month-mode result, and pullState passes the
                    // loaded month count to the list along with the handler.
                    lv.addFooterView(footerView);
                    lv.setHandler(handler);
                    lv.pullState = monthCount;
                } else {
                    if (lv.getFooterViewsCount() > 0) {
                        footerView.setEnabled(false);
                        lv.removeFooterView(footerView);
                    }
                    lv.setHandler(null);
                    lv.pullState = -1;
                    ((LinearLayout) moreText.getParent()).setVisibility(View.GONE);
                }
                // The adapter reads the static MonthlyProfit lists. The first result creates it,
                // and later results swap in the lists and settings and then notify it.
                if (adapter == null) {
                    adapter = new MonthlyRecordAdapter(MonthlyProfit.profitRows, MonthlyProfit.monthlyDeals);
                    adapter.summaryMode = customRange;
                    adapter.startDate = startDate;
                    adapter.endDate = endDate;
                    adapter.summaryType = balanceType;
                    lv.setAdapter(adapter);
                } else {
                    adapter.summaryMode = customRange;
                    adapter.startDate = startDate;
                    adapter.endDate = endDate;
                    adapter.summaryType = balanceType;
                    adapter.monthlyRecords = MonthlyProfit.monthlyDeals;
                    adapter.monthList = MonthlyProfit.profitRows;
                    adapter.notifyDataSetChanged();
                    // A new custom range scrolls back to the first item after the header.
                    if (customRange) lv.setSelectionAfterHeaderView();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first day of the current month and today, both as zero-padded yyyyMMdd, and also
     * stores them in startDate and endDate. For month 7 and day 4 this gives year+"0701" and
     * year+"0704".
     */
    public final String[] currentMonthRange() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String monthStr = null;
        String dayStr = null;
        // Single-digit values get a leading zero so both strings stay eight characters.
        if (String.valueOf(month).length() == 1)
            monthStr = "0" + month;
        else
            monthStr = String.valueOf(month);
        if (String.valueOf(day).length() == 1)
            dayStr = "0" + day;
        else
            dayStr = String.valueOf(day);
        String dateNow = String.valueOf(year) + monthStr + dayStr;
        String currentMonthRange = String.valueOf(year) + monthStr + "01";
        startDate = currentMonthRange;
        endDate = dateNow;
        return new String[]{currentMonthRange, dateNow};
    }

    /**
     * Handles the answer from ScreenActiv, which onClick starts with request code 100; with no
     * data intent, nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 100:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        LthjArrayList list = bundle
                                .getParcelable("manualAuto");
                        if (list != null && list.size() > 0) {
                            Map<String, Object> m = (Map<String, Object>) list.get(0);
                            // Choosing natural-month mode discards any filter: custom mode and the
                            // income type are reset and the current month is requested with
                            // clearing on. The early return skips the custom-range request below.
                            isAuto = (Boolean) m.get("auto");
                            if (isAuto) {
                                customRange = false;
                                balanceType = "0";
                                upDateRecords(buildFundCodes(), currentMonthRange()[0], currentMonthRange()[1], balanceType, true);
                                return;
                            }
                        }
                        list = bundle
                                .getParcelable("sortType");
                        // The chosen sort row sets sort and sortSign so the same row is marked
                        // next time, and its fund code decides which funds are queried.
                        if (list != null && list.size() > 0) {
                            Map<String, Object> m = (Map<String, Object>) list
                                    .get(0);
                            sortSign = (String) m.get("sortSign");
                            sort = (String) m.get("sort");
                            fundCodes = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            String fundCode = (String) m.get("fundCode");
                            try {
                                // A fund code of "0" is the "all" row built in buildSortTypeList(), and it
                                // expands to every account's code.
                                if ("0".equals(fundCode))
                                    fundCodes = buildFundCodes();
                                else {
                                    jsonObject.put("StkCode", fundCode);
                                    fundCodes.put(jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        list = bundle
                                .getParcelable("incomeType");
                        // The chosen income row replaces balanceType, and onResume then updates
                        // the title from it.
                        if (list != null && list.size() > 0) {
                            Map<String, Object> m = (Map<String, Object>) list
                                    .get(0);
                            balanceType = (String) m.get("balanceType");
                        }
                        String sDateTypeIn = bundle
                                .getString("sDateType");
                        // Empty values from ScreenActiv keep the earlier date type and custom
                        // dates.
                        if (!TextUtils.isEmpty(sDateTypeIn))
                            sDateType = sDateTypeIn;
                        String mdStartDateIn = bundle
                                .getString("mdStartDate");
                        String mdEndDateIn = bundle.getString("mdEndDate");
                        if (!TextUtils.isEmpty(mdStartDateIn))
                            mdStartDate = mdStartDateIn;
                        if (!TextUtils.isEmpty(mdEndDateIn))
                            mdEndDate = mdEndDateIn;
                        String sumPrompt = mdStartDate + "到" + mdEndDate + "共0条数据, 支出";
                        // Dashes are stripped so "yyyy-MM-dd" becomes the yyyyMMdd form used in
                        // requests and messages.
                        startDate = mdStartDate.replaceAll("-", "");
                        endDate = mdEndDate.replaceAll("-", "");
                        sDateType = bundle.getString("sDateType");
                    }
                    break;
            }
            // refresh to show
            customRange = true;
            // After the switch, custom mode is entered and the month count is zeroed, so errors
            // for the new range show in the list rather than as a toast. The request passes true
            // for clearing.
            monthCount = 0;
            upDateRecords(fundCodes, startDate, endDate, balanceType, true);
            ((LinearLayout) moreText.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Back closes the screen, the filter button opens ScreenActiv, and either "more" link loads
     * the previous month.
     */
    @Override
    public void onClick(View v) {
        if (v == backBtn)
            finish();
        else if (v == screenBtn) {
            Intent intent = new Intent(this, ScreenActiv.class);
            Bundle bundle = new Bundle();
            bundle.putString("sDateType", sDateType);
            // Custom dates are passed only in "MyDefinition" mode and only when both are set.
            if ("MyDefinition".equals(sDateType) && mdEndDate != null
                    && mdStartDate != null) {
                bundle.putString("mdStartDate", mdStartDate);
                bundle.putString("mdEndDate", mdEndDate);
            }
            LthjArrayList list = new LthjArrayList((byte) 0);
            Map<String, Object> m = new HashMap<>();
            m.put(ScreenActiv.mapKeys[0], "自然月倒序显示");
            // Both branches store true, so this first row always holds true and isFlagSelected
            // marks it exactly when isAuto is true.
            if (isAuto)
                m.put("auto", isAuto);
            else
                m.put("auto", !isAuto);
            if (isFlagSelected("auto", m, isAuto))
                m.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            else
                m.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            list.add(m);

            m = new HashMap<>();
            m.put(ScreenActiv.mapKeys[0], "手动设置筛选条件");
            // Both branches store false here, so this row is marked exactly when isAuto is false.
            if (isAuto)
                m.put("auto", !isAuto);
            else
                m.put("auto", isAuto);
            if (isFlagSelected("auto", m, isAuto))
                m.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            else
                m.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            list.add(m);

            bundle.putParcelable("manualAuto", list);
            LthjArrayList sortTypeList = buildSortTypeList();
            bundle.putString("sortTitle", "品种");
            bundle.putParcelable("sortType", sortTypeList);
            LthjArrayList balanceTypeList = new LthjArrayList((byte) 0);
            Map<String, Object> m1 = new HashMap<>();
            m1.put(ScreenActiv.mapKeys[0], "所有");
            m1.put("balanceType", "0");
            if ("0".equals(balanceType))
                m1.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            else
                m1.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            balanceTypeList.add(m1);
            Map<String, Object> m2 = new HashMap<>();
            m2.put(ScreenActiv.mapKeys[0], "存入");
            m2.put("balanceType", "1");
            if ("1".equals(balanceType))
                m2.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            else
                m2.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            balanceTypeList.add(m2);
            Map<String, Object> m3 = new HashMap<>();
            m3.put(ScreenActiv.mapKeys[0], "取出");
            m3.put("balanceType", "2");
            if ("2".equals(balanceType))
                m3.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
            else
                m3.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
            balanceTypeList.add(m3);
            // The income ("收益") row is offered only when AppSettings allows the trade level.
            if (AppSettings.getInstance().isTradeLevelAllowed()) {
                Map<String, Object> m4 = new HashMap<>();
                m4.put(ScreenActiv.mapKeys[0], "收益");
                m4.put("balanceType", "3");
                if ("3".equals(balanceType))
                    m4.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
                else
                    m4.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
                balanceTypeList.add(m4);
            }
            bundle.putParcelable("incomeType", balanceTypeList);
            bundle.putString("incomeTitle", "收支类型");
            intent.putExtras(bundle);
            // Request code 100 is the one onActivityResult handles.
            startActivityForResult(intent, 100);
        } else if (v == moreText || v == footerMoreText) {
            // More records are loaded with clearing off, for the month before the one kept from
            // the last result. With no fund codes, the error path shows a message instead.
            if (buildFundCodes().length() != 0)
                upDateRecords(
                        buildFundCodes(), getDateRange(year, month)[0],
                        getDateRange(year, month)[1], balanceType, false);
            else
                onKeyedResult("基金表中没有代码", null);
        }
    }

    /**
     * Sets up the title bar, the filter button, the footers and the list, and only then issues the
     * first request, so every view the callbacks touch already exists.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getResourceId(
                "xct_lthj_new_function_foundation_exch_record_main", "layout"));
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleLayout = (MTTitleRLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_title_rlayout", "id"));
        titleLayout.showRightButton();
        screenBtn = titleLayout.getRightButton();
        screenBtn.setVisibility(View.VISIBLE);
        screenBtn.setText("筛选");
        screenBtn.setOnClickListener(this);
        initiateTitle();

        // The no-data view is inflated without a parent and is shown only by adding it as a list
        // footer.
        noDataView = (LinearLayout) inflater
                .inflate(
                        getResourceId(
                                "xct_lthj_layout_pulldown_nodata_bak", "layout"),
                        null);
        noDataTextView = (TextView) noDataView.findViewById(getResourceId("xct_lthj_id_pulldown_nodata_prompt",
                "id"));
        imageView = (ImageView) noDataView.findViewById(getResourceId("xct_lthj_id_pulldown_nodata_prompt_img",
                "id"));
        noDataTextView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // footerView has its own "more" link, with the same id as the one in the main layout; both
        // use this activity as click listener.
        footerView = inflater
                .inflate(
                        getResourceId(
                                "xct_lthj_new_function_foundation_exch_record_main_footer", "layout"), null);
        footerMoreText = (TextView) footerView
                .findViewById(getResourceId(
                        "xct_lthj_new_function_foundation_exch_record_item_find_more",
                        "id"));
        footerMoreText.setOnClickListener(this);
        // The inline "more" row in the main layout starts hidden.
        moreText = (TextView) this
                .findViewById(getResourceId(
                        "xct_lthj_new_function_foundation_exch_record_item_find_more",
                        "id"));
        moreText.setOnClickListener(this);
        ((LinearLayout) moreText.getParent()).setVisibility(View.GONE);
        listView = (PullDownForNewFoundation) this
                .findViewById(getResourceId("xct_lthj_MyListView", "id"));
        listView.setRefreshListener(new RecordRefreshListener(this));
        listView.setResources(getResources());
        lv = (NewFoundationListView) listView.getListView();
        // A cache colour hint of 0 lets the list draw scrolling items over a transparent
        // background.
        lv.setCacheColorHint(0);
        this.initialize(SkinManager.getInstance().getSkinContext());
        // First load: all funds, the current month and income type "0", with clearing off.
        upDateRecords(buildFundCodes(), currentMonthRange()[0], currentMonthRange()[1], "0", Boolean.valueOf(false));
        dialogHelper = new DialogHelper(this);
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    /**
     * MonthlyProfit keeps its data in static fields that outlive this activity, so they are marked
     * for clearing and reset here before a new instance uses them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MonthlyProfit.pendingClear = true;
        MonthlyProfit.resetCaches();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back finishes and home is passed to the superclass, both reported as handled; other
        // keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_HOME:
                super.onKeyDown(keyCode, event);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the title, picking up a balanceType changed in onActivityResult, which runs
        // before onResume.
        initiateTitle();
    }
}
