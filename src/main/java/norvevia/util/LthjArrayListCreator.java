/*
 * Rebuilds an LthjArrayList from a Parcel by reading its elements and then its flag, the order
 * writeToParcel uses.
 */
package norvevia.util;

import android.os.Parcel;

final class LthjArrayListCreator
    implements android.os.Parcelable.Creator
{

    LthjArrayListCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        LthjArrayList lthjarraylist = new LthjArrayList();
        // LthjArrayList's class loader is used to load the classes of any parcelable elements.
        parcel.readList(lthjarraylist, LthjArrayList.class.getClassLoader());
        lthjarraylist.setFlag(parcel.readInt());
        return lthjarraylist;
    }

    public final Object[] newArray(int i)
    {
        return null;
    }
}
