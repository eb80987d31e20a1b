/*
 * LoginTypeCallback for the trade login screen; each try method returns true when its input field
 * is empty. onAllFailed re-enables the confirm button and starts the login.
 */
package norvevia.exch.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.norvevia.account.LoginTypeCallback;

// 登录输入校验回调
final class SearchCallback implements LoginTypeCallback
{
    private TradeLoginTextWatcher watcher;

    SearchCallback(TradeLoginTextWatcher w)
    {
        watcher = w;
    }

    private static boolean isTextEmpty(EditText editText)
    {
        // TextUtils.isEmpty treats null and zero-length text alike.
        return TextUtils.isEmpty(editText.getText().toString());
    }

    public final boolean trySmsPassword()
    {
        return isTextEmpty(watcher.activity.smsPwdInput);
    }

    public final void onAllFailed()
    {
        watcher.activity.confirmButton.setEnabled(true);
        watcher.activity.doLogin();
    }

    public final boolean tryDefault()
    {
        // Returns true when either the account or the user password is empty.
        return (isTextEmpty(watcher.activity.accountInput)) || (isTextEmpty(watcher.activity.userPwdInput));
    }

    public final boolean tryDynamicPassword()
    {
        return (isTextEmpty(watcher.activity.dynamicPwdInput));
    }

    public final boolean tryCommPassword()
    {
        return (isTextEmpty(watcher.activity.commPwdInput));
    }

    public final boolean tryVerifyCode()
    {
        // Sets needSecurityCode before checking, so any call marks the code as needed even when
        // the field is filled.
        watcher.activity.needSecurityCode = true;
        return (isTextEmpty(watcher.activity.securityCodeInput));
    }
}
