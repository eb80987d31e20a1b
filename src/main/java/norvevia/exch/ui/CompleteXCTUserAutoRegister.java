/*
 * Shows an automatically registered account and password taken from the "xctAcc" and "xctPass"
 * extras and offers three actions: change the password, open the protocol screen, or start
 * trading. The trade button clears stored accounts, saves the shown pair and sends an
 * AuthInitRequest. Its successful result saves account and merchant data, sets the session id and
 * runs processIntent, which uses AppSettings flags to choose the next screen and starts it from
 * FlashGridActv.instance. The change-password flow shows and hides an inline panel under the
 * editing flag and sends a ChangePasswordRequest; on success the new password is copied into the
 * shown field. All results arrive through onResult and onKeyedResult on this activity.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import lthj.exchangestock.FlashGridActv;

import com.app.task.RetryMode;
import com.norvevia.account.AccountStore2;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;
import norvevia.exch.request.AuthInitRequest;
import norvevia.exch.request.ChangePasswordRequest;
import norvevia.exch.request.UserRegistration;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

// 自动注册完成界面：显示账号和密码，可更改密码或开始交易
public class CompleteXCTUserAutoRegister extends MainActivity implements View.OnClickListener, ResultCallback  {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this object; toasts
	 * use it as their context.
	 */
	private static CompleteXCTUserAutoRegister instance = null;
	
	private DialogHelper alertHelper = null;

	private MTTitleRLayout titleLayout;

	/**
	 * True while the change-password panel is hidden. Tapping clearUpdateText flips it, and a
	 * successful password change sets it back to true.
	 */
	private boolean editing = true;
	private Handler handler = new CompleteRegisterHandler(this);
	private TextWatcher textWatcher = new CompleteRegisterTextWatcher(this);
	/** 更改 */
	private TextView clearUpdateText;
	
	/** 闪屏应该跳转到的窗口 */
	private static boolean processIntent(){
		// Acts only when autoLogin is set; otherwise it starts nothing and returns true. With
		// showQuote set, tradeMode becomes 0, and the target is chosen in this order: a locked
		// account goes to FrameActiv, an unlocked first launch goes to TraderSelectActiv, and any
		// later launch goes to TradeLoginActiv. Without showQuote, tradeMode is also 0 and a
		// locked account starts nothing. Returns false only when something in the routing throws;
		// the exception is printed.
		try {
			// 检测是自动登录
			if (AppSettings.getInstance().autoLogin == true) {
				if (AppSettings.getInstance().showQuote == true) {
					AppSettings.getInstance().tradeMode = 0;
					// 检测账户是否锁定
					if (AppSettings.getInstance().isLocked == true) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// loginCount 1 adds buySellFlag "newBuy" and 2 adds "newSell", and either
						// one also adds marketCode as "code". Any other count leaves the bundle
						// empty.
						if (AppSettings.getInstance().loginCount != 1
								&& AppSettings.getInstance().loginCount != 2) {
						} else {
							if (AppSettings.getInstance().loginCount == 1) {
								bundle.putString("buySellFlag", "newBuy");
							} else if (AppSettings.getInstance().loginCount == 2) {
								bundle.putString("buySellFlag", "newSell");
							}
							bundle.putString("code",
									AppSettings.getInstance().marketCode);
						}
						intent.putExtras(bundle);
						intent.setClass(FlashGridActv.instance,
								FrameActiv.class);
						FlashGridActv.instance.startActivity(intent);
						// showQuote and marketCode are cleared after the locked route and the
						// later-launch route. The first-launch route to TraderSelectActiv leaves
						// both as they were.
						AppSettings.getInstance().showQuote = false;
						AppSettings.getInstance().marketCode = null;
					}
					// 检测是否第一次进入 账户是否解锁
					else {		
						Intent intent = new Intent();
						if (AppSettings.getInstance().firstTimeLaunch == true) {
							intent.putExtra("isFirst", true);
							// 向选择员页面传递登录方式
							Bundle bdl = new Bundle();
							// LoginMode is 0 in this branch because tradeMode was set to 0 just
							// above.
							bdl.putInt("LoginMode",
									AppSettings.getInstance().tradeMode);
							if (AppSettings.getInstance().loginCount != 1
									&& AppSettings.getInstance().loginCount != 2) {
							} else {
								if (AppSettings.getInstance().loginCount == 1) {
									bdl.putString("buySellFlag", "newBuy");
								} else if (AppSettings.getInstance().loginCount == 2) {
									bdl.putString("buySellFlag", "newSell");
								}
								bdl.putString("code",
										AppSettings.getInstance().marketCode);
							}
							intent.putExtras(bdl);
							intent.setClass(FlashGridActv.instance,
									TraderSelectActiv.class);
							FlashGridActv.instance.startActivity(intent);												
						} else {
							Bundle bdl = new Bundle();
							bdl.putInt("LoginMode",
									AppSettings.getInstance().tradeMode);
							if (AppSettings.getInstance().loginCount != 1
									&& AppSettings.getInstance().loginCount != 2) {
							} else {
								if (AppSettings.getInstance().loginCount == 1) {
									bdl.putString("buySellFlag", "newBuy");
								} else if (AppSettings.getInstance().loginCount == 2) {
									bdl.putString("buySellFlag", "newSell");
								}
								bdl.putString("code",
										AppSettings.getInstance().marketCode);
							}
							intent.putExtras(bdl);
							intent.setClass(FlashGridActv.instance,
									TradeLoginActiv.class);
							FlashGridActv.instance.startActivity(intent);
							AppSettings.getInstance().showQuote = false;
							AppSettings.getInstance().marketCode = null;		
						}
					}
				} else {
					AppSettings.getInstance().tradeMode = 0;
					// In this route a locked account starts no screen, and processIntent still
					// returns true.
					if (AppSettings.getInstance().isLocked == true) {

					} else {
						if (AppSettings.getInstance().firstTimeLaunch == true) {
							Intent intent = new Intent();
							intent.putExtra("isFirst", true);
							// 向选择员页面传递登录方式
							Bundle bdl = new Bundle();
							bdl.putInt("LoginMode",
									AppSettings.getInstance().tradeMode);
							intent.putExtras(bdl);
							intent.setClass(FlashGridActv.instance,
									TraderSelectActiv.class);
							FlashGridActv.instance.startActivity(intent);
						} else {
							Intent intent = new Intent();
							Bundle bdl = new Bundle();
							bdl.putInt("LoginMode",
									AppSettings.getInstance().tradeMode);
							intent.putExtras(bdl);
							intent.setClass(FlashGridActv.instance,
									TradeLoginActiv.class);
							FlashGridActv.instance.startActivity(intent);
						}
					}
				}
			} 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			String con = "---NineGridAc--processIntent--e=" + e;

		}
		return false;
	}
	/**
	 * 初始化
	 */
	@Override
	public final void initialize(Context context) {
		this.applySkinStyle(context, this.titleLayout, "xct_lthj_skin_draw_title_back",
				"drawable", 0);

	}


	/**
	 * 请求出错回调
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage response) {
		try {
			if (errorMessage.contains("408")) {
				alertHelper.showNetworkErrorDialog(errorMessage, null);
				return;
			} else {
				DialogHelper.showToast(CompleteXCTUserAutoRegister.instance,errorMessage);
			}
		} catch (Exception e) {
			String contentString = "---CompleteXCTUserRegister-errorExchCallBack-e=" + e;
		}
	}
	
	/**
	 * UserRegistration results are accepted and nothing is done with them. ChangePasswordRequest
	 * and AuthInitRequest results with a non-zero resCode show the server's errMsg as a toast and
	 * stop there.
	 */
	@Override
	public final void onResult(BaseMessage response) {

		try {
			if (response == null){
				return;
			}
			if (response instanceof UserRegistration ){

			} else if ( response instanceof ChangePasswordRequest){
				if (response.resCode != 0){
					DialogHelper.showToast(CompleteXCTUserAutoRegister.instance, response.errMsg);
					return;
				}
				DialogHelper.showToast(CompleteXCTUserAutoRegister.instance,"密码修改成功");
				// On success the panel closes exactly as on cancel. The shown password then takes
				// the new input and is masked with PasswordTransformationMethod, so the trade
				// button will send the new value.
				clearUpdateText.setText("更改密码");
				updateLayout.setVisibility(View.GONE);
				editing = true;
				passwordText.setText(newPasswordInput.getText().toString());
				passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else if (response instanceof AuthInitRequest){
				if (response.resCode != 0){
					DialogHelper.showToast(CompleteXCTUserAutoRegister.instance, response.errMsg);
					return;
				}
				AuthInitRequest request = ( AuthInitRequest )response;
				// debugLog is switched on before the account is stored.
				AppSettings.getInstance().debugLog = true;
				// announcementText and priceText carry the account and password put in by the
				// trade button. The account text also becomes phoneNumber and sessionId.
				TradeConstants.phoneNumber = request.announcementText;
				AccountStore2 accountStore = new AccountStore2(this);
				try {
					accountStore.saveXctAccount(request.announcementText, request.priceText);
					// Only phoneNumber is refreshed before this; the other TradeConstants values are
					// saved as they already were. A save failure is printed and routing still
					// follows.
					accountStore.saveMerchant(TradeConstants.merchantId, TradeConstants.accountNo, TradeConstants.phoneNumber, TradeConstants.authCode, AppSettings
							.getInstance().deviceImei);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				// The account text also becomes the session id before routing.
				AppSettings.sessionId = request.announcementText;
				// The boolean result is ignored; if routing fails, the only trace is the printed
				// exception and this screen stays open.
				CompleteXCTUserAutoRegister.processIntent();
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			String contentString = "---CompleteXCTUserRegister-responseExchCallBack-e=" + e;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == clearUpdateText) {
			if (editing) {
				// Opening the panel empties the new-password field, which onCreate had filled with
				// the current password, and asks for a 6-digit password.
				updateLayout.setVisibility(View.VISIBLE);
				clearUpdateText.setText("取消");
				editing = false;
				newPasswordInput.setText("");
				newPasswordInput.setHint("请输入6位新密码");
			} else {
				clearUpdateText.setText("更改密码");
				updateLayout.setVisibility(View.GONE);
				editing = true;
			}
		} else if (v == protocolText) {
			Intent intent = new Intent();
			intent.setClass(this, CompleteXCTProtocol.class);
			intent.putExtra("key", "protocol");
			startActivity(intent);
		} else if (v == tradeButton) {

			// Account and password are read from the displayed texts, so after a successful change
			// the new password is the one used.
			String accountString = numberText.getText().toString();
			String passwordString = passwordText.getText().toString();
			AccountStore2 accountStore = new AccountStore2(this);
			// Stored accounts are cleared before this pair is saved. A save failure is printed and
			// the request is still sent.
			accountStore.clearXctAccounts();
			try {
				accountStore.saveXctAccount(accountString, passwordString);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				AuthInitRequest req = new AuthInitRequest();
				// onResult reads these two fields back from the response object to save the
				// account and set the session.
				req.announcementText = accountString;
				req.priceText = passwordString;
				
				RequestLauncher.startRequest(this, req, this, RetryMode.AT_START, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if (v == quickLoginText) {
			Intent intent = new Intent();
			intent.setClass(this, CompleteXCTUserLogin.class);
			startActivity(intent);
            // finish removes this screen, so pressing back on the login screen does not return
            // here.
            finish();
		} else if (v == updatePasswordText) {

			try {
				ChangePasswordRequest req = new ChangePasswordRequest();
				// The old password is the displayed one and the new one is the input, which the
				// filter from onCreate limits to 6 characters.
				String idString = numberText.getText().toString();
				String oldPassword = passwordText.getText().toString();
				String newPassword = newPasswordInput.getText().toString();
				
				Map<String,String> changePasswordMap = new HashMap<String,String>();
				changePasswordMap.put("XCTid", idString);
				changePasswordMap.put("OldPwd", oldPassword);
				changePasswordMap.put("NewPwd", newPassword);
				changePasswordMap.put("fid", "modify");
				
				req.xctId = idString;
				req.oldPassword = oldPassword;
				req.newPassword = newPassword;
				// fid is "modify" here, while the find-password screen sends "found".
				req.fid = "modify";
				
				RequestLauncher.startRequest(this, req, this, RetryMode.AT_START, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
	/** 更改密码视图 */
	private LinearLayout updateLayout;
	/** 账号显示 */
	private TextView numberText;
	/** 显示密码 */
	private TextView passwordText;
	/**新密码输入框 */
	EditText newPasswordInput;
	/** 显示不显示密码 */
	private ImageView hidePasswordIcon;
	/** 更改密码 */
	TextView updatePasswordText;
	/** 用户协议 */
	private TextView protocolText;
	/** 开始交易s */
	private Button tradeButton;
	/** 快速登录 */
	private TextView quickLoginText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_complete_auto_register", "layout"));

		instance = this;
		AppManager.getInstance().addActivity(CompleteXCTUserAutoRegister.instance);
		try {
			// DialogHelper construction is guarded, so a failure here leaves alertHelper null and
			// onCreate still continues.
			alertHelper = new DialogHelper(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("鑫财通注册");

		clearUpdateText = (TextView) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_tv_clearupdate", "id"));
		numberText = (TextView) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_tv_show_number", "id"));
		passwordText = (TextView) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_tv_show_password", "id"));
		newPasswordInput = (EditText) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_et_newpassword", "id"));
		hidePasswordIcon = (ImageView) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_iv_hidepassword", "id"));
		updatePasswordText = (TextView) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_tv_updatepassword", "id"));
		protocolText = (TextView) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_tv_protocol", "id"));
		tradeButton = (Button) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_btn_trade", "id"));
		quickLoginText = (TextView) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_tv_quicklogin", "id"));
		updateLayout = (LinearLayout) findViewById(getResourceId(
				"xct_lthj_complete_auto_register_ll_updatelinearlayout", "id"));

		clearUpdateText.setOnClickListener(this);
		hidePasswordIcon.setOnClickListener(this);
		updatePasswordText.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		tradeButton.setOnClickListener(this);
		quickLoginText.setOnClickListener(this);

		// Underline is added by OR-ing the flag into the existing paint flags, so the other flags
		// are kept.
		protocolText.getPaint().setFlags(protocolText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		clearUpdateText.getPaint().setFlags(clearUpdateText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		clearUpdateText.setText("更改密码");
		updateLayout.setVisibility(View.GONE);

		// The new password allows at most 6 characters, uses a numeric keyboard and is masked.
		newPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		newPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		newPasswordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newPasswordInput.addTextChangedListener(textWatcher);

		hidePasswordIcon.setOnTouchListener(new CompletePasswordToggleListener(this));

		// getExtras returns null when the intent carries no extras, so this screen needs to be
		// started with "xctAcc" and "xctPass".
		Bundle bundle = this.getIntent().getExtras();
		String xctId = bundle.getString("xctAcc");
		String xctPassword = bundle.getString("xctPass");
		
		numberText.setText(xctId);
		passwordText.setText(xctPassword);
		// The input is filled with the current password until the change panel is opened, which
		// clears it.
		newPasswordInput.setText(xctPassword);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
