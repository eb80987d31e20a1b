package com.norvevia.account;

/**
 * name() and valueOf use these exact spellings, including UNEXPECTED_FAILUR, so renaming one
 * changes them.
 */
public enum RequestOutcome {
	SUCCESSFUL, TIME_UP, UNEXPECTED_FAILUR, CANCELED
}
