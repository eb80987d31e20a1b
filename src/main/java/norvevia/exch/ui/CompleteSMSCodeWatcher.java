package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class CompleteSMSCodeWatcher implements TextWatcher
{
    private CompleteSMSVerify activity;

    CompleteSMSCodeWatcher( CompleteSMSVerify activ )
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
        // The done button is enabled only while the code field holds 6 or more characters; the
        // field is read directly, not the callback text.
        if ( activity.codeInput.getText().length() >= 6 )
            activity.doneButton.setEnabled( true );
        else
            activity.doneButton.setEnabled( false );
    }
}
