/*
 * Login-type callback that copies values held by the trading screen into a LoginRequest:
 * smsPassword into smsPwd, dynamicPassword into reserved2, commPassword into reserved1 and
 * securityCode into identifyCode, each only when its hook is called.
 */
package norvevia.exch.ui;

import com.norvevia.account.LoginTypeCallback;
import norvevia.exch.request.LoginRequest;

final class MarginTradingCallback implements LoginTypeCallback {
    private MT_SecMarginTrading trading;
    private LoginRequest target;

    MarginTradingCallback(MT_SecMarginTrading trading, LoginRequest target) {
        this.trading = trading;
        this.target = target;
    }

    @Override
    public boolean trySmsPassword() {
        // Values are read from trading when the hook runs, not when the callback is built.
        target.smsPwd = trading.smsPassword;
        // Every hook returns false, and onAllFailed sets nothing on the request.
        return false;
    }

    @Override
    public void onAllFailed() {
        // No operation
    }

    @Override
    public boolean tryDefault() {
        // tryDefault sets no request field.
        return false;
    }

    @Override
    public boolean tryDynamicPassword() {
        target.reserved2 = trading.dynamicPassword;
        return false;
    }

    @Override
    public boolean tryCommPassword() {
        target.reserved1 = trading.commPassword;
        return false;
    }

    @Override
    public boolean tryVerifyCode() {
        target.identifyCode = trading.securityCode;
        return false;
    }
}
