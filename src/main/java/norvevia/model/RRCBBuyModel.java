/*
 * Holds one lending offer and the user's choices about it as strings and flags, and can travel
 * between Android components as a Parcelable. Most text fields start as empty strings and the
 * amount fields as zero-formatted strings, while productId, remark, contact, phone and items start
 * null. Fifteen string fields are written to a parcel, and RRCBBuyModelCreator reads them back in
 * the same order through the setters.
 */
package norvevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RRCBBuyModel implements Parcelable {
	private String title = "";
	private String applyNo = "";
	private String loanDays = "";
	private String loanText = "";
	private String rate = "";
	private String fee = "";
	private String maxAmount = "";
	private String minAmount = "";
	private String term = "";
	private String repayType = "";
	private String bankName = "";
	private String quota = "";
	private String ratio = "";
	private String label = "";
	/**
	 * Default amounts are preformatted text: three decimals for totals and interest, two for the
	 * monthly payment.
	 */
	private String interestTotal = "0.000";
	private String monthlyPayment = "0.00";
	private String discount = "0";
	/**
	 * agreed and selected are not parcelled, so after a round trip they are back to false.
	 */
	private boolean agreed = false;
	private String extraInfo = "";
	private String totalAmount = "0.000";
	private boolean selected = false;
	private String productId;
	private String remark;
	private String contact;
	private String phone;
	/**
	 * Starts at 1; like items and note, it is not written to the parcel.
	 */
	private int quantity = 1;
	private List items;
	private String note = "";

	public final String getLoanText() {
		return loanText;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final void setLoanText(String loanText) {
		this.loanText = loanText;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final void setAgreed(boolean agreed) {
		this.agreed = agreed;
	}

	public final String getMaxAmount() {
		return maxAmount;
	}

	public final void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final String getMinAmount() {
		return minAmount;
	}

	public final void setRate(String rate) {
		this.rate = rate;
	}

	/**
	 * Returns the same rate field that setRate writes; there is no separate yearly value.
	 */
	public final String getYearRate() {
		return rate;
	}

	public final String getTerm() {
		return term;
	}

	public final void setFee(String fee) {
		this.fee = fee;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents flag is 0.
		return 0;
	}

	public final String getRepayType() {
		return repayType;
	}

	public final void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}

	public final String getBankName() {
		return bankName;
	}

	public final void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public final String getProductId() {
		return productId;
	}

	public final void setTerm(String term) {
		this.term = term;
	}

	public final int getQuantity() {
		return this.quantity;
	}

	public final void setRepayType(String repayType) {
		this.repayType = repayType;
	}

	public final String getNote() {
		return this.note;
	}

	public final void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public final void setProductId(String productId) {
		this.productId = productId;
	}

	public final boolean getAgreed() {
		return agreed;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final String getTotalAmount() {
		return totalAmount;
	}

	public final void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public final String getMonthlyPayment() {
		return monthlyPayment;
	}

	public final void setMonthlyPayment(String monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
	}

	public final String getDiscount() {
		return discount;
	}

	public final void setDiscount(String discount) {
		this.discount = discount;
	}

	public final String getInterestTotal() {
		return interestTotal;
	}

	public final void setInterestTotal(String interestTotal) {
		this.interestTotal = interestTotal;
	}

	public final String getRatio() {
		return ratio;
	}

	public final void setQuota(String quota) {
		this.quota = quota;
	}

	public final String getLabel() {
		return label;
	}

	public final void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public final List getItems() {
		return items;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getLoanDays() {
		return loanDays;
	}

	/**
	 * Also rebuilds loanText from the day count, overwriting any text set earlier. For example,
	 * "30" gives "出借30天", and null gives "出借null天". Call setLoanText afterwards to keep a custom
	 * label.
	 */
	public final void setLoanDays(String loanDays) {
		this.loanDays = loanDays;
		this.loanText = "出借" + loanDays + "天";
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getContact() {
		return contact;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format: RRCBBuyModelCreator reads these fifteen values in
		// exactly this order, so adding, removing or reordering a field here needs the same change
		// there. writeString accepts null, which covers the fields that have no default.
		dest.writeString(title);
		dest.writeString(applyNo);
		dest.writeString(loanDays);
		dest.writeString(loanText);
		dest.writeString(rate);
		dest.writeString(fee);
		dest.writeString(maxAmount);
		dest.writeString(minAmount);
		dest.writeString(term);
		dest.writeString(repayType);
		dest.writeString(bankName);
		dest.writeString(productId);
		dest.writeString(remark);
		dest.writeString(contact);
		dest.writeString(phone);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new RRCBBuyModelCreator();
}
