/*
 * Rectangle edges, its width and height, and an array of question rows.
 */
package com.telrazo.protocol;

public final class ScreenLayout {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;
	public QuestionItem[] rows;
}
