/*
 * Pairs a Typeface with a font size and a spacing value, created through the of factory or taken
 * from the shared default.
 */
package com.telrazo.stock.base;

import android.graphics.Typeface;

public final class TextStyle {
	
	/**
	 * A null typeface keeps Typeface.DEFAULT, so the default style uses the platform default face
	 * at size 22.
	 */
	private static final TextStyle DEFAULT = new TextStyle(null, 22);
	
	private Typeface typeface = Typeface.DEFAULT;
	private int size;
	private int spacing;
	
	private TextStyle(Typeface typeface, int size) {
		if (typeface != null) {
			this.typeface = typeface;
		}
		this.size = size;
	}
	
	/**
	 * 获取具有指定样式和字体大小的文本样式.
	 * 
	 * @param style 样式
	 * @param size 字体大小
	 * @return 文本样式
	 */
	public static TextStyle of(int style, int size) {
		// Styles other than NORMAL, BOLD and ITALIC, such as BOLD_ITALIC, return this shared
		// default at size 22 and ignore the size argument; the three known styles get a new
		// instance on each call.
		TextStyle textStyle = DEFAULT;
		
		switch (style) {
			case Typeface.NORMAL:
				textStyle = new TextStyle(Typeface.defaultFromStyle(Typeface.NORMAL), size);
				break;
			case Typeface.BOLD:
				textStyle = new TextStyle(Typeface.defaultFromStyle(Typeface.BOLD), size);
				break;
			case Typeface.ITALIC:
				textStyle = new TextStyle(Typeface.defaultFromStyle(Typeface.ITALIC), size);
				break;
			default:
				break;
		}
		
		return textStyle;
	}
	
	public static TextStyle getDefault() {
		return DEFAULT;
	}
	
	public final Typeface getTypeface() {
		return typeface;
	}
	
	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}
	
	public final int getSize() {
		return size;
	}
	
}
