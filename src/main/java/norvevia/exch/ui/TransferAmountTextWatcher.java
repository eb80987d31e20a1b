/*
 * Enables the confirm button of the active transfer page only while that page's amount field holds
 * text, and re-checks this on every text change. The page is chosen by which of securityRadio or
 * bankRadio is checked; with neither checked, nothing changes.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class TransferAmountTextWatcher implements TextWatcher
{

    private TransfersActiv activity;

    TransferAmountTextWatcher(TransfersActiv transfersActiv)
    {
        this.activity = transfersActiv;
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if (this.activity.securityRadio.isChecked())
        {
            // The changed text is tested first, and otherwise securityMoneyEdit decides. Example:
            // deleting the last digit leaves '' and disables the button, while typing '5' enables
            // it.
            if (("".equals(text)) || (text == null)) {
                this.activity.securityConfirmButton.setEnabled(false);
            } else
            {
                if ("".equals(this.activity.securityMoneyEdit.getText().toString())) {
                    this.activity.securityConfirmButton.setEnabled(false);
                } else {
                    this.activity.securityConfirmButton.setEnabled(true);
                }
            }
        }
        else {
            // The bank page ignores the changed text and reads bankMoneyEdit directly, so the
            // result depends only on that field.
            if (this.activity.bankRadio.isChecked()) {
                if ("".equals(this.activity.bankMoneyEdit.getText().toString())) {
                    this.activity.bankConfirmButton.setEnabled(false);
                } else {
                    this.activity.bankConfirmButton.setEnabled(true);
                }
            }
        }
    }
}
