/*
 * Text watcher for the capital transfer amount. On each change, while the allot tab is checked, it
 * enables the confirm button only if the amount field is non-empty. It also shows a toast when the
 * typed amount is larger than the roll-out amount on screen.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

import norvevia.util.DialogHelper;

// 资金金额变化监听器
final class CapitalAmountWatcher implements TextWatcher
{
    private CapitalManageActiv activity;

    CapitalAmountWatcher(CapitalManageActiv activ)
    {
        activity = activ;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if(activity.radioAllot.isChecked())
        {
            // The button state follows switchMoneyEdit's text, not the s passed in.
            if("".equals(activity.switchMoneyEdit.getText().toString()))
                activity.confirmExchButton.setEnabled(false);
            else
                activity.confirmExchButton.setEnabled(true);
        }

        // The amounts are compared only when both values are non-empty and the roll-out text
        // starts with a digit. For example, "1200.50" with input "1500" gives the toast, while
        // roll-out text that does not start with a digit skips the check.
        if(String.valueOf(s) != null && !"".equals(String.valueOf(s)) && !"".equals(activity.rollOutMoneyText.getText().toString()) && activity.rollOutMoneyText.getText().toString() != null && activity.rollOutMoneyText.getText().toString().substring(0, 1).matches("\\d"))
        {
            Double inputAmount = Double.parseDouble(String.valueOf(s));
            Double rollOutAmount = Double.parseDouble(activity.rollOutMoneyText.getText().toString());

            // This only warns; the button state and the typed text are left as they are.
            if(inputAmount > rollOutAmount)
            {
                DialogHelper.showToast(CapitalManageActiv.instance, "超出可转金额");
            }
        }
    }
}
