/*
 * List adapter that draws each RRCBBuyModel of an LthjArrayList as a row: loan days, title, the
 * contact value, and a rate column. The rate column comes from either the phone value or the
 * remark value, depending on wanMode. The item count is read once in the constructor, so the
 * adapter does not see later changes to the list's size; a new adapter has to be built for that.
 * getItems exposes the backing list, and the Sh/Sz click listeners mark the tapped row on it
 * before passing a copy on.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import norvevia.model.RRCBBuyModel;
import norvevia.skin.MainActivity;
import norvevia.util.LthjArrayList;

final class GuideBuyAdapter extends BaseAdapter {
	public GuideBuyAdapter(GuideBuyActivityNew activity, Context context, LthjArrayList items) {
		this.activity = activity;
		this.items = items;
		// This snapshot is the only thing getCount returns, and nothing in this class updates it.
		this.count = items.size();
		this.context = context;
	}

	public final LthjArrayList getItems() {
		return this.items;
	}

	/**
	 * true shows the phone value followed by the wan_sign string; false shows the remark value
	 * followed by a percent sign. Only rows bound after the call pick up the change.
	 */
	public final void setWanMode(boolean wanMode) {
		this.wanMode = wanMode;
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		RRCBBuyModel model = (RRCBBuyModel) items.get(position);
		// Views are recycled. Income and rate are cleared first and only set when their values are
		// non-empty, so an empty value shows blank text.
		if (view == null){
			view = View.inflate(this.context, MainActivity.getResourceId("xct_lthj_reverse_repo_guidebuy_item", "layout"), null);
		}
		TextView deadlineView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_deadline", "id"));
		TextView codeView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_code", "id"));
		TextView incomeView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_income", "id"));
		
		TextView yearRateView;
		// Example: a loan days value of 7 is shown as "7天".
		deadlineView.setText(model.getLoanDays() + "天");
		codeView.setText(model.getTitle());
		incomeView.setText("");
		if(model.getContact() != null && !("".equals(model.getContact()))){
			incomeView.setText(model.getContact());
		}
		yearRateView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_year_rate", "id"));
		yearRateView.setText("");
		// Only one source is consulted per mode. In wan mode the remark is ignored even when
		// present, and outside wan mode the phone value is ignored.
		if (wanMode) {
			if(model.getPhone() != null && !("".equals(model.getPhone()))){
				// Example: a phone value of "3.5" shows as 3.5 followed by the text of the
				// xct_lthj_wan_sign string resource.
				yearRateView.setText(model.getPhone() + this.activity.getString(MainActivity.getResourceId("xct_lthj_wan_sign", "string")));
			}
		} else if(model.getRemark() != null && !("".equals(model.getRemark()))){
			yearRateView.setText(model.getRemark() + "%");
		}
		return view;
	}
	private GuideBuyActivityNew activity;
	private Context context;
	private LthjArrayList items;
	private int count;
	private boolean wanMode;
	private NumberFormat numberFormat = DecimalFormat.getInstance();
}
