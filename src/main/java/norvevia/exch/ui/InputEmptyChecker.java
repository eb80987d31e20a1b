package norvevia.exch.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.norvevia.account.LoginTypeCallback;

/**
 * Answers the LoginTypeCallback emptiness checks from the login fields. Every check also enables
 * or disables the password box as a side effect.
 */
final class InputEmptyChecker implements LoginTypeCallback {
	
	InputEmptyChecker(StockCodeWatcher watcher){
		this.watcher = watcher;
	}
	
	@Override
	public final boolean isAccountEmpty() {
		return checkEmpty(watcher.activity.accountEdit);
	}

	@Override
	public final boolean isCustomerEmpty() {
		// If the customer field is empty, the branch field is never checked. Otherwise the branch
		// field decides the password box state.
		return checkEmpty(watcher.activity.customerEdit) || checkEmpty(watcher.activity.branchEdit);
	}

	@Override
	public final boolean isCardEmpty() {
		return checkEmpty(watcher.activity.cardEdit);
	}

	@Override
	public final boolean isIdNumberEmpty() {
		return checkEmpty(watcher.activity.idNumberEdit);
	}

	@Override
	public final boolean isThirdDepositEmpty() {
		// Just asking this sets isUseThirdDeposit on the activity.
		watcher.activity.isUseThirdDeposit = true;
		return checkEmpty(watcher.activity.thirdDepositEdit);
	}

	@Override
	public final void enablePassword(){
		watcher.activity.passwordEdit.setEnabled(true);
		watcher.activity.refreshLoginState();
	}
	
	/**
	 * 检测EditText是否为空，并据此设置密码输入框是否可用
	 * @param editText
	 * @return 如果为空，返回true，否则，返回false
	 */
	private boolean checkEmpty(EditText editText){
		String inputText  = editText.getText().toString();
		if(TextUtils.isEmpty(inputText)) {
			watcher.activity.passwordEdit.setEnabled(false);
			return true;
		}else{
			watcher.activity.passwordEdit.setEnabled(true);
			return false;
		}
	}
	
	private StockCodeWatcher watcher;
}
