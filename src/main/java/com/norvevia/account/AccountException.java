package com.norvevia.account;

/**
 * Checked exception carrying only a message; callers must catch or declare it.
 */
public class AccountException extends Exception {
    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     * 
     * @param detailMessage
     *            the detail message for this exception.
     */
    public AccountException(String detailMessage) {
        super(detailMessage);
    }
}
