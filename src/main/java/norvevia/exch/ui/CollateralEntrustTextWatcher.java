/*
 * Re-evaluates the collateral order screen's buttons on each text change. For whichever of the
 * buy, sell or transfer tabs is checked, it enables that tab's submit buttons only when the
 * required fields are filled. The three tab checks are independent. The changed text passed in is
 * never read, so one watcher instance can be attached to every field on the screen.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本框的内容在变化时,更新按钮的可用状态
 */
final class CollateralEntrustTextWatcher implements TextWatcher {
    private MT_CollateralEntrust entrust;

    CollateralEntrustTextWatcher(MT_CollateralEntrust activity) {
        this.entrust = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    // 在文本框的内容改变时,调用此方法
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        /** 当 买入选项 被选中时触发监听事件 */
        if (entrust.buyRadio.isChecked()) {
            // 如果证券代码,买入价格,买入数量为空,则买入按钮设置为不可点击状态
            if (!"".equals(entrust.buyCodeEdit.getText().toString().trim()) && !"".equals(entrust.buyPriceEdit
                    .getText().toString().trim()) && !"".equals(entrust.buyAmountEdit.getText()
                    .toString().trim())) {
                entrust.buyOrderButton.setEnabled(true);
            } else {
                entrust.buyOrderButton.setEnabled(false);
            }
            // 证券代码为空时,快捷数量选项设置为不可点击状态
            if ("".equals(entrust.buyCodeEdit.getText().toString())) {
                // Unlike the trimmed order-button check above, this test does not trim. A code of
                // "  " therefore enables the half and all radios while the buy button stays
                // disabled.
                entrust.buyHalfRadio.setEnabled(false);
                entrust.buyAllRadio.setEnabled(false);
            } else {
                entrust.buyHalfRadio.setEnabled(true);
                entrust.buyAllRadio.setEnabled(true);
            }
        }
        /** 当 卖出选项 被选中时触发监听事件 */
        if (entrust.sellRadio.isChecked()) {
            // 如果证券代码,卖出价格,卖出数量为空,则卖出按钮设置为不可点击状态
            if (!"".equals(entrust.sellCodeEdit.getText().toString().trim()) && !"".equals(entrust.sellPriceEdit
                    .getText().toString().trim()) && !"".equals(entrust.sellAmountEdit
                    .getText().toString().trim())) {
                entrust.sellOrderButton.setEnabled(true);
            } else {
                entrust.sellOrderButton.setEnabled(false);
            }
            // 证券代码为空时,快捷数量选项设置为不可点击状态
            if ("".equals(entrust.sellCodeEdit.getText().toString())) {
                // The sell side uses the same untrimmed rule, so whitespace alone in the sell code
                // field enables both quick-quantity radios.
                entrust.sellHalfRadio.setEnabled(false);
                entrust.sellAllRadio.setEnabled(false);
            } else {
                entrust.sellHalfRadio.setEnabled(true);
                entrust.sellAllRadio.setEnabled(true);
            }
        }
        /** 当 划转选项 被选中时触发监听事件 */
        if (entrust.transferRadio.isChecked()) {
            // 如果代码、数量为空,则划转按钮设置为不可点击状态
            if (!"".equals(entrust.transferCodeEdit.getText().toString().trim()) && !"".equals(entrust
                    .transferAmountEdit.getText().toString().trim())) {
                // The transfer submit needs only the code and the amount; no price field is
                // checked on this tab.
                entrust.transferButton.setEnabled(true);
            } else {
                entrust.transferButton.setEnabled(false);
            }
            // 如果信用资金账号、信用密码为空,则登录按钮设置为不可点击状态
            if (!"".equals(entrust.loginNumberEdit.getText().toString().trim()) && !"".equals(entrust
                    .loginPasswordEdit.getText().toString().trim())) {
                // The login button is decided separately from the transfer button, so either one
                // can be enabled while the other stays disabled.
                entrust.loginButton.setEnabled(true);
            } else {
                entrust.loginButton.setEnabled(false);
            }
        }
    }
}
