/*
 * Feeds a sectioned list with one header per month and one row per trade record of that month.
 * monthList is a JSON array of month summaries, each with TitleMonth and the TotalProfit, TotalBuy
 * and TotalSell strings, and monthlyRecords maps a TitleMonth value to the JSON array of that
 * month's records; group positions index monthList and child positions index the matching record
 * array. Headers render per month or, when summaryMode is set, as one summary over startDate to
 * endDate whose figure depends on summaryType. Colours come from the SkinManager skin context, and
 * layouts and ids are looked up by name through MainActivity.getResourceId.
 */
package com.norvevia.account;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

public final class MonthlyRecordAdapter extends SectionedListAdapter {
	/**
	 * Keys are TitleMonth values; values must be JSONArray instances or the casts in the view
	 * methods fail.
	 */
	public HashMap monthlyRecords;
	public String startDate;
	public String endDate;
	public String summaryType;
	/**
	 * These public fields are set from outside after construction; in summary mode a summaryType
	 * of "0" shows the profit, "1" the buy total and "2" the sell total.
	 */
	public boolean summaryMode;
	public JSONArray monthList;

	public MonthlyRecordAdapter(JSONArray months, HashMap exchFundsHashMap) {
		this.summaryMode = false;

		this.monthlyRecords = exchFundsHashMap;
		this.monthList = months;
	}

	/**
	 * Takes a value laid out as year, month and day and returns characters 4 and 5, a dash and the
	 * rest, so "12345678" gives "56-78"; shorter input returns null, which the string
	 * concatenation in getGroupView shows as "null".
	 */
	private static String formatMonthDay(String date) {
		if (date.length() < 8) {
			return null;
		}
		return date.substring(4, 6) + "-" + date.substring(6, date.length());
	}

	/**
	 * Returns 0 when either source is null, when the month has no record array, or when TitleMonth
	 * is missing.
	 */
	private int countChildren(int position) {
		int results = 0;
		if ((this.monthList != null) && (this.monthlyRecords != null)) {
			JSONObject monthObject = this.monthList.optJSONObject(position);
			try {
				String monthKey = (String) monthObject.get("TitleMonth");
				JSONArray array = (JSONArray) this.monthlyRecords.get(monthKey);
				if (array != null) {
					Log.i("info", array.length() + "");
					results = array.length();
				} else {
					new IllegalArgumentException("更新数据失败");
					results = 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	@Override
	public final View getChildView(int groupPostion, int childPosition,
			View convertView, ViewGroup parent) {
		LinearLayout userLayout = null;
		// Without a record map no row view is built.
		if (this.monthlyRecords == null) {
			return null;
		}

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent
					.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			userLayout = (LinearLayout) inflater.inflate(MainActivity.getResourceId(
					"xct_lthj_new_function_foundation_exch_record_list_item",
					"layout"), null);
			convertView = userLayout;
		} else {
			userLayout = (LinearLayout) convertView;
		}
		JSONArray monthRecords = null;
		String stkName = null;
		String type = null;
		String date = null;
		String profit = null;
		try {
			JSONObject jsonObject = (JSONObject) this.monthList
					.get(groupPostion);
			monthRecords = (JSONArray) this.monthlyRecords.get(jsonObject
					.get("TitleMonth"));
			if (monthRecords == null) {
				// A month with no record array gets the inflated or recycled row back unchanged.
				return convertView;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			monthRecords = null;
		}
		// Fields are read in order, so a missing key leaves the later ones null, and profit is
		// always null after a failure.
		try {
			JSONObject record = (JSONObject) monthRecords.get(childPosition);
			stkName = (String) record.get("StkName");
			type = (String) record.get("IncomeType");
			// Shows date and time joined by one space.
			date = record.get("DealDate") + " " + record.get("DealTime");
			profit = (String) record.get("DealMoney");
		} catch (JSONException e) {
			e.printStackTrace();
			profit = null;
		}
		TextView body_type = (TextView) convertView.findViewById(MainActivity.getResourceId(
				"xct_lthj_new_function_foundation_exch_record_item_body_type",
				"id"));
		TextView body_stkName = (TextView) convertView.findViewById(MainActivity.getResourceId(
				"xct_lthj_new_function_foundation_exch_record_item_body_name",
				"id"));
		TextView body_date = (TextView) convertView.findViewById(MainActivity.getResourceId(
				"xct_lthj_new_function_foundation_exch_record_item_body_date",
				"id"));
		TextView body_profit = (TextView) convertView.findViewById(MainActivity.getResourceId(
				"xct_lthj_new_function_foundation_exch_record_item_body_profit",
				"id"));
		Context skinContext = SkinManager.getInstance().getSkinContext();
		Resources resources = skinContext.getResources();

		body_date.setText(date);
		body_stkName.setText(stkName);
		body_type.setText(type);
		body_profit.setText(profit);

		// A value with neither sign leaves the text colour as it was, which on a recycled row is
		// the colour of the row shown before.
		if (profit != null && profit.contains("-")) {
			body_profit.setTextColor(resources.getColor(MainActivity.getResourceId(
					"xct_lthj_color_font_green", "color")));
		} else if (profit != null && profit.contains("+")) {
			body_profit.setTextColor(resources.getColor(MainActivity.getResourceId(
					"xct_lthj_color_font_red", "color")));
		}
		return convertView;
	}

	@Override
	public final View getGroupView(int groupPosition, View convertView,
			ViewGroup parent) {
		LinearLayout userLayout = null;
		JSONObject monthObject = null;
		String month = null;
		String profit = null;
		String buyIn = null;
		String sellOut = null;
		if (this.monthList == null) {
			return null;
		}

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent
					.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			userLayout = (LinearLayout) inflater.inflate(MainActivity.getResourceId(
					"xct_lthj_new_function_foundation_exch_record_header_item",
					"layout"), null);
			convertView = userLayout;
		} else {
			userLayout = (LinearLayout) convertView;
		}
		try {
			monthObject = (JSONObject) this.monthList.get(groupPosition);
			// getString throws on a missing key, so later fields stay unread. The catch then
			// defaults the profit and the buy and sell totals to "0.00".
			month = monthObject.getString("TitleMonth");
			profit = monthObject.getString("TotalProfit"); // 收益
			buyIn = monthObject.getString("TotalBuy");// 买入
			sellOut = monthObject.getString("TotalSell");// 卖出
			if (sellOut == null) {
				sellOut = "0.00";
			}
			if (buyIn == null) {
				buyIn = "0.00";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (sellOut == null) {
				sellOut = "0.00";
			}
			if (buyIn == null)
				buyIn = "0.00";
			if (profit == null)
				profit = "0.00";
		}
		// A one-character month such as "3" becomes "03".
		if ((month != null) && (month.trim().length() == 1))
			month = "0" + month;
		TextView sectionMonthTextView = (TextView) convertView
				.findViewById(MainActivity.getResourceId(
						"xct_lthj_new_function_foundation_exch_record_item_title_monthIndex",
						"id"));
		sectionMonthTextView.setText(month);

		TextView profitTextView = (TextView) convertView.findViewById(MainActivity.getResourceId(
				"xct_lthj_new_function_foundation_exch_record_item_title_profit",
				"id"));
		Context skinContext = SkinManager.getInstance().getSkinContext();
		Resources resources = skinContext.getResources();
		// A "+" sign is stripped from the shown profit; a loss keeps its "-" and uses the green
		// colour, every other branch the red colour.
		if (profit.contains("+")) {
			profitTextView.setText("￥ " + profit.replace("+", ""));
			profitTextView.setTextColor(resources.getColor(MainActivity.getResourceId(
					"xct_lthj_color_font_red", "color")));
		} else if (profit.contains("-")) {
			profitTextView.setText("￥ " + profit);
			profitTextView.setTextColor(resources.getColor(MainActivity.getResourceId(
					"xct_lthj_color_font_green", "color")));
		} else {
			profitTextView.setText("￥ " + profit);
			profitTextView.setTextColor(resources.getColor(MainActivity.getResourceId(
					"xct_lthj_color_font_red", "color")));
		}

		boolean isChecked = AppSettings.getInstance().isTradeLevelAllowed();

		// Relies on the header layout's child order: child 1 of the profit view's parent is the
		// period text and child 2 the label.
		RelativeLayout headerRow = (RelativeLayout) profitTextView.getParent();
		TextView labelText = (TextView) headerRow.getChildAt(2);
		// Summary mode hides the month column and shows the range from startDate to endDate in
		// place of the month marker.
		if (this.summaryMode) {
			sectionMonthTextView.setVisibility(LinearLayout.GONE);
			if ("0".equals(this.summaryType)) {
				labelText.setText("收益");
				TextView periodText = (TextView) headerRow.getChildAt(1);
				// Without the AppSettings flag the range is followed by the record count from
				// countChildren, so a group with 7 records adds 共7条记录.
				if (isChecked) {
					periodText.setText(formatMonthDay(this.startDate) + "至"
							+ formatMonthDay(this.endDate));
				} else {
					periodText.setText(formatMonthDay(this.startDate) + "至"
							+ formatMonthDay(this.endDate) + "共"
							+ countChildren(groupPosition) + "条记录");
				}
			} else {
				labelText.setVisibility(LinearLayout.VISIBLE);
				labelText.setText("总金额");
				TextView periodText = (TextView) headerRow.getChildAt(1);
				periodText.setText(formatMonthDay(this.startDate) + "至"
						+ formatMonthDay(this.endDate));
			}

			// Type "1" replaces the profit text with the buy total in red and type "2" with the
			// sell total in green, without the space after ￥; type "0" keeps the profit set above.
			if ("1".equals(this.summaryType)) {
				profitTextView.setVisibility(TextView.VISIBLE);
				profitTextView.setTextColor(resources.getColor(MainActivity.getResourceId(
						"xct_lthj_color_font_red", "color")));
				profitTextView.setText("￥ " + buyIn);
			} else if ("2".equals(this.summaryType)) {
				profitTextView.setVisibility(TextView.VISIBLE);
				profitTextView.setTextColor(resources.getColor(MainActivity.getResourceId(
						"xct_lthj_color_font_green", "color")));
				profitTextView.setText("￥" + sellOut);
			}
		} else {
			sectionMonthTextView.setVisibility(LinearLayout.VISIBLE);
			// Hidden views use INVISIBLE rather than GONE, so they keep their space in the row.
			if (isChecked) {
				profitTextView.setVisibility(TextView.VISIBLE);
				labelText.setText("收益");
			} else {
				labelText.setVisibility(TextView.INVISIBLE);
				profitTextView.setVisibility(TextView.INVISIBLE);
			}
			TextView periodText = (TextView) headerRow.getChildAt(1);

			periodText.setText("月");
		}

		return convertView;
	}

	@Override
	public final int getGroupCount() {
		// One group per month summary; none when the list is missing.
		if (this.monthList != null) {
			return this.monthList.length();
		}
		return 0;
	}

	@Override
	public final int getChildCount(int groupPosition) {
		// Same count as the number of records under that month's TitleMonth, or 0 when there are
		// none.
		return countChildren(groupPosition);
	}
}
