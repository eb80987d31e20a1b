package com.telrazo.stock.quote;

import java.util.Hashtable;

/**
 * Holds tech arrays keyed by a byte id, plus raw data that clearCache drops.
 */
public final class TechCache {
    public String name;
    public String title;
    public String text;
    public int capacity;
    public short[][] shorts;
    public int[][] matrix;
    public byte bytes[];
    public int[][] matrixO;
    public int[] codes;
    public int[] values;
    public int countD;
    public int countE;
    public int countF;
    public int countH;
    public int countJ;
    public int countK;
    public int countN;
    public int countP;
    public int countR;
    public int countQ;
    public int countS;
    public int[] ids;
    public byte typeA;
    public byte level;
    public PointInfo[] items;
    private Hashtable techCache;
    public TechCache() {
        capacity = Short.MAX_VALUE;
        level = 1;
        techCache = new Hashtable(3);
    }
    /**
     * Always drops bytes, shorts and every cached tech array; items survives unless flag is true.
     */
    public final void clearCache(boolean flag) {
        if (flag) {
            items = null;
        }
        bytes = null;
        shorts = null;
        techCache.clear();
    }
    public final boolean putTech(byte byte0, int ai[][]) {
        if (techCache == null) {
            return false;
        }
        // The key holds the signed byte value: 5 gives "TECH_5", -1 gives "TECH_-1".
        String s = "TECH_" + byte0;
        // A null array removes the entry rather than storing null, which Hashtable rejects.
        if (ai == null) {
            techCache.remove(s);
        } else {
            techCache.put(s, ai);
        }
        return true;
    }
    // 判断两个数组是否长度相同且每个元素都能在对方中找到
    public final boolean sameBytes(byte abyte0[]) {
        // Only checks that each argument byte occurs somewhere in bytes; counts are ignored, so
        // {1,1} matches {1,2}.
        if (abyte0 == null || bytes == null || abyte0.length != bytes.length) {
            return false;
        }
        for (int i = 0; i < abyte0.length; i++) {
            boolean flag = false;
            for (int j = 0; j < abyte0.length; j++) {
                if (abyte0[i] == bytes[j]) {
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
    public final int[][] getTech(byte byte0) {
        if (techCache == null) {
            return null;
        } else {
            String s = "TECH_" + byte0;
            // Returns null when nothing was stored for this id.
            return (int[][]) techCache.get(s);
        }
    }
    public static int lengthFor(byte byte0) {
        if (byte0 == 18 || byte0 == 19 || byte0 == 35) {
            return 3;
        } else {
            return 2;
        }
    }
    public static int levelFor(byte byte0) {
        if (byte0 == 0 || byte0 == 1 || byte0 == 2 || byte0 == 4 || byte0 == 12 || byte0 == 20 || byte0 == 9 || byte0 == 29) {
            return 3;
        } else if (byte0 == 18 || byte0 == 19) {
            return 1;
        } else {
            return 2;
        }
    }
    public static boolean isBoardOne(byte byte0) {
        return (byte0 == 16 || byte0 == 32);
    }
}
