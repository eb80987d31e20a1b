/*
 * Runs when an order-entry popup closes: it re-enables and schedules the progress controller, then
 * checks the edited field for the current trade mode. A closed price field re-queries the maximum
 * quantity. A closed quantity field is normalised and compared with the shown maximum, and a toast
 * or a bubble appears at the field's screen position.
 */
package norvevia.exch.ui;

import android.widget.EditText;
import android.widget.PopupWindow;

import norvevia.util.DialogHelper;

import java.math.BigDecimal;

final class OrderSendDismissListener implements PopupWindow.OnDismissListener {
    private MT_OrderSendActiv activity;
    private EditText editText;

    public OrderSendDismissListener(MT_OrderSendActiv activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * Popupwindow 关闭时触发
     */
    @Override
    public final void onDismiss() {
        // This runs on every dismissal, before and regardless of the checks below.
        activity.progressController.setEnabled(true);
        activity.progressController.schedule();
        // tradeMode 0 uses the buy-side fields; any other value uses the sell side.
        if (activity.tradeMode == 0) {
            if (this.editText == activity.buyPriceEdit) {
                activity.queryBuyMaxNum();
            } else {

                // 验证数量范围
                String buyCountText = activity.buyCountEdit.getText().toString();
                String maxNumText = activity.buyMaxNumText.getText().toString();
                if (buyCountText != null && !"".equals(buyCountText) && maxNumText != null && !"".equals(maxNumText)) {
                    // Both texts must start with a digit, so a placeholder such as "--" in the
                    // maximum skips validation.
                    if (buyCountText.substring(0, 1).matches("[0-9]") && maxNumText.substring(0, 1).matches("[0-9]")) {
                        BigDecimal maxNum = new BigDecimal(maxNumText);
                        BigDecimal number = new BigDecimal(buyCountText);
                        // 判断数量为0时,自动清空内容
                        if (number.equals(BigDecimal.ZERO)) {
                            activity.buyCountEdit.getText().clear();
                        } else if (buyCountText.startsWith("0")) {
                            // For example, "0300" becomes "300", the text of the parsed
                            // BigDecimal.
                            activity.buyCountEdit.setText("" + number);
                        }

                        int[] screenLocation1 = new int[2];
                        activity.buyCountEdit.getLocationOnScreen(screenLocation1);
                        BigDecimal oneHundred = BigDecimal.valueOf(100L);
                        // The division by 100 is exact, so 250 gives 2.5 and is rejected, while
                        // 300 gives 3 and passes.
                        if (number.divide(oneHundred).toString().contains(".")) {
                            DialogHelper.showToastAt(MT_OrderSendActiv.instance, "请输入100的整数倍", screenLocation1[0], screenLocation1[1]);
                        } else {
                            // The upper bound applies only on the buy tab when market price is not
                            // selected; the bubble appears only when limit price is also selected.
                            if (activity.buyTabRadio.isChecked() && !activity.marketPriceButton.isSelected()) {
                                if (number.compareTo(maxNum) > 0) {
                                    DialogHelper.showToastAt(MT_OrderSendActiv.instance, "超出最大可买数量", screenLocation1[0], screenLocation1[1]);
                                } else {
                                    if (activity.limitPriceButton.isSelected()) {
                                        MT_OrderSendActiv.showBubble(activity, screenLocation1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The sell side mirrors the buy side, using the sell price, count and maximum views.
            if (this.editText == activity.sellPriceEdit) {
                activity.querySellMaxNum();
            } else {
                String sellCountText = activity.sellCountEdit.getText().toString();
                String sellMaxText = activity.sellMaxNumText.getText().toString();
                if (sellMaxText.contains(".")) {
                    // The sell maximum is cut at its dot before parsing; for example, "1200.00"
                    // becomes "1200".
                    sellMaxText = sellMaxText.substring(0, sellMaxText.indexOf("."));
                }
                if (sellCountText != null && !"".equals(sellCountText) && sellMaxText != null && !"".equals(sellMaxText)) {
                    if (sellCountText.substring(0, 1).matches("[0-9]") && sellMaxText.substring(0, 1).matches("[0-9]")) {
                        BigDecimal maxNum = new BigDecimal(sellMaxText);
                        BigDecimal number = new BigDecimal(sellCountText);
                        // 判断数量为0时,自动清空内容
                        if (number.equals(BigDecimal.ZERO)) {
                            activity.sellCountEdit.getText().clear();
                        } else if (sellCountText.startsWith("0")) {
                            activity.sellCountEdit.setText("" + number);
                        }

                        //  验证数量范围
                        int[] screenLocation1 = new int[2];
                        activity.sellCountEdit.getLocationOnScreen(screenLocation1);
                        // The sell side has no multiple-of-100 check, so any quantity up to the
                        // maximum reaches the bubble.
                        if (number.compareTo(maxNum) > 0) {
                            DialogHelper.showToastAt(MT_OrderSendActiv.instance, "超出最大可卖数量", screenLocation1[0], screenLocation1[1]);
                        } else {
                            MT_OrderSendActiv.showBubble(activity, screenLocation1);
                        }
                    }
                }
            }
        }
    }
}
