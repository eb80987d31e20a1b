/*
 * Switches TransfersActiv between its transfer pages when a direction radio button becomes
 * checked. The button id, resolved by name through MainActivity.getResourceId, picks the branch:
 * button0 shows page 0, button1 shows page 1, and button2 is matched with no action. Each acting
 * branch does the same work. It re-derives selectedAccount from the account name shown on its page
 * and restyles the three tab radios. It then closes both keyboards, sets the checked states,
 * reloads the account list and ends by triggering a balance refresh.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

// TransfersActiv 转账方向切换监听器
final class TradeTypeCheckListener implements CompoundButton.OnCheckedChangeListener
{

    private TransfersActiv activity;

    TradeTypeCheckListener(TransfersActiv transfersActiv)
    {
        this.activity = transfersActiv;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Only the newly checked button does work; if the buttons share this listener, the
        // setChecked(false) calls below come back with false and return at once.
        if (isChecked) {
            if (button.getId() == MainActivity.getResourceId("xct_lthj_radio_button0", "id")) {
                if (this.activity.accountListResponse != null) {
                    String accountText = this.activity.securityToAccText.getText().toString();
                    String accountName = accountText;
                    // The shown text may carry a suffix in parentheses. Example: 'BankA(RMB)' is
                    // cut to 'BankA' before findPreferredAccount looks it up.
                    if (accountText.contains("(")) {
                        accountName = accountText.substring(0, accountText.indexOf("("));
                    }
                    this.activity.selectedAccount = this.activity.accountListResponse.findPreferredAccount(accountName);
                    // Skipped while accountListResponse is null, in which case selectedAccount
                    // keeps its previous value.
                    this.activity.updateLayoutVisibility(this.activity.selectedAccount);
                }
                // Page 0 of scrollLayout holds this direction, and the tab colors below mark
                // securityRadio as selected.
                this.activity.scrollLayout.snapToScreen(0);
                MainActivity.applySkinStyle(this.activity.context, this.activity.securityRadio, "xct_lthj_skin_color_font_tabSelect", "color", 1);
                MainActivity.applySkinStyle(this.activity.context, this.activity.bankRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                MainActivity.applySkinStyle(this.activity.context, this.activity.thirdTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                // Both the money keyboard popup and the other keyboard are closed, so neither
                // stays open over the page being left.
                if (this.activity.moneyKeyboardPopup != null) {
                    this.activity.moneyKeyboardPopup.dismiss();
                }
                if (this.activity.keyboardPopup != null) {
                    this.activity.keyboardPopup.dismissKeyboard();
                }
                this.activity.titleRightButton.setVisibility(View.GONE);
                this.activity.bankRadio.setChecked(false);
                this.activity.thirdTabRadio.setChecked(false);
                // Setting securityRadio to checked again fires no new change event when it is
                // already checked, so this call does not recurse.
                this.activity.securityRadio.setChecked(true);
                this.activity.securityRadio.setVisibility(View.VISIBLE);
                this.activity.bankRadio.setVisibility(View.VISIBLE);
                this.activity.recordsButton.setVisibility(View.VISIBLE);
                this.activity.loadAccountList();
                // The balance text is filled only when it is still empty and an account was found;
                // any existing text is kept.
                if (((this.activity.securityCapitalText.getText().toString().equals("")) || (this.activity.securityCapitalText.getText().toString() == null)) && (this.activity.selectedAccount != null)) {
                    // isActive() picks the mode: false queries the balance now and shows the
                    // refresh text; true leaves a tap prompt and hides the refresh text.
                    if (!this.activity.selectedAccount.isActive()) {
                        // 直接查询余额
                        this.activity.securityCapitalText.setClickable(false);
                        this.activity.requestBankBalance(this.activity.selectedAccount);
                        this.activity.securityRefreshText.setVisibility(View.VISIBLE);
                    } else {
                        // 点击后才获取银行卡余额
                        this.activity.securityCapitalText.setClickable(true);
                        this.activity.securityCapitalText.setText("点击获取银行卡余额");
                        this.activity.securityRefreshText.setVisibility(View.INVISIBLE);
                    }
                }
                this.activity.titleLayout.setMainTitleText("银证转账");
                // Any text other than the tap prompt, including an empty one, leads to a refresh
                // click; the prompt set above for an active account is what blocks it.
                String balanceHint = "点击获取银行卡余额";
                if (!balanceHint.equals(this.activity.securityCapitalText.getText().toString()))
                {
                    if (this.activity.securityRefreshText != null) {
                        this.activity.securityRefreshText.performClick();
                    }
                }
            } else if (button.getId() == MainActivity.getResourceId("xct_lthj_radio_button1", "id")) {
                if (this.activity.accountListResponse != null) {
                    String accountText = this.activity.bankFromAccText.getText().toString();
                    String accountName = accountText;
                    if (accountText.contains("(")) {
                        accountName = accountText.substring(0, accountText.indexOf("("));
                    }
                    this.activity.selectedAccount = this.activity.accountListResponse.findPreferredAccount(accountName);
                    this.activity.updateLayoutVisibility(this.activity.selectedAccount);
                }
                // Page 1 of scrollLayout holds this direction. Unlike page 0, it always shows and
                // clicks bankRefreshText, with no empty-text or isActive check.
                this.activity.scrollLayout.snapToScreen(1);
                MainActivity.applySkinStyle(this.activity.context, this.activity.securityRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                MainActivity.applySkinStyle(this.activity.context, this.activity.bankRadio, "xct_lthj_skin_color_font_tabSelect", "color", 1);
                MainActivity.applySkinStyle(this.activity.context, this.activity.thirdTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                if (this.activity.moneyKeyboardPopup != null) {
                    this.activity.moneyKeyboardPopup.dismiss();
                }
                if (this.activity.keyboardPopup != null) {
                    this.activity.keyboardPopup.dismissKeyboard();
                }
                this.activity.titleRightButton.setVisibility(View.GONE);
                this.activity.securityRadio.setChecked(false);
                this.activity.thirdTabRadio.setChecked(false);
                this.activity.bankRadio.setChecked(true);
                this.activity.securityRadio.setVisibility(View.VISIBLE);
                this.activity.bankRadio.setVisibility(View.VISIBLE);
                this.activity.recordsButton.setVisibility(View.VISIBLE);
                this.activity.loadAccountList();
                this.activity.bankRefreshText.setVisibility(View.VISIBLE);
                this.activity.titleLayout.setMainTitleText("银证转账");
                this.activity.bankRefreshText.performClick();
            } else if (button.getId() == MainActivity.getResourceId("xct_lthj_radio_button2", "id")) {}
        }
    }
}
