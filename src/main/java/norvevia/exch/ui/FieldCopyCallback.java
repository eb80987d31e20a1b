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
    public final boolean onSmsAuth()
    {
        target.smsPwd = activity.smsPwd;
        return false;
    }

    @Override
    public final void onNoAuth()
    {
    }

    @Override
    public final boolean onOtherAuth()
    {
        return false;
    }

    @Override
    public final boolean onDynamicAuth()
    {
        target.dynPswd = activity.dynamicPwd;
        return false;
    }

    @Override
    public final boolean onCommPwdAuth()
    {
        target.commPswd = activity.commPwd;
        return false;
    }

    @Override
    public final boolean onIdentifyCodeAuth()
    {
        target.identifyCode = activity.identifyCode;
        return false;
    }
}
