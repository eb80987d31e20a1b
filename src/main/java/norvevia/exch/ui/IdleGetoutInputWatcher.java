/*
 * Enables the get-out button while the money field has text and disables it when the field is
 * empty.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

// 输入框变化监听器
final class IdleGetoutInputWatcher implements TextWatcher
{
    private IdleGetoutActivity activity;

    IdleGetoutInputWatcher(IdleGetoutActivity activ)
    {
        activity = activ;
    }

    public final void afterTextChanged(Editable s)
    {

    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The check reads moneyEdit directly rather than the s passed in.
        if(activity.moneyEdit.getText().toString() != null && !"".equals(activity.moneyEdit.getText().toString()))
            activity.getOutButton.setEnabled(true);
        else
            activity.getOutButton.setEnabled(false);
    }
}
