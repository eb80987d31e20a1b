/*
 * An AccountException that only passes its message to the superclass constructor.
 */
package com.norvevia.account;

public final class TradeRequestImpl extends AccountException {

	public TradeRequestImpl(String message) {
		super(message);
	}

}
