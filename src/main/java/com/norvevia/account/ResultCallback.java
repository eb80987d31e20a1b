package com.norvevia.account;

import norvevia.BaseMessage;

/**
 * onKeyedResult also passes the stock code the response belongs to.
 */
public interface ResultCallback {

    void onKeyedResult(String stockCode, BaseMessage response);

    void onResult(BaseMessage response);
}
