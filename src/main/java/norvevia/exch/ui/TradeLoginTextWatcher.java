/*
 * On each text change in a login field, disables the confirm button and clears needSecurityCode,
 * then, when text is present, asks TradeStatusUtils to check the selected authentication type with
 * a SearchCallback built on this watcher. Nothing here enables the button again.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeStatusUtils;

final class TradeLoginTextWatcher implements TextWatcher
{
    final TradeLoginActiv activity;

    TradeLoginTextWatcher(TradeLoginActiv mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int before, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count)
    {
        activity.confirmButton.setEnabled(false);
        activity.needSecurityCode = false;

        if (null != cs && cs.length() > 0)
        {
            TradeStatusUtils latestOrderUtil = new TradeStatusUtils();
            latestOrderUtil.requireAnyPermission(AppSettings.getInstance().selectedAuthType, new SearchCallback(this));
        }
        else
        {
            activity.confirmButton.setEnabled(false);
        }
    }
}
