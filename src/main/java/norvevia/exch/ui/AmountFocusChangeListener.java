/*
 * Warns with a toast when a transfer amount field loses focus and the typed amount is greater than
 * the available balance shown on the same page. The page is chosen by whichever of securityRadio
 * or bankRadio on TransfersActiv is checked. Each page reads its own money edit and capital text
 * view. Nothing is changed or blocked; the check only reports.
 */
package norvevia.exch.ui;

import android.view.View;

import norvevia.util.DialogHelper;

final class AmountFocusChangeListener implements View.OnFocusChangeListener {

    /**
     * Host activity whose radios and text views are read on every focus change.
     */
    private TransfersActiv activity;

    AmountFocusChangeListener(TransfersActiv transfersActiv)
    {
        this.activity = transfersActiv;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        // The comparison runs only when focus leaves the field, so typing is never interrupted by
        // the toast.
        if (!hasFocus)
        {
            if (this.activity.securityRadio.isChecked()) {
                String availableText = this.activity.securityCapitalText.getText().toString();
                String inputText = this.activity.securityMoneyEdit.getText().toString();
                // Both amounts stay null when their text is blank or does not parse, and a null on
                // either side suppresses the warning below.
                Float inputAmount = null;
                Float availableAmount = null;
                if ((!inputText.equals("")) && (inputText != null)) {
                    try
                    {
                        inputAmount = Float.parseFloat(inputText);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                // The capital text can read '--' when no balance is shown; that value and an empty
                // one are not parsed, so no comparison happens.
                if ((!availableText.equals("")) && (availableText != null) && (!availableText.equals("--"))) {
                    try
                    {
                        availableAmount = Float.parseFloat(this.activity.securityCapitalText.getText().toString());
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Example: input 150.5 against an available 100 shows the toast (exceeds funds
                // that can be transferred in); an input of exactly 100 does not, because the test
                // is strictly greater.
                if ((inputAmount != null) && (availableAmount != null) && (inputAmount > availableAmount)) {
                    DialogHelper.showToast(TransfersActiv.instance, "超出可转入资金");
                }
            } else if (this.activity.bankRadio.isChecked()) {
                String availableText = this.activity.bankCapitalTextView.getText().toString();
                String inputText = this.activity.bankMoneyEdit.getText().toString();
                Float inputAmount = null;
                Float availableAmount = null;
                if ((!inputText.equals("")) && (inputText != null)) {
                    try
                    {
                        inputAmount = Float.parseFloat(inputText);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                if ((!availableText.equals("")) && (availableText != null) && (!availableText.equals("--"))) {
                    availableAmount = Float.parseFloat(this.activity.bankCapitalTextView.getText().toString());
                }
                if ((inputAmount != null) && (availableAmount != null) && (inputAmount > availableAmount)) {
                    DialogHelper.showToast(TransfersActiv.instance, "超出可转出资金");
                }
            }
        }
        else {
            view.requestFocus();
        }
    }
}
