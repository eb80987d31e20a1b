package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeCipher;
import norvevia.adapter.StockListAdapter;
import norvevia.skin.MainActivity;

/**
 * Drives the stock search box on each text change. It first posts message 0 to the activity's
 * handler. Empty text restores the tab group and either the holdings list or the panel. Text
 * already marked as a chosen result goes straight back through returnStockCode. Otherwise a
 * leading digit searches local history by stock number, a leading letter by pinyin, and matches
 * are bound to the result list. A six-digit code with a local match is taken as the chosen stock
 * at once.
 */
final class StockAssociateSearchWatcher implements TextWatcher {
	private StockAssociateActiv activity;

	StockAssociateSearchWatcher(
			StockAssociateActiv activ) {
		activity = activ;
	}

	public final void afterTextChanged(Editable modifyEditable) {
	}

	public final void beforeTextChanged(
			CharSequence text, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence input,
			int start, int before, int count) {
		this.activity.handler.sendEmptyMessage(0);
		// 输入框已有内容
		if (input.length() > 0) {
			// The tag is set to "false" below just before returnStockCode. While it stays "false",
			// later changes skip searching and go straight to returnStockCode.
			if ("false"
					.equalsIgnoreCase((String) this.activity.searchEdit.getTag())) {
				StockAssociateActiv.returnStockCode(this.activity,
						input.toString());
			} else {
				// 键盘输入了字符
				List<Map<String, String>> historyRecords = new ArrayList<Map<String, String>>();
				if (input.length() > 0) {
					// 如果输入的是数字
					if ((input.charAt(0) >= '0') && (input.charAt(0) <= '9')) {
						historyRecords = this.activity.historyStore.searchByStockNumber(String
								.valueOf(input));
						// 输入内容是六位代码
						if (String.valueOf(input).length() == 6) {

							// 清除编辑框取得的焦点
							this.activity.searchEdit.clearFocus();

							// 本地存在匹配的记录
							if (historyRecords.size() != 0) {
								((Map) historyRecords.get(0)).put("exchMoneyBillno",
										new TradeCipher().encrypt(AppSettings
												.getInstance().loginUrl));
								this.activity.historyStore.saveStocks(historyRecords);

								this.activity.searchEdit.setTag("false");
								// 取第一条记录的代码和名称
								String s_code = (String) ((Map) historyRecords
										.get(0)).get("stockNumber");
								String s_name = (String) ((Map) historyRecords
										.get(0)).get("stockName");

								// Example: stockNumber "600000" and stockName "Foo" return "600000
								// Foo".
								StockAssociateActiv.returnStockCode(
										this.activity, s_code + " " + s_name);
								return;
							}
							// 本地没有匹配的记录
							this.activity.dismissSuggestions();
							this.activity.setPanelVisibility(View.VISIBLE);
							((RadioGroup) this.activity.tabRadio1.getParent()
									.getParent()).setVisibility(View.GONE);
							this.activity.handler.sendEmptyMessage(1);
							return;
						}
						// Shorter or longer numeric input does not return here; it falls through
						// and binds whatever matched, even an empty list.
						if (historyRecords.size() == 0) {
							this.activity.setPanelVisibility(View.VISIBLE);
							this.activity.handler.sendEmptyMessage(1);
						} else {
							this.activity.handler.sendEmptyMessage(2);
							this.activity.setPanelVisibility(View.GONE);
						}
					} else if (((input.charAt(0) >= 'a') && (input.charAt(0) <= 'z'))
							|| ((input.charAt(0) >= 'A') && (input.charAt(0) <= 'Z'))) {
						// 按字母查询本地记录
						historyRecords = this.activity.historyStore.searchByPinyin(String
								.valueOf(input));
						// Letter input with no match returns before binding, so the previous list
						// contents stay.
						if (historyRecords.size() == 0) {
							this.activity.dismissSuggestions();
							this.activity.setPanelVisibility(View.VISIBLE);
							this.activity.handler.sendEmptyMessage(1);
							return;
						}
						this.activity.handler.sendEmptyMessage(2);
						this.activity.setPanelVisibility(View.GONE);
					}
				}
				// 显示匹配到的历史记录
				((RadioGroup) this.activity.tabRadio1.getParent().getParent())
						.setVisibility(View.GONE);

				// Rebuilds the adapter from this call's records every time, using the history
				// field and view-id mappings.
				StockListAdapter adapter = new StockListAdapter(
						this.activity.activity,
						historyRecords,
						MainActivity
								.getResourceId(
										"xct_lthj_layout_more_accmanager2_loginrecord_item_content",
										"layout"), this.activity.historyFields,
						this.activity.historyViewIds);
				this.activity.searchResultList.setAdapter(adapter);

				this.activity.searchResultList
						.setOnItemClickListener(new StockAssociateItemClickListener(
								this.activity, historyRecords));
			}
		} else {
			((RadioGroup) this.activity.tabRadio1.getParent().getParent())
					.setVisibility(View.VISIBLE);
			// holdingController is assigned in StockAssociateTabCheckedListener when the second
			// tab is checked.
			if (this.activity.tabRadio2.isChecked()) {
				this.activity.setPanelVisibility(View.GONE);

				activity.holdingController.queryHoldings();

			} else {
				this.activity.setPanelVisibility(View.VISIBLE);
			}
		}
	}
}
