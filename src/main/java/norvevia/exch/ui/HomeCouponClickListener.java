/*
 * Handles clicks on the buttons of a home-screen row dialog. It closes the dialog, then picks the
 * next screen by the button's trimmed label. The row's Map is wrapped in a one-item LthjArrayList
 * and passed as a parcelable extra.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.Map;

import norvevia.util.LthjArrayList;

final class HomeCouponClickListener implements View.OnClickListener {

	public HomeCouponClickListener(MT_HomeActivity activity,Map  rowDatas) {
		this.activity = activity;
		this.rowDatas = rowDatas;
	}
	
	@Override
	public final void onClick(View v) {
		activity.dialogHelper.dismissDialogView();
		Button btn = (Button) v;
		String btnName = btn.getText().toString().trim();
		// "现券还券" opens MTCashCouponsAlsoActivity under key "rqSingle", and "现金还款" opens
		// MTRepaymentActivity under "rzSingle". Any other label only closes the dialog.
		if("现券还券".equals(btnName)) {
			LthjArrayList singleData = new LthjArrayList((byte) 0);
			singleData.add(rowDatas);
			Intent intent = new Intent(activity, MTCashCouponsAlsoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("rqSingle", singleData);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if("现金还款".equals(btnName)) {
			LthjArrayList singleData = new LthjArrayList((byte) 0);
			singleData.add(rowDatas);
			Intent intent = new Intent(activity, MTRepaymentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("rzSingle", singleData);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	private MT_HomeActivity activity;
	private Map rowDatas;

}
