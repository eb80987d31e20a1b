/*
 * Declares a single no-argument, no-result method, onComplete, that implementers supply.
 */
package com.norvevia.account;

public interface Callback {
    void onComplete();
}
