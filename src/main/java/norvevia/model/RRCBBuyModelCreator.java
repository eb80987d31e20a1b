/*
 * Rebuilds an RRCBBuyModel from a parcel by reading its fifteen strings in the order writeToParcel
 * wrote them and passing each to the matching setter.
 */
package norvevia.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RRCBBuyModelCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		RRCBBuyModel model = new RRCBBuyModel();
		model.setTitle(parcel.readString());
		model.setApplyNo(parcel.readString());
		model.setLoanDays(parcel.readString());
		// Read after setLoanDays, which derives its own loanText, so the parcelled text replaces
		// the derived one.
		model.setLoanText(parcel.readString());
		model.setRate(parcel.readString());
		model.setFee(parcel.readString());
		model.setMaxAmount(parcel.readString());
		model.setMinAmount(parcel.readString());
		model.setTerm(parcel.readString());
		model.setRepayType(parcel.readString());
		model.setBankName(parcel.readString());
		model.setProductId(parcel.readString());
		model.setRemark(parcel.readString());
		model.setContact(parcel.readString());
		model.setPhone(parcel.readString());
		return model;
	}

	public final Object[] newArray(int size) {
		return null;
	}
}
