package com.norvevia.account;

/**
 * Carries only a message, which goes to AccountException.
 */
public final class OrderException extends AccountException {

    public OrderException(String message) {
        super(message);
    }
}
