/*
 * Enables CompleteXCTUserLogin's login button only while the account has at least 11 characters
 * and the password at least 6.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {

	LoginTextWatcher(CompleteXCTUserLogin activity){
		this.activity = activity;
	}
    @Override
    public final void afterTextChanged(Editable editable) {
    	 
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
    	int count) {
  
    	// Both fields are read whole on every change. An 11-character account with a 5-character
    	// password stays disabled.
    	boolean isInput  = activity.accountEdit.getText().length() >= 11 && activity.passwordEdit.getText().length() >= 6;
        activity.loginButton.setEnabled(isInput);
    }

	private CompleteXCTUserLogin activity;
}
