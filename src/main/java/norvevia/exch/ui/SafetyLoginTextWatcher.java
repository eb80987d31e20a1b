package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.norvevia.account.AppSettings;

final class SafetyLoginTextWatcher implements TextWatcher {
    private SafetyLoginActivity activity;

    SafetyLoginTextWatcher(SafetyLoginActivity safetyLoginActivity) {
        this.activity = safetyLoginActivity;
    }

	@Override
    public final void afterTextChanged(Editable arg0) {
    }

	@Override
    public final void beforeTextChanged(CharSequence arg0, int arg1,
            int arg2, int arg3) {
    }

	@Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field disables confirm. Any other change enables it again; the password is
        // checked once the entry is as long as the stored one (shorter ones go by confirm).
        if (TextUtils.isEmpty(s.toString())) {
            activity.confirmButton.setEnabled(false);
            return;
        }
        activity.confirmButton.setEnabled(true);
        if (s.length() >= AppSettings.getInstance().quantityUnit.length()) {
            activity.confirmPassword();
        }
    }
}
