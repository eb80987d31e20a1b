/*
 * Fills a LoginAuthRequest from the login activity: each password-type hook copies one entered
 * value (smsPwd, dynamicPwd, commPwd or securityCode) into the matching request field and returns
 * false. tryDefault and onAllFailed copy nothing. TabVisibilityCallback implements the same hooks
 * to show the matching input layouts instead.
 */
package norvevia.exch.ui;

import com.norvevia.account.LoginTypeCallback;

import norvevia.exch.request.LoginAuthRequest;

final class FieldCopyCallback implements LoginTypeCallback
{
    private TradeLoginActiv activity;
    private LoginAuthRequest target;

    FieldCopyCallback(TradeLoginActiv mainActivity, LoginAuthRequest req)
    {
        this.activity = mainActivity;
        this.target = req;
    }

    @Override
    public final boolean trySmsPassword()
    {
        target.smsPswd = activity.smsPwd;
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
        target.dynPswd = activity.dynamicPwd;
        return false;
    }

    @Override
    public final boolean tryCommPassword()
    {
        target.commPswd = activity.commPwd;
        return false;
    }

    @Override
    public final boolean tryVerifyCode()
    {
        target.identifyCode = activity.securityCode;
        return false;
    }
}
