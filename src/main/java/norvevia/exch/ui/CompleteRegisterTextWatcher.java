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
    public void afterTextChanged( Editable arg0 )
    {}

    @Override
    public void beforeTextChanged( CharSequence arg0, int arg1, int arg2, int arg3 )
    {}

    @Override
    public void onTextChanged( CharSequence arg0, int arg1, int arg2, int arg3 )
    {
        // Reads the field itself rather than the callback text; the update button is enabled only
        // when the new password has 6 or more characters.
        if ( activity.newPasswordInput.getText().length() >= 6 )
            activity.updatePasswordText.setEnabled( true );
        else
            activity.updatePasswordText.setEnabled( false );
    }
}
