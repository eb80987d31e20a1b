package com.telrazo.stock.util;

/**
 * The single PinyinDictionary is created once, when this class is first initialised.
 */
final class GlobalHolder {
    final static PinyinDictionary instance = new PinyinDictionary();
}
