package norvevia.exch.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.norvevia.account.LoginTypeCallback;

/**
 * Answers the LoginTypeCallback emptiness checks from the margin login fields; when none is empty
 * the login button is enabled.
 */
final class InputEmptyChecker implements LoginTypeCallback {
	
	InputEmptyChecker(StockCodeWatcher watcher){
		this.watcher = watcher;
	}
	
	@Override
	public final boolean tryDefault() {
		// The account counts as empty if either the account or the password is blank.
		return checkEmpty(watcher.activity.accountEdit) || checkEmpty(watcher.activity.passwordEdit);
	}

	@Override
	public final boolean tryVerifyCode() {
		// Just asking this marks the verify code as required.
		watcher.activity.needVerifyCode = true;
		return checkEmpty(watcher.activity.securityCodeEdit);
	}

	@Override
	public final boolean tryDynamicPassword() {
		return checkEmpty(watcher.activity.dynamicPasswordEdit);
	}

	@Override
	public final boolean trySmsPassword() {
		return checkEmpty(watcher.activity.smsPasswordEdit);
	}

	@Override
	public final boolean tryCommPassword() {
		return checkEmpty(watcher.activity.commPasswordEdit);
	}

	@Override
	public final void onAllFailed(){
		// Every needed field is filled: the login button is enabled; the login itself is on the button.
		watcher.activity.confirmButton.setEnabled(true);
	}
	
	/**
	 * 检测EditText是否为空
	 * @param editText
	 * @return 如果为空，返回true，否则，返回false
	 */
	private boolean checkEmpty(EditText editText){
		return TextUtils.isEmpty(editText.getText().toString());
	}
	
	private StockCodeWatcher watcher;
}
