/*
 * Handles a currency picked in a dialog on the capital transfer screen. It records the currency on
 * the activity and rebuilds the list of account names that hold that currency. It then refreshes
 * the roll-out side (type 0) or the switch-to side (type 1). All state is read from and written to
 * fields of the passed activity. The roll-out or switch-to account and its index must already be
 * set before a currency is picked, because the balance lookup uses them.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;

import norvevia.util.DialogHelper;

public final class CapitalAccountSelectListener implements android.content.DialogInterface.OnClickListener {
	private CapitalManageActiv activity;

	/**
	 * Chooses the side to refresh: 0 for roll-out, 1 for switch-to. Any other value only updates
	 * the currency fields and accountNamesBackup.
	 */
	private int index;

	public CapitalAccountSelectListener(CapitalManageActiv activity, int type) {
		this.activity = activity;
		index = type;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes both currencyEntries and currencyNames, so the two need the same order
		// and length. currencyIndex keeps the chosen position.
		activity.fundAccountId = (String) ((Map) activity.currencyEntries.get(which)).get("MoneyType");
		activity.currencyName = activity.currencyNames[which];
		activity.currencyIndex = which;
		// Position 0 of the rebuilt list is always the login account, and matching secondary
		// accounts follow in accountList order. Example: if accountList holds three maps and two
		// carry the chosen MoneyType, the list ends with three names.
		List<String> list = new ArrayList<String>();
		list.add(AppSettings.getInstance().loginUrl);
		if (activity.accountList != null && activity.accountList.size() > 0) {
			for (int i = 0; i < activity.accountList.size(); i++) {
				// equals is called on each map's MoneyType, so every accountList entry needs a
				// non-null MoneyType string.
				if (((String) ((Map) activity.accountList.get(i)).get("MoneyType")).equals(activity.fundAccountId)) {
					list.add((String) ((Map) activity.accountList.get(i)).get("SecAcnt"));
				}
			}
		}

		activity.accountNamesBackup = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			activity.accountNamesBackup[i] = list.get(i);
		}
		if (index == 0) {
			CapitalManageActiv.disableInAccountsFirstTime(activity);
			// The login account's balance and department come from AppSettings, not from
			// accountWrapperList.
			if (activity.rollOutAccount.equals(AppSettings.getInstance().loginUrl)) {
				activity.rollOutMoneyText.setText(AppSettings.getInstance().transferableCap);
				activity.transferSeqA = AppSettings.getInstance().loginDeptNo;
			} else {
				// accountList is read at rollOutIndex - 1, one behind the wrapper index, so
				// rollOutIndex must be at least 1 here.
				activity.rollOutMoneyText.setText((CharSequence) ((Map) ((List) activity.accountWrapperList.get(activity.rollOutIndex)).get(activity.currencyIndex)).get(activity.accountNames[3]));
				activity.transferSeqA = (String) ((Map) activity.accountList.get(activity.rollOutIndex - 1)).get("DeptNo");
			}

			// 防止没有选中币种导致currencyText中显示null
			if (activity.currencyName == null) {
				activity.currencyName = "--";
			}
			String currence = activity.rollOutAccount + "(" + activity.currencyName + ")";
			activity.currencyText.setText(currence);
			// The toast only warns; the chosen account and currency stay as set.
			if (activity.switchToAccount != null && activity.switchToAccount.equals(activity.rollOutAccount)) {
				DialogHelper.showToast(CapitalManageActiv.instance, "转入账户不能相同");
			}
		} else if (index == 1) {
			CapitalManageActiv.disableOutAccountsFirstTime(activity);
			if (activity.switchToAccount.equals(AppSettings.getInstance().loginUrl)) {
				activity.switchToMoneyText.setText(AppSettings.getInstance().transferableCap);
				activity.transferSeqB = AppSettings.getInstance().loginDeptNo;
			} else {
				// Same lookup as the roll-out side: the wrapper list is read at switchToIndex,
				// accountList at switchToIndex - 1, and the balance key is accountNames[3].
				activity.switchToMoneyText.setText((CharSequence) ((Map) ((List) activity.accountWrapperList.get(activity.switchToIndex)).get(activity.currencyIndex)).get(activity.accountNames[3]));
				activity.transferSeqB = (String) ((Map) activity.accountList.get(activity.switchToIndex - 1)).get("DeptNo");
			}
			String currency = activity.switchToAccount + "(" + activity.currencyName + ")";
			activity.switchToAccountText.setText(currency);
			if (activity.rollOutAccount != null && activity.switchToAccount.equals(activity.rollOutAccount)) {
				DialogHelper.showToast(CapitalManageActiv.instance, "转出账户不能相同");
			}
		}
	}
}
