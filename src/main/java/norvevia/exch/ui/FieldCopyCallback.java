package norvevia.exch.ui;

import com.norvevia.account.LoginTypeCallback;

import norvevia.exch.request.LoginAuthRequest;

/**
 * Copies the entered credential for the active auth type into the request. No auth and other auth
 * copy nothing. Every method returns false.
 */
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
    public final boolean tryOption4()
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
    public final boolean tryOption3()
    {
        target.dynPswd = activity.dynamicPwd;
        return false;
    }

    @Override
    public final boolean tryOption5()
    {
        target.commPswd = activity.commPwd;
        return false;
    }

    @Override
    public final boolean tryOption2()
    {
        target.identifyCode = activity.securityCode;
        return false;
    }
}
