/*
 * Validates the entrust screen's price or quantity input when its popup input closes. On a new-buy
 * page, a price popup re-queries the maximum buy count. A quantity popup checks the count against
 * the shown maximum and shows toasts at the field's screen position. The buy side also requires a
 * multiple of 100 and, when the count is valid, shows the order amount; the sell side only checks
 * the maximum.
 */
package norvevia.exch.ui;

import android.widget.EditText;
import android.widget.PopupWindow;

import java.math.BigDecimal;

import norvevia.skin.MainActivity;
import norvevia.util.DialogHelper;

/**
 *
 * 价格或数量输入弹窗消失的时候触发这个事件
 */
final class EntrustPriceDismissListener implements PopupWindow.OnDismissListener {
    private EntrustActiv entrust;
    private EditText priceEditText;

    public EntrustPriceDismissListener(EntrustActiv activity, EditText editText) {
        this.entrust = activity;
        this.priceEditText = editText;
    }

    @Override
    public final void onDismiss() {
        BigDecimal count = null;
        BigDecimal max = null;
        String msg;
        int[] location;
        // The loading helper is re-enabled and scheduled before any check, so this happens even
        // when validation is skipped.
        entrust.loadingHelper.setEnabled(true);
        entrust.loadingHelper.schedule();
        // The edit text's resource id tells price from quantity; any other field is treated as a
        // quantity.
        if (priceEditText.getId() == MainActivity.getResourceId("xct_lthj_stkPriceEditText", "id")) {
            // "最大可买"查询
            if ("newBuy".equalsIgnoreCase(entrust.pageTag))
                entrust.queryBuyMaxCount();
        } else {
            // 数量提示气泡
            if ("newBuy".equalsIgnoreCase(entrust.pageTag)) {
                final String buyCount = entrust.buyCountEdit.getText().toString();
                String buyMax = entrust.buyMaxNumText.getText().toString();
                // Both texts must be non-empty and start with a digit before BigDecimal parsing;
                // otherwise nothing is validated or shown.
                if (buyCount != null && !"".equals(buyCount) && buyMax != null && !"".equals(buyMax) && buyCount.substring(0, 1).matches("[0-9]") && buyMax.substring(0, 1).matches("[0-9]")) {
                    max = new BigDecimal(buyMax);
                    count = new BigDecimal(buyCount);
                    // equals also compares scale, so "0" or "00" clears the field but "0.0" does
                    // not. Leading zeros are normalised, so "0300" is rewritten as "300".
                    if (count.equals(BigDecimal.ZERO)) {
                        entrust.buyCountEdit.getText().clear();
                    } else {
                        if (buyCount.startsWith("0")) {
                            entrust.buyCountEdit.setText(count + "");
                        }
                    }
                    location = new int[2];
                    entrust.buyCountEdit.getLocationOnScreen(location);
                    // 判断100的整数倍
                    if (count.divide(BigDecimal.valueOf(100)).toString().contains(".")) {
                        DialogHelper.showToastAt(EntrustActiv.instance, "请输入100的整数倍", location[0], location[1]);
                    } else {
                        // 超过最大可买数量
                        if (count.compareTo(max) > 0) {
                            DialogHelper.showToastAt(EntrustActiv.instance, "超出最大可买数量", location[0], location[1]);
                        } else {
                            // 数量可行,再弹出气泡
                            final String price = entrust.buyPriceEdit.getText().toString();
                            if ("".equals(price.trim())) {
                                // An empty price shows 0.00 instead of being parsed.
                                msg = "0.00";
                            } else {
                                // The product is cut to two decimals, not rounded, but only when
                                // it has more than three. For example 10.1234 × 200 = 2024.6800
                                // becomes 2024.68, while 1.5 × 100 = 150.0 stays as it is.
                                msg = new BigDecimal(price).multiply(count) + "";
                                if (msg.contains(".")) {
                                    String num = msg.substring(msg.indexOf(".") + 1, msg.length());
                                    if (num.length() > 3) {
                                        msg = msg.substring(0, msg.indexOf(".") + 3);
                                    }
                                }
                            }
                            DialogHelper.showToastAt(EntrustActiv.instance, msg, location[0],
                                    location[1]);
                        }
                    }
                }

            } else {
                final String sellCount = entrust.sellCountEdit.getText().toString();
                String sellMax = entrust.sellMaxNumText.getText().toString();
                if (sellCount != null && !"".equals(sellCount) && sellMax != null && !"".equals(sellMax) && sellCount.substring(0, 1).matches("[0-9]") && sellMax.substring(0, 1).matches("[0-9]")) {
                    max = new BigDecimal(sellMax);
                    count = new BigDecimal(sellCount);
                    if (count.equals(BigDecimal.ZERO)) {
                        entrust.sellCountEdit.getText().clear();
                    } else {
                        if (sellCount.startsWith("0")) {
                            entrust.sellCountEdit.setText(count + "");
                        }
                    }
                    location = new int[2];
                    entrust.sellCountEdit.getLocationOnScreen(location);
                    // 超过最大可卖数量
                    if (count.compareTo(max) > 0) {
                        // The sell side has no lot-size check; only a count above the maximum
                        // sellable is reported.
                        DialogHelper.showToastAt(EntrustActiv.instance, "超出最大可卖数量", location[0], location[1]);
                    }
                }
            }
        }
    }
}
