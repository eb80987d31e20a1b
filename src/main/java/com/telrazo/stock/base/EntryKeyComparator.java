/*
 * Orders Map.Entry objects by the string form of their keys, so key 10 sorts before key 9. Both
 * keys must be non-null.
 */
package com.telrazo.stock.base;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator
    implements Comparator
{

    EntryKeyComparator(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final int compare(Object first, Object second)
    {
        Map.Entry entry = (Map.Entry)first;
        Map.Entry entry1 = (Map.Entry)second;
        return entry.getKey().toString().compareTo(entry1.getKey().toString());
    }

    private BaseActivity activity;
}
