/*
 * Shows an action dialog for a tapped position row. The detail map comes from displayRows and the
 * name and code strings come from rows, both at the same index. The dialog type depends on the
 * activity's guaranteeRatio, and each button gets an entrust listener built from this object and
 * the code-name string.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import norvevia.exch.request.PositionQuery;

final class StockItemClickListener implements AdapterView.OnItemClickListener {
	public StockItemClickListener(MT_HomeActivity activity, PositionQuery data) {
		this.activity = activity;
		this.data = data;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		final HashMap details = (HashMap) this.data.displayRows.get(position);
		// Example: StkName "AB" with StkCode "123456" gives nameCode "AB 123456", used as the
		// dialog title, and codeName "123456 AB", passed to the button listeners.
		final String nameCode = (String) ((HashMap) this.data.rows.get(position)).get("StkName") + " " + (String) ((HashMap) this.data.rows.get(position)).get("StkCode");
		final String codeName = (String) ((HashMap) this.data.rows.get(position)).get("StkCode") + " " + (String) ((HashMap) this.data.rows.get(position)).get("StkName");
		final String curAmt = (String) ((HashMap) this.data.rows.get(position)).get("CurAmt");

		// At 300 or below, a two-option buy/sell dialog is shown. Above 300, a three-option dialog
		// adds a transfer option whose listener also receives the row's CurAmt.
		if(activity.guaranteeRatio <= 300){
			this.activity.dialogHelper.showMapListOptionsDialog("买入", "卖出", nameCode, details,  this.data.keyAliases, true, true, false,
				new BuyStockEntrustClickListener(this, codeName), new SellEntrustClickListener2(this, codeName));
		}else {
			this.activity.dialogHelper.showPositionDialog("买入", "卖出", "划转",  nameCode, details,  this.data.keyAliases,
				new SellEntrustClickListener(this, codeName), new BuyEntrustClickListener(this, codeName), new TransactionEntrustClickListener(this, codeName,curAmt));
		}

	}

	final MT_HomeActivity activity;
	private PositionQuery data;
}
