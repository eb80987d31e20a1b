package com.telrazo.stock.util;

/**
 * Defaults: withUAndColon style, DEFAULT mode and DEFAULT scale.
 */
public final class ImageOptions {

    private UrlStyle urlStyle = UrlStyle.withUAndColon;
    private ImageMode mode = ImageMode.DEFAULT;
    private ImageScale scale = ImageScale.DEFAULT;

    public ImageOptions() {

    }

    public final ImageMode getMode() {
        return mode;
    }

    public final void setMode(ImageMode mode) {
        this.mode = mode;
    }

    public final void setScale(ImageScale scale) {
        this.scale = scale;
    }

    public final void setUrlStyle(UrlStyle urlStyle) {
        this.urlStyle = urlStyle;
    }

    public final ImageScale getScale() {
        return scale;
    }

    public final UrlStyle getUrlStyle() {
        return urlStyle;
    }
}
