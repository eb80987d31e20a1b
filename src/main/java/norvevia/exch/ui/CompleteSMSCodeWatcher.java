/*
 * Keeps the verification screen's doneButton disabled until codeInput holds at least six
 * characters, checking again after each edit.
 */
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
    public void afterTextChanged( Editable s )
    {}

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {}

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        // The test uses the field's full text, so deleting back to five characters disables the
        // button again.
        if ( activity.codeInput.getText().length() >= 6 )
            activity.doneButton.setEnabled( true );
        else
            activity.doneButton.setEnabled( false );
    }
}
