/*
 * Shows the login inputs for each allowed authentication type: each try hook makes its own layout
 * visible (smsLayout, dynamicLayout, commPwdLayout or authTypeLinear) together with the shared
 * authTypeLayout and returns false. tryDefault and onAllFailed change nothing. Each call only sets
 * views to VISIBLE; nothing here hides them again.
 */
package norvevia.exch.ui;

import android.view.View;

import com.norvevia.account.LoginTypeCallback;

final class TabVisibilityCallback implements LoginTypeCallback
{
    private TradeLoginActiv activity;

    TabVisibilityCallback(TradeLoginActiv mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public final boolean trySmsPassword()
    {
        activity.smsLayout.setVisibility(View.VISIBLE);
        activity.authTypeLayout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final void onAllFailed()
    {
    }

    @Override
    public final boolean tryDefault()
    {
        return false;
    }

    @Override
    public final boolean tryDynamicPassword()
    {
        activity.dynamicLayout.setVisibility(View.VISIBLE);
        activity.authTypeLayout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final boolean tryCommPassword()
    {
        activity.commPwdLayout.setVisibility(View.VISIBLE);
        activity.authTypeLayout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final boolean tryVerifyCode()
    {
        activity.authTypeLinear.setVisibility(View.VISIBLE);
        activity.authTypeLayout.setVisibility(View.VISIBLE);
        return false;
    }
}
