package com.telrazo.stock.util;

/**
 * Only these three instances can exist, because the constructor is private. Compare them by
 * identity.
 */
public final class UrlStyle {

    public static final UrlStyle withUAndColon = new UrlStyle("WITH_U_AND_COLON");
    public static final UrlStyle withV = new UrlStyle("WITH_V");
    public static final UrlStyle withUUnicode = new UrlStyle("WITH_U_UNICODE");

    private String label;

    private UrlStyle(String label) {
        this.label = label;
    }
}
