package com.norvevia.account;

/**
 * Steps of TradeStatusUtils.requireAnyPermission for the login auth factor: tryDefault first, then
 * one call per listed option ("2" verify code, "3" dynamic password, "4" SMS, "5" comm password)
 * until one returns true; onAllFailed when none does.
 */
public interface LoginTypeCallback {
    boolean trySmsPassword();

    void onAllFailed();

    boolean tryDefault();

    boolean tryDynamicPassword();

    boolean tryCommPassword();

    boolean tryVerifyCode();
}
