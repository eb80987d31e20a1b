/*
 * Parcelable creator whose createFromParcel ignores the parcel and returns
 * EntrustBaseActiv.getCurrent(); newArray makes an EntrustBaseActiv array of the given size.
 */
package norvevia.exch.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class EntrustBaseParcelCreator implements Parcelable.Creator {
    EntrustBaseParcelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return EntrustBaseActiv.getCurrent();
    }

    @Override
    public final Object[] newArray(int size) {
        return new EntrustBaseActiv[size];
    }
}
