package com.norvevia.account;

import norvevia.BaseMessage;

/**
 * onKeyedResult passes the error message for a failed or rejected request.
 */
public interface ResultCallback {

    void onKeyedResult(String errorMessage, BaseMessage response);

    void onResult(BaseMessage response);
}
