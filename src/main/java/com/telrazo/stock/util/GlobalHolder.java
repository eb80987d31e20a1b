package com.telrazo.stock.util;

/**
 * The single LoaderConfig is created once, when this class is first initialised.
 */
final class GlobalHolder {
    final static LoaderConfig instance = new LoaderConfig();
}
