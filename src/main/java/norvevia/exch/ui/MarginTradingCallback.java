package norvevia.exch.ui;

import com.norvevia.account.LoginTypeCallback;
import norvevia.exch.request.LoginRequest;

/**
 * Copies the credential the login type asks for from the trading screen into matching login
 * request fields.
 */
final class MarginTradingCallback implements LoginTypeCallback {
    private MT_SecMarginTrading trading;
    private LoginRequest target;

    MarginTradingCallback(MT_SecMarginTrading trading, LoginRequest target) {
        this.trading = trading;
        this.target = target;
    }

    @Override
    public boolean useSmsPassword() {
        target.smsPwd = trading.smsPassword;
        // Every hook returns false, and useNoPassword sets nothing on the request.
        return false;
    }

    @Override
    public void useNoPassword() {
        // No operation
    }

    @Override
    public boolean useOtherPassword() {
        return false;
    }

    @Override
    public boolean useDynamicPassword() {
        target.reserved2 = trading.dynamicPassword;
        return false;
    }

    @Override
    public boolean useCommPassword() {
        target.reserved1 = trading.commPassword;
        return false;
    }

    @Override
    public boolean useSecurityCode() {
        target.identifyCode = trading.securityCode;
        return false;
    }
}
