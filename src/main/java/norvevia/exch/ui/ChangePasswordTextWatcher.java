/*
 * Keeps the confirm button enabled only while both the old and the new password fields are
 * non-empty.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ChangePasswordTextWatcher implements TextWatcher {
    private ChangePasswordActiv activity;

    ChangePasswordTextWatcher(ChangePasswordActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read from the activity rather than from s, so one watcher can serve both
        // fields. Whitespace counts as content here, so a single space enables the button.
        if (!"".equals(activity.oldPassword.getText().toString()) && !"".equals(activity.newPassword
                .getText().toString())) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }
}
