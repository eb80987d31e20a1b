/*
 * Rebuilds AutoScrollTextView.SavedState objects from a Parcel and creates typed arrays of them,
 * as Android's Parcelable unmarshalling requires.
 */
package com.telrazo.ui.component;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel( final Parcel in ) {
		return new AutoScrollTextView.SavedState( in );
	}

	@Override
	public final Object[] newArray( final int size ) {
		return new AutoScrollTextView.SavedState[size];
	}
}
