/*
 * ArrayList that also carries an int flag and can travel through a Parcel. writeToParcel writes
 * the elements and then the flag, and LthjArrayListCreator reads them back in that same order.
 */
package norvevia.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LthjArrayList extends ArrayList implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new LthjArrayListCreator();
    private int flag;
    /**
     * Every constructor sets this to the list itself.
     */
    private LthjArrayList items;

    public LthjArrayList()
    {
        items = this;
    }

    /**
     * The byte argument is ignored; flag starts at 0 as with the no-argument constructor.
     */
    public LthjArrayList(byte byte0)
    {
        flag = 0;
        items = this;
    }

    /**
     * Copies the elements and flag. items points at this copy, so parceling
     * writes the copy's own elements.
     */
    public LthjArrayList(LthjArrayList lthjarraylist)
    {
        super(lthjarraylist);
        flag = lthjarraylist.flag;
        items = this;
    }

    public final int getFlag()
    {
        return flag;
    }

    public final void setFlag(int i)
    {
        flag = i;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * The creator reads the list before the int, so swapping these two writes would misread both.
     * Each element must be a type Parcel.writeList can write.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeList(items);
        parcel.writeInt(flag);
    }
}
