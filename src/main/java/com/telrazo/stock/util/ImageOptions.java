package com.telrazo.stock.util;

/**
 * Defaults: withUAndColon style, DEFAULT mode and DEFAULT scale.
 */
public final class ImageOptions {

    private UrlStyle urlStyle = UrlStyle.withUAndColon;
    private CaseMode mode = CaseMode.LOWERCASE;
    private ToneScale scale = ToneScale.WITH_TONE_NUMBER;

    public ImageOptions() {

    }

    public final CaseMode getMode() {
        return mode;
    }

    public final void setMode(CaseMode mode) {
        this.mode = mode;
    }

    public final void setScale(ToneScale scale) {
        this.scale = scale;
    }

    public final void setUrlStyle(UrlStyle urlStyle) {
        this.urlStyle = urlStyle;
    }

    public final ToneScale getScale() {
        return scale;
    }

    public final UrlStyle getUrlStyle() {
        return urlStyle;
    }
}
