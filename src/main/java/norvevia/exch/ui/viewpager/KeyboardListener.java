package norvevia.exch.ui.viewpager;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

/**
 * The keypad closed: an amount above the lendable one is refused with a toast, the income is worked
 * out again and the auto refresh goes on.
 */
final class KeyboardListener implements PopupWindow.OnDismissListener {
	private RRCBBuyFragment fragment;
	private EditText edit;

	KeyboardListener(RRCBBuyFragment fragment, EditText edit) {
		this.fragment = fragment;
		this.edit = edit;
	}

	public final void onDismiss() {
		String amount = this.fragment.amountEdit.getText().toString();
		String lend = this.fragment.canLendValue.getText().toString();
		if (this.edit == this.fragment.amountEdit && !TextUtils.isEmpty(amount) && amount.matches("[0-9]+\\.?[0-9]*|\\.[0-9]+")
				&& lend.matches("[0-9.]+") && Float.parseFloat(amount) > Float.parseFloat(lend)) {
			int[] loc = new int[2];
			this.edit.getLocationOnScreen(loc);
			DialogHelper.showToastAt(this.fragment.activity, "超出最大可出借金额", loc[0], loc[1]);
			this.fragment.amountEdit.setText(lend);
		}
		this.fragment.resumed = true;
		this.fragment.uiHandler.sendEmptyMessageDelayed(RRCBBuyFragment.MSG_PRICE_UPDATE, 200);
		this.fragment.scheduleRefresh();
	}
}
