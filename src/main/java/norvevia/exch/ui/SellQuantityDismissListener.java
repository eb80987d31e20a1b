/*
 * When the sell-quantity popup closes, restarts the market screen's loading helper and then checks
 * the entered quantity against the maximum shown. Leading zeros are stripped, a zero value clears
 * the field, and a toast appears at the field's screen position when the quantity exceeds the
 * maximum.
 */
package norvevia.exch.ui;

import android.widget.PopupWindow.OnDismissListener;

import java.math.BigDecimal;

import norvevia.util.DialogHelper;

final class SellQuantityDismissListener implements OnDismissListener 
{
    private MyMarket market;

    SellQuantityDismissListener(MyMarket mgp)
    {
        this.market = mgp;
    }

    public final void onDismiss()
    {
        market.loadingHelper.setEnabled(true);
        market.loadingHelper.schedule();

        String sellCountStr = market.sellCountEdit.getText().toString();
        String sellMaxStr = market.sellMaxText.getText().toString();

        if (sellCountStr != null && !"".equals(sellCountStr) && sellMaxStr != null && !"".equals(sellMaxStr))
        {
            if (sellCountStr.substring(0, 1).matches("[0-9]") && sellMaxStr.substring(0, 1).matches("[0-9]"))
            {
                BigDecimal maxCount = new BigDecimal(sellMaxStr);
                BigDecimal sellCount = new BigDecimal(sellCountStr);

                // equals also compares scale: "0" clears the field, but "0.00" fails this test and
                // is rewritten by the next branch as "0.00"; "007" becomes "7".
                if (sellCount.equals(BigDecimal.ZERO))
                {
                    market.sellCountEdit.getText().clear();
                }
                else if (sellCountStr.startsWith("0"))
                {
                    market.sellCountEdit.setText(sellCount + "");
                }

                int[] location = new int[2];
                market.sellCountEdit.getLocationOnScreen(location);

                // compareTo ignores scale, so "5.0" against a maximum of "5" shows no toast.
                if (sellCount.compareTo(maxCount) > 0)
                {
                    DialogHelper.showToastAt(MyMarket.instance, "超出最大可卖数量", location[0], location[1]);
                }
            }
        }
    }
}
