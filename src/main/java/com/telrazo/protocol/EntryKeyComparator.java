/*
 * Orders Map.Entry objects by the string form of their keys.
 */
package com.telrazo.protocol;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator {

	private QaApiClient session;
	
	EntryKeyComparator(QaApiClient session) {
		this.session = session;
	}

	@Override
	public final int compare(Object first, Object second) {
		
		String key1 = ((Map.Entry) first).getKey().toString();
		String key2 = ((Map.Entry) second).getKey().toString();
		// Plain lexicographic order by UTF-16 code unit, so key "10" sorts before "9"; a null key
		// or a non-entry argument throws.
		return key1.compareTo(key2);
	}

}
