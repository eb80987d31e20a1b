package com.telrazo.ui.component;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state
 */
public class AutoScrollTextView$SavedState extends View.BaseSavedState {

	public boolean scrolling = false;
	public float scrollX = 0.0f;
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();

	AutoScrollTextView$SavedState(Parcel in) {
		this(in, (byte) 0);
	}

	private AutoScrollTextView$SavedState(Parcel in, byte ignored) {
		super(in);
		// The reads must match writeToParcel: a one-element boolean array, then a float.
		// readBooleanArray throws if the array length differs from the written length.
		boolean[] b = new boolean[1];
		in.readBooleanArray(b);
		scrolling = b[0];
		scrollX = in.readFloat();
	}

	AutoScrollTextView$SavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeBooleanArray(new boolean[]{this.scrolling});
		out.writeFloat(this.scrollX);
	}
}
