/*
 * Contract for parsers that return a list of parsed entries and may throw IOException.
 */
package com.telrazo.stock.data;

import java.io.IOException;
import java.util.List;

// parse interface
public interface FeedParser {
	List parse() throws IOException;
}
