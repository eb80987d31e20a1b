/*
 * Holds chart data in public fields plus a private Hashtable of int[][] arrays keyed by tech id.
 * putTech and getTech store, remove and fetch those arrays under keys of the form TECH_ followed
 * by the id. clearCache empties the table together with the byte and short arrays, and drops items
 * only when asked. Static helpers map type and tech-id bytes to small fixed values.
 */
package com.telrazo.stock.quote;

import java.util.Hashtable;

public final class TechCache {
    public String name;
    public String title;
    public String text;
    public int capacity;
    public short[][] shorts;
    public int[][] matrix;
    public byte bytes[];
    public int[][] ticks;
    public int[] codes;
    public int[] values;
    public int lastIndex;
    public int countE;
    public int basePrice;
    public int countH;
    public int countJ;
    public int pointCount;
    public int tickCount;
    public int countP;
    public int priceStep;
    public int lowPrice;
    public int levelCount;
    public int[] ids;
    public byte stockType;
    public byte level;
    public PointInfo[] items;
    private Hashtable techCache;
    public TechCache() {
        // Starts at Short.MAX_VALUE, which is 32767, and level starts at 1.
        capacity = Short.MAX_VALUE;
        level = 1;
        techCache = new Hashtable(3);
    }
    public final void clearCache(boolean flag) {
        if (flag) {
            items = null;
        }
        bytes = null;
        shorts = null;
        techCache.clear();
    }
    public final boolean putTech(byte techId, int values[][]) {
        if (techCache == null) {
            return false;
        }
        // Bytes concatenate as decimal, so techId 5 gives TECH_5 and -3 gives TECH_-3.
        String key = "TECH_" + techId;
        // Null means remove, because a Hashtable cannot hold null values.
        if (values == null) {
            techCache.remove(key);
        } else {
            techCache.put(key, values);
        }
        return true;
    }
    // 判断两个数组是否长度相同且每个元素都能在对方中找到
    public final boolean sameBytes(byte others[]) {
        // Only the elements of others are looked up in bytes, and order is ignored, so others
        // {1,1,2} against bytes {1,2,2} returns true.
        if (others == null || bytes == null || others.length != bytes.length) {
            return false;
        }
        for (int i = 0; i < others.length; i++) {
            boolean flag = false;
            for (int j = 0; j < others.length; j++) {
                if (others[i] == bytes[j]) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                return false;
            }
        }
        return true;
    }
    public final int[][] getTech(byte techId) {
        if (techCache == null) {
            return null;
        } else {
            String key = "TECH_" + techId;
            // Null when nothing was stored for this id or the cache was cleared.
            return (int[][]) techCache.get(key);
        }
    }
    public static int lengthFor(byte type) {
        if (type == 18 || type == 19 || type == 35) {
            return 3;
        } else {
            return 2;
        }
    }
    public static int levelFor(byte techId) {
        if (techId == 0 || techId == 1 || techId == 2 || techId == 4 || techId == 12 || techId == 20 || techId == 9 || techId == 29) {
            return 3;
        } else if (techId == 18 || techId == 19) {
            return 1;
        } else {
            return 2;
        }
    }
    public static boolean isBoardOne(byte type) {
        return (type == 16 || type == 32);
    }
}
