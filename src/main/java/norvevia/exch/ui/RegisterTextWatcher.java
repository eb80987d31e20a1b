/*
 * Re-checks the register form's buttons on every text change in a watched field.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterTextWatcher implements TextWatcher
{
    private CompleteXCTUserRegister activity;

    RegisterTextWatcher(CompleteXCTUserRegister activ) {
        this.activity = activ;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // A blank trimmed phone or password disables the get-code button, but the length check
        // below sets the final state anyway.
        String name = this.activity.phoneEdit.getText().toString().trim();
        String password = this.activity.passwordEdit.getText().toString().trim();
        if ("".equals(name) || "".equals(password)) {
            this.activity.getCodeButton.setEnabled(false);
        }
        // The lengths are untrimmed. An 11-character phone and a 6-character password enable
        // get-code, while a 5-character password keeps it off.
        if (this.activity.phoneEdit.getText().length() >= 11 && this.activity.passwordEdit.getText().length() >= 6) {
            this.activity.getCodeButton.setEnabled(true);
        } else {
            this.activity.getCodeButton.setEnabled(false);
        }
        // Submit is enabled only when the code field holds exactly 6 characters, so 5 or 7 keeps
        // it off.
        if (this.activity.codeEdit.getText().length() != 6) {
            this.activity.submitButton.setEnabled(false);
        } else {
            this.activity.submitButton.setEnabled(true);
        }
    }
}
