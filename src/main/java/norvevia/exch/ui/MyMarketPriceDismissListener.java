/*
 * When the buy quantity popup closes, reschedules the loading helper and then checks the typed
 * count. It normalises zero or leading-zero input, and shows a toast at the field when the count
 * is not a multiple of 100.
 */
package norvevia.exch.ui;

import android.widget.PopupWindow;

import java.math.BigDecimal;

import norvevia.util.DialogHelper;

// 买入数量输入弹窗消失时校验数量
final class MyMarketPriceDismissListener implements PopupWindow.OnDismissListener {
    private MyMarket market;

    MyMarketPriceDismissListener(MyMarket activity) {
        this.market= activity;
    }

    @Override
    public final void onDismiss() {
        // This runs before the early returns, so it happens even when the count is empty or
        // non-numeric.
        market.loadingHelper.setEnabled(true);
        market.loadingHelper.schedule();
                String buyCount = market.buyCountEdit.getText().toString();
                String buyMax = market.buyMaxText.getText().toString();
                if (buyCount == null || "".equals(buyCount) || buyMax == null || "".equals(buyMax)) {
                    return;
                }
                // 判断成功解析出来的是数字
                if (!(buyCount.substring(0, 1).matches("[0-9]") && buyMax.substring(0, 1).matches("[0-9]"))) {
                    return;
                }

                BigDecimal max = new BigDecimal(buyMax);
                BigDecimal count = new BigDecimal(buyCount);
                if (count.equals(BigDecimal.ZERO)) {
                    market.buyCountEdit.getText().clear();
                } else {
                    if (buyCount.startsWith("0")) {
                        market.buyCountEdit.setText(count + "");
                    }
                }
                int[] location = new int[2];
                market.buyCountEdit.getLocationOnScreen(location);
               // 判断100的整数倍
                if (count.divide(BigDecimal.valueOf(100)).toString().contains(".")) {
                    // For example, 150 / 100 = 1.5 triggers this toast, while 200 / 100 = 2 does
                    // not.
                    DialogHelper.showToastAt(MyMarket.instance, "请输入100的整数倍", location[0], location[1]);
                }
    }
}
