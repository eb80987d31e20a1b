/*
 * Reacts when an input popup on the buy screen closes. It restarts the data refresher, then either
 * skips the price fill and asks for a new maximum after a price change, or checks the quantity
 * after a quantity change. The quantity must be a multiple of 100 and, in price mode, no more than
 * the shown maximum. A quantity that passes shows its cost as a toast beside the field.
 */
package norvevia.exch.ui;

import java.math.BigDecimal;

import android.widget.EditText;
import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

final class MTBuyCoupon2DismissListener implements PopupWindow.OnDismissListener
{
	private MTBuyCoupon2RepayActivity activity;
	private EditText input;

	public MTBuyCoupon2DismissListener(MTBuyCoupon2RepayActivity activityvalue, EditText inputvalue)
	{
		this.activity = activityvalue;
		this.input = inputvalue;
	}

	@Override
	public final void onDismiss()
	{
		activity.dataRefresher.setEnabled(true);
		activity.dataRefresher.schedule();

		// The branch is picked by object identity, so the listener must be built with the very
		// EditText the activity holds. Any other field gets only the refresher restart.
		if (this.input == activity.priceEdit) {
			activity.skipPriceFill();
			activity.requestMaxBuy();
		} else if (this.input == activity.buyCountEdit) {
			String buyCountstr = activity.buyCountEdit.getText().toString();
			String buyMaxstr = activity.maxBuyValueView.getText().toString();
			// Grouping commas and minus signs are stripped from both values, so "-1,200" is read
			// as 1200.
			buyCountstr = buyCountstr.replaceAll(",", "");
			buyMaxstr = buyMaxstr.replaceAll(",", "");
			buyCountstr = buyCountstr.replaceAll("-", "");
			buyMaxstr = buyMaxstr.replaceAll("-", "");
			if (buyCountstr == null || ("".equals(buyCountstr)) || buyMaxstr == null || ("".equals(buyMaxstr))) {
				activity.skipPriceFill();
			} else {
				double maxBuycount;
				double buycount;
				try {
					maxBuycount = Double.parseDouble(buyMaxstr);
					buycount = Double.parseDouble(buyCountstr);
				} catch (NumberFormatException e) {
					activity.skipPriceFill();
					return;
				}
				// A zero quantity clears the field. A leading zero, as in "0300", is rewritten
				// with the parsed double and shows as "300.0".
				if (buycount == 0) {
					activity.buyCountEdit.getText().clear();
				} else if (buyCountstr.startsWith("0")) {
					activity.buyCountEdit.setText(buycount + "");
				}
				int location[] = new int[2];
				activity.buyCountEdit.getLocationOnScreen(location);
				if (buycount % 100 != 0) {
					DialogHelper.showToastAt(activity, "请输入100的整数倍", location[0], location[1]);
				} else if (activity.isPriceMode() && (buycount > maxBuycount)) {
					DialogHelper.showToastAt(activity, "超出最大可买数量", location[0], location[1]);
				} else {
					String priceStr = activity.priceEdit.getText().toString().replaceAll(",", "");
					// An empty price field shows a cost of 0.00.
					String fundStr = "0.00";
					if (!"".equals(priceStr.trim())) {
						double price;
						try {
							price = Double.parseDouble(priceStr);
						} catch (NumberFormatException e) {
							// An unparsable price ends the handler with no toast.
							return;
						}
						fundStr = BigDecimal.valueOf(buycount * price).toPlainString();
						// A fraction of four or more digits is cut to two without rounding, so
						// 12.3456 becomes 12.34. One of three or fewer digits is kept, so 12.345
						// stays as it is.
						if (fundStr.contains(".")) {
							if (fundStr.substring(fundStr.indexOf(".") + 1, fundStr.length()).length() > 3) {
								fundStr = fundStr.substring(0, fundStr.indexOf(".") + 3);
							}
						}
					}
					DialogHelper.showToastAt(activity, fundStr, location[0], location[1]);
				}
			}
		}
	}
}
