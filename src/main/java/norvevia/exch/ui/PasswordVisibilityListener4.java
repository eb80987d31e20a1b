/*
 * Shows or hides the password text as the check box changes: checked shows the characters, and
 * unchecked masks them again as a text password.
 */
package norvevia.exch.ui;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener4 implements CompoundButton.OnCheckedChangeListener
{
    private CompleteXCTUserRegister activity;

    PasswordVisibilityListener4(CompleteXCTUserRegister t) {
        this.activity = t;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the caret, so it is put back at the end of the text,
        // for example at position 8 for an 8-character password.
        int length = this.activity.passwordEdit.getText().length();
        this.activity.passwordEdit.setSelection(length);
    }
}
