/*
 * Enables the activity's updatePasswordText only while newPasswordInput holds at least six
 * characters, and checks again on every text change.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class CompleteRegisterTextWatcher implements TextWatcher
{
    private CompleteXCTUserAutoRegister activity;

    CompleteRegisterTextWatcher( CompleteXCTUserAutoRegister activ )
    {
        activity = activ;
    }

    @Override
    public void afterTextChanged( Editable s )
    {}

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {}

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        // The field is read directly rather than s, so the count is the whole current text: 5
        // characters disables the control, while 6 or more enables it.
        if ( activity.newPasswordInput.getText().length() >= 6 )
            activity.updatePasswordText.setEnabled( true );
        else
            activity.updatePasswordText.setEnabled( false );
    }
}
