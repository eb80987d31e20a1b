/*
 * Requests profit figures for a date range and accumulates per-month results in static collections
 * shared by every instance. Each readBody first calls resetCaches, which empties those collections
 * only while pendingClear is set. It then files the reply's deal rows under their month and
 * appends one summary row per month to profitRows, skipping months already in seenMonths.
 * writeBody sends the date range, stock codes, sort settings and account fields taken from the
 * shared settings.
 */
package norvevia.exch.request;

import android.util.Log;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MonthlyProfit
extends BaseMessage {
    private String sortDirection;
    public String incomeType;
    private String sortField;
    /**
     * Holds the stock codes passed to the constructor, sent unchanged as Stks.
     */
    private JSONArray stockCodes;
    public String beginDate;
    public String endDate;
    public String counter;
    /**
     * While true, each resetCaches call, including the one at the start of every readBody, empties
     * the shared collections; this class never sets it.
     */
    public static boolean pendingClear;
    /**
     * Maps a month number as text, without a leading zero, to that month's DealRS array.
     */
    public static HashMap monthlyDeals;
    public static JSONArray profitRows;
    /**
     * Lists months that already have a row in profitRows, which prevents a second summary for the
     * same month.
     */
    public static HashSet seenMonths;

    public MonthlyProfit(JSONArray array) {
        // beginDate and endDate are public and can be replaced before writeBody. readBody takes
        // the month from characters 4 to 6 of beginDate, so it must stay in yyyyMMdd form.
        this.beginDate = "20130901";
        this.endDate = "20130904";
        this.sortDirection = "1";
        this.incomeType = "0";
        this.sortField = "DealDate";
        this.counter = null;
        this.commandType = 1605;
        this.stockCodes = array;
    }

    static {
        monthlyDeals = new HashMap();
        profitRows = new JSONArray();
        seenMonths = new HashSet();
    }

    public static void resetCaches() {
        if (pendingClear) {
            seenMonths.clear();
            monthlyDeals.clear();
            // A new array replaces the old one, so any reference held elsewhere to the previous
            // profitRows keeps its old rows.
            MonthlyProfit.profitRows = null;
            MonthlyProfit.profitRows = new JSONArray();
        }
    }

    @Override
    public final void readBody(DataInputStream stream) throws JSONException {
        String totalProfit = null;
        MonthlyProfit.resetCaches();
        // The caches are reset before reading, so with pendingClear set each reply starts from
        // empty collections.
        String responseBody = this.readLine(stream);
        String totalBuy = null;
        String month = null;
        String totalSell = null;
        Log.i("info", "foundation:" + responseBody);
        if (responseBody != null) {
            JSONObject jsonObj = new JSONObject(responseBody);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key == null || "".equals(key)) continue;
                if (key.equals("DealRS")) {
                    String beginMonth;
                    JSONObject totalObj;
                    JSONArray jsonArr = jsonObj.optJSONArray(key);
                    if (jsonArr != null && jsonArr.length() > 0) {
                        try {
                            // The month comes from the first deal only, and later rows are not
                            // checked. For "2013-09-03", getMonth() gives 8, so month becomes "9".
                            // A missing DealDate throws JSONException out of readBody, while a
                            // ParseException is caught and leaves month null.
                            String date = jsonArr.getJSONObject(0).getString("DealDate");
                            SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date parsedDate = fullDateFormat.parse(date);
                            month = String.valueOf(parsedDate.getMonth() + 1);
                            // For a month that already has a summary, the new deals are not
                            // stored.
                            if (!seenMonths.contains(month)) {
                                monthlyDeals.put(month, jsonObj.optJSONArray(key));
                            }
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // No deals: record an empty row for the requested month and stop
                    beginMonth = String.valueOf(Integer.parseInt(this.beginDate.substring(4, 6)));
                    totalObj = new JSONObject();
                    totalObj.put("TitleMonth", beginMonth);
                    totalObj.put("TotalProfit", "0.00");
                    if (!seenMonths.contains(beginMonth)) {
                        seenMonths.add(beginMonth);
                        profitRows.put(totalObj);
                    }
                    this.counter = "0";
                    return;
                }
                if ("Counter".equals(key)) {
                    // Numbers and strings alike are kept as text through toString().
                    this.counter = jsonObj.get("Counter").toString();
                    continue;
                }
                if ("TotalBuy".equals(key)) {
                    totalBuy = jsonObj.get("TotalBuy").toString();
                    continue;
                }
                if ("TotalProfit".equals(key)) {
                    totalProfit = jsonObj.get("TotalProfit").toString();
                    continue;
                }
                if (!"TotalSell".equals(key)) continue;
                totalSell = jsonObj.get("TotalSell").toString();
            }
            // The summary is built after all keys, so totals arriving before or after DealRS are
            // both used. If DealRS never appeared, month is null: put with a null value leaves
            // TitleMonth out, and the null month is recorded once in seenMonths, so later such
            // replies add nothing.
            JSONObject summary = new JSONObject();
            summary.put("TitleMonth", month);
            summary.put("TotalProfit", totalProfit);
            summary.put("TotalBuy", totalBuy);
            summary.put("TotalSell", totalSell);
            if (!seenMonths.contains(month)) {
                seenMonths.add(month);
                profitRows.put(summary);
            }
        }
    }

    /**
     * buildJson supplies the common fields. MktType, Acnt and Pswd come from the shared settings
     * fields clientType, orderType and quantityUnit, not from this object.
     */
    @Override
    public final void writeBody(DataOutputStream stream) throws IOException, JSONException {
        JSONObject json = this.buildJson(this);
        json.put("BeginDate", this.beginDate);
        json.put("EndDate", this.endDate);
        json.put("IncomeType", this.incomeType);
        json.put("Stks", this.stockCodes);
        json.put("SortID", this.sortField);
        json.put("SortDir", this.sortDirection);
        json.put("MktType", AppSettings.getInstance().clientType);
        json.put("Acnt", AppSettings.getInstance().orderType);
        json.put("Pswd", AppSettings.getInstance().quantityUnit);
        json.put("Extra", AppSettings.getInstance().lockObject);
        String logMessage = "----newFoundation=" + json.toString();
        StreamIo.writeString(stream, json.toString(), json.toString().length());
    }
}
