/*
 * Connection kinds Mobile, WIFI and NOWAY as plain enum constants.
 */
package com.telrazo.protocol;

public enum NetworkType {
	Mobile, WIFI, NOWAY
}
