package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {

	LoginTextWatcher(CompleteXCTUserLogin activity){
		this.activity = activity;
	}
    @Override
    public final void afterTextChanged(Editable arg0) {
    	 
    }

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
    	int arg3) {
  
    	// Login is enabled only with at least 11 account characters and at least 6 password
    	// characters. Both fields are rechecked on every change.
    	boolean isInput  = activity.accountEdit.getText().length() >= 11 && activity.passwordEdit.getText().length() >= 6;
        activity.loginButton.setEnabled(isInput);
    }

	private CompleteXCTUserLogin activity;
}
