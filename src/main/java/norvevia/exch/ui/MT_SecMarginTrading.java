/*
 * Runs a login screen for margin trading. It binds the broker, branch, account-type and
 * authentication rows plus six input fields, lets the user pick each setting in separate selector
 * screens, and sends a LoginRequest built from the inputs and the shared AppSettings singleton.
 * onCreate binds the views, then either shows a pending notice or requests the broker list, and
 * ends with refreshAccountInfo and fillInputs; selector screens report back through
 * onActivityResult, which repeats those two calls. The class passes itself as the ResultCallback
 * of each request it starts, and onResult branches on the reply's class: broker list, auth-type
 * JSON or login result. Most state lives in AppSettings and TradeConstants statics, so login()
 * must set account and accountType before the login reply is handled.
 */
package norvevia.exch.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norvevia.BaseMessage;
import norvevia.exch.request.JsonRequest;
import norvevia.exch.request.LoginRequest;
import norvevia.exch.request.QsInfoQuery;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

import com.app.task.RetryMode;
import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AccountStore;
import com.norvevia.account.AppSettings;
import com.norvevia.account.CaptchaGenerator;
import com.norvevia.account.PersistentInfo;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.SecureKeyboard;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeStatusUtils;
import com.norvevia.account.TraderMessageDao;
import com.norvevia.account.LoginCallback;

/**
 * Acts as its own click listener and request callback. onClick therefore dispatches by comparing
 * the clicked view with its fields, and onResult and onKeyedResult receive the replies to requests
 * started here.
 */
public class MT_SecMarginTrading extends MainActivity implements View.OnClickListener, ResultCallback {
	
	/**
	 * Set to the live screen in onCreate. The reply handlers use it as the Context for dialogs,
	 * intents and saves, and initInputs uses it as a click listener, so it must be assigned before
	 * either runs.
	 */
	public static MT_SecMarginTrading instance = null;
	/** 登录界面下面的登录编辑框 */
	private LinearLayout loginEditLayout;
	/** 登录界面显示的交易商标的背景图片 */
	private ImageView splashImage;
	/** 缓存交易商-数据库管理对象 */
	private AccountStore accountManager;
	/** 账户管理管理对象 */
	private PersistentInfo loginManager;
	/** 登录状态管理(数据库管理对象) */
	TraderMessageDao statusHelper;
	/** 登录状态管理 */
	private AccountLoginHelper stateHelper;
	/** 帐号 */
	private String account;
	/** 登录密码 */
	private String password;
	/** 通讯密码 */
	String commPassword;
	/** 动态口令 */
	String dynamicPassword;
	/** 短信口令 */
	String smsPassword;
	/** 验证码 */
	String securityCode;
	/** 帐号类型 */
	private String accountType;
	/** 登录成功之后被选中的启动值 */
	private Bundle extras;
	/** 为true时账户信息栏处于收起状态 */
	private boolean accountSetExpanded;
	/** 指导层 */
	private RelativeLayout guideLayout;
	/**
	 * Root of the layout; its only use here is in initialize, which paints the skin background
	 * colour on it.
	 */
	private RelativeLayout rootLayout;
	/** 交易用户信息显示栏 */
	private LinearLayout tradeInfoLayout;
	/** 交易商用户 */
	private RelativeLayout traderNameLayout;
	/** 营业部 */
	private RelativeLayout departNameLayout;
	/** 资金帐户 */
	private RelativeLayout accNameLayout;
    /** 授权列表 */
    RelativeLayout authTypeLayout;
	/** 交易用户信息显示栏分隔线 */
	private TextView lineView;
	/** 交易用户信息显示栏分隔线二 */
	private TextView lineView2;
	/** 验证码图片 */
	private ImageView securityCodeImage;
	/** 安全键盘 */
	SecureKeyboard secureKeyboard;
	/** 账户总资产 */
	public TextView estateText;
	/** 登录提示框 */
	public DialogHelper dialogHelper;
	/**
	 * Resources of the skin context rather than of this activity. saveVersion reads the app
	 * version string through it, so onCreate must set it first.
	 */
	public Resources resources;
	/** 登录账号的编辑框 */
	EditText accountEdit;
	/** 登录密码 */
	EditText passwordEdit;
	/** 通讯密码 */
	EditText commPasswordEdit;
	/** 动态口令 */
	EditText dynamicPasswordEdit;
	/** 短信口令 */
	EditText smsPasswordEdit;
	/** 验证码 */
	EditText securityCodeEdit;
	/** 通讯密码栏 */
	RelativeLayout commPasswordLayout;
	/** 动态口令栏 */
	RelativeLayout dynamicLayout;
	/** 短信口令栏 */
	RelativeLayout smsLayout;
	/** 授权类型 */
	LinearLayout authTypeOptionsLayout;
	/** 登录按钮 */
	Button confirmButton;
	/** 是否登录成功 */
	private boolean loginSucceeded = false;
	/** 是否是选择登录模式进行交易(从列表进行登录) */
	private boolean selectMode = false;
	/** 版本名称 */
	private TextView versionText;
	/** Android持久化参数存储名称 */
	private String prefsName = "betaVersion_pre";
	/** Android持久化参数存储键值 */
	private String versionKey = "versionsSec";
	/** 账户资料文本 */
	private TextView accountSetText;
	/** 账户资料营业部文本 */
	private TextView accountAccSetText;
	/** 账户信息栏箭头 */
	private ImageView accountSetArrows;
	/** 账户信息隐藏栏 */
	private LinearLayout accountSetHide;
	/** 券商名称文本 */
	private TextView traderNameText;
	/** 券商名称箭头 */
	private ImageView traderNameArrow;
	/** 账户信息栏 */
	private LinearLayout accountSetLayout;
	/** 营业部文本 */
	private TextView departNameText;
	/** 营业部箭头 */
	private ImageView departNameArrow;
	/** 帐户类型文本 */
	private TextView accNameText;
	/** 帐户类型箭头 */
	private ImageView accNameArrow;
	/** 认证列表文本 */
	private TextView authTypeText;
	/** 返回键处理 */
    private Handler backHandler = new MarginHandler(this);
    /**　处理消息 */
	private Handler messageHandler = new MarginTradingHandler(this);
	/** 消息处理 */
	private Handler mainHandler = new SecMarginTradingHandler(this);
	/** 对话框监听 */
	private DialogInterface.OnClickListener dialogListener = new AgreeExceptionsDialogListener(this);
	private DialogInterface.OnClickListener cancelListener = new DialogDismissListener(this);
	/**
	 * When true, login() stops unless the captcha field matches CaptchaGenerator's current code;
	 * it starts false.
	 */
	boolean needVerifyCode = false;
	/**
	 * Builder and dialog for the one-time notice that onCreate builds from the last tradeHistory
	 * entry.
	 */
	private AlertDialog.Builder noticeBuilder;
	private Dialog noticeDialog;
	/**
	 * One watcher instance is attached to all six input fields in onCreate, so it sees edits from
	 * any of them.
	 */
	private TextWatcher inputWatcher = new StockCodeWatcher(this);
	
	/**
	 * 得到edt文本控件
	 * 给edt文本控件绑定键盘事件
	 * @param edt 文本
	 */
	private void bindSecureKeyboard(EditText edt) {
		// Each field gets its own touch listener, constructed with both this screen and that
		// field.
		edt.setOnTouchListener(new KeyboardTouchListener2(this, edt));
	}

	/**
	 * 为文本控件弹出安全键盘
	 * @param trading 当前界面
	 * @param edt 文本控件
	 */
	static void showSecureKeyboard(MT_SecMarginTrading trading, EditText edt) {
		// The keyboard is created once per screen and reused; later calls only retarget it, so
		// every bound field shares one instance. Its Context is TradeLoginActiv.instance, not the
		// screen passed in.
		if (trading.secureKeyboard == null) {
			trading.secureKeyboard = new SecureKeyboard(TradeLoginActiv.instance,
					getResourceId("xct_lthj_keyboard_dialog", "style"));
		}
		// Retargeting before show() sends the keys to the field just touched rather than to the
		// previously touched one.
		trading.secureKeyboard.setTargetEdit(edt);
		trading.secureKeyboard.show();
	}
	
	/**
	 * 显示网络错误信息
	 * @param msg
	 */
	private void showMessage(String msg) {
		// Used for the missing-phone-number case and, from onKeyedResult, for errors containing
		// 408.
		dialogHelper.showNetworkErrorDialog(msg, null);
	}
	
	/**
	 * 登录的时候需要得到用户输入的信息
	 * 初始化用户输入信息输入框的事件监听
	 */
	private void initInputs() {
		// Uses the static instance instead of this. The two are the same object once onCreate has
		// run, and onCreate calls this method only after assigning instance.
		accountSetLayout.setOnClickListener(MT_SecMarginTrading.instance);
		confirmButton.setOnClickListener(this);
		// Enabling the six fields and binding their listeners can be repeated without harm, so
		// this also serves as the action for a tap on the guide layer.
		accountEdit.setEnabled(true);
		passwordEdit.setEnabled(true);
		commPasswordEdit.setEnabled(true);
		dynamicPasswordEdit.setEnabled(true);
		smsPasswordEdit.setEnabled(true);
		securityCodeEdit.setEnabled(true);
		bindSecureKeyboard(accountEdit);
		bindSecureKeyboard(passwordEdit);
		bindSecureKeyboard(commPasswordEdit);
		bindSecureKeyboard(dynamicPasswordEdit);
		bindSecureKeyboard(smsPasswordEdit);
		bindSecureKeyboard(securityCodeEdit);
	}
	
	/**
	 * 请求券商列表
	 */
	final void requestBrokers() {
		// The stored broker-list version defaults to "1" when nothing is saved. The list is
		// fetched only when that value differs from AppSettings.lastSyncTime; equal values skip
		// the request entirely.
		String savedVersion = loginManager.getBrokerVersion("brodersVer",
				"1");
		if (!savedVersion.equals(AppSettings.getInstance().lastSyncTime)) {
				try {
					// Without a phone number nothing is sent, and a network-error dialog appears
					// instead.
					if (TradeConstants.phoneNumber == null) {
						showMessage("手机号为空，不能进行交易!");
					} else {
					QsInfoQuery infoQuery = new QsInfoQuery();
					AppSettings.getInstance().fillRequest(infoQuery);
					// The reply comes back to onResult's QsInfoQuery branch, which saves the list
					// together with lastSyncTime.
					RequestLauncher.startRequest(this, infoQuery, this,
							RetryMode.AT_START, false);
					}
				} catch (Exception e) {
					// Failures while building or starting the request are only printed, and the
					// screen keeps its current broker data.
					e.printStackTrace();
					String msg = "发送券商列表信息出错"
							+ e;
				}
		}
	}
	
	/**
	 * 刷新股票账户信息
	 * 在从其他界面返回到当前界面时，对界面元素进行更新
	 */
	public final void refreshAccountInfo() {
		// Everything below sits in one try, so an exception part-way through leaves the remaining
		// widgets as they were.
		try {
			// The display block needs both summary texts to be bound. If either is null, only the
			// collapse and the auth-row reset further down run.
			if (this.accountSetText != null
					&& this.accountAccSetText != null) {
			    // A missing or empty trader name goes to the final else branch, which blanks every
			    // row, restores the bundled splash image, and disables the branch and account-type
			    // rows.
			    if (AppSettings.getInstance().traderName != null && !"".equals(AppSettings.getInstance().traderName)) {
                    traderNameText
                            .setText(AppSettings.getInstance().traderName);
                    this.accountSetText.setText(AppSettings.getInstance().traderName);
                    
                    if (AppSettings.getInstance().departName != null && !"".equals(AppSettings.getInstance().departName)) {
                        departNameText
                                .setText(AppSettings.getInstance().departName);
                        this.accountAccSetText
                                .setText(AppSettings.getInstance().departName);
                        View view = (View)departNameText.getParent();
                        // The text "无需选择营业部" also marks that no branch is needed, so the branch
                        // row is disabled when it is stored as the branch name.
                        if (AppSettings.getInstance().departName.equals(
                                "无需选择营业部")) {
                            view.setEnabled(false);
                        } else {
                            view.setEnabled(true);
                        }
                    } else {
                        View view = (View)departNameText.getParent();
                        // 需要营业部
                        if (AppSettings.getInstance().defaultMarketType == 1) {
                            departNameText.setText("请选择营业部");
                            this.accountAccSetText.setText("请选择营业部");
                            view.setEnabled(true);
                        } else { // 无需营业部
                            departNameText.setText("无需选择营业部");
                            this.accountAccSetText.setText("无需选择营业部");
                            view.setEnabled(false);
                        }
                    }
                    
                    // 账户类型处理
                    if (AppSettings.getInstance().tradeVersion != null) {
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        // acntInfoList is rebuilt on every refresh, so it always follows the
                        // current tradeVersion.
                        AppSettings.getInstance().acntInfoList = new Vector<String>();
                        String acountValues = AppSettings.getInstance().tradeVersion;
                        String strTemp = "********accTypeList****" + acountValues;
                        Vector valuesVec = TextUtil.splitByChar(acountValues, ',');
                        for (int j = 0; j < valuesVec.size(); ++j) {
                            String value = (String) valuesVec.elementAt(j);
                            value = value.trim();
                            // The label stored under "items" is the text before the first colon.
                            String strName = (String) TextUtil.splitByChar(value, ':').elementAt(0);
                            int len = value.length();
                            String typeStrPos = value.substring(len - 2, len - 1);
                            if ("1".equals(typeStrPos)) { // 倒数第二位为1时才加入列表
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("items", strName);
                                list.add(item);
                                AppSettings.getInstance().acntInfoList.add(value);
                            }
                        }
                        // If no entry qualifies, the default account type is both selected and
                        // added, so the list then holds exactly that one entry.
                        if (list.size() <= 0) {
                            AppSettings.getInstance().selectedAccType = "资金帐户:资金:Z:1:2";
                            AppSettings.getInstance().acntInfoList.add(AppSettings.getInstance().selectedAccType);
                        }
                    } else {
                        // With no tradeVersion the list becomes null; the next block handles that
                        // like the single-type case and uses the default.
                        AppSettings.getInstance().acntInfoList = null;
                    }
                    
                    // With zero or one account type there is nothing to choose, so the selector
                    // row is disabled and selectedAccType is pinned to the single entry or the default.
                    // The label is the text before the first colon.
                    if (AppSettings.getInstance().acntInfoList == null || AppSettings.getInstance().acntInfoList.size() <= 1) {
                        if (AppSettings.getInstance().acntInfoList != null && AppSettings.getInstance().acntInfoList.size() == 1) {
                            AppSettings.getInstance().selectedAccType = (String) AppSettings.getInstance().acntInfoList.get(0);
                        } else {
                            AppSettings.getInstance().selectedAccType = "资金帐户:资金:Z:1:2";
                        }
                        // The row shows only the label before the first colon, for example "资金帐户"
                        // for the default.
                        this.accNameText.setText(AppSettings.getInstance().selectedAccType
                                .split(":")[0]);
                        ((View) this.accNameText.getParent())
                                .setEnabled(false);
                    } else {
                        // 当前选中值无效的话,则设置默认选项
                        if (AppSettings.getInstance().selectedAccType != null && !"".equals(AppSettings.getInstance().selectedAccType)) {
                            ((View) this.accNameText.getParent())
                                    .setEnabled(true);
                        } else {
                            // With several types, a blank selection falls back to the first list
                            // entry. A non-blank selection is kept as it is even when it is absent
                            // from the list; login() later replaces it with the first entry.
                            AppSettings.getInstance().selectedAccType = (String) AppSettings.getInstance().acntInfoList.get(0);
                            ((View) this.accNameText.getParent())
                                    .setEnabled(true);
                        }
                        this.accNameText.setText(AppSettings.getInstance().selectedAccType
                                .split(":")[0]);
                    }
                    // quoteServer holds image bytes as a string. ISO-8859-1 maps each char 0–255
                    // back to one byte, and the result is decoded as the splash Bitmap. An empty
                    // or null value falls back to the bundled drawable.
                    if (AppSettings.getInstance().quoteServer != null && !"".equals(AppSettings.getInstance().quoteServer)) {
                        byte[] decode = AppSettings.getInstance().quoteServer
                                .getBytes("ISO-8859-1");
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0,
                                decode.length);
                        this.splashImage.setImageBitmap(bitmap);
                    } else {
                        splashImage.setImageResource(getResourceId("xct_lthj_about", "drawable"));
                    }
				} else {
				    this.traderNameText.setText("");
                    this.accountSetText.setText("");
                    this.departNameText.setText("");
                    this.accountAccSetText.setText("");
                    this.accNameText.setText("");
                    splashImage.setImageResource(getResourceId("xct_lthj_about", "drawable"));
                    View view = (View)departNameText.getParent();
                    view.setEnabled(false);
                    View nameView = (View)accNameText.getParent();
                    nameView.setEnabled(false);
				}
			}
			// The account panel is collapsed on every refresh and accountSetExpanded is set to
			// true, so the next tap on the account bar opens it.
			accountSetHide.setVisibility(View.GONE);
            accountSetLayout.setSelected(false);
			accountSetExpanded = true;
            // The arrow is drawn from the flag just set; with true it is the "below" image.
            accountSetArrows
                    .setImageResource(accountSetExpanded ?  getResourceId("xct_lthj_arrows_below", "drawable") : 
                        getResourceId("xct_lthj_arrows_above", "drawable"));
            
            if (accountSetExpanded) {
                accountSetHide.setVisibility(View.GONE);
                accountSetLayout.setSelected(false);
            } else {
                accountSetHide.setVisibility(View.VISIBLE);
                accountSetLayout.setSelected(true);
                if(AppSettings.getInstance().defaultMarketType == 2){
                    departNameArrow.setVisibility(View.GONE);
                }else{
                    departNameArrow.setVisibility(View.VISIBLE);
                }
            }
            accountSetArrows
                    .setImageResource(accountSetExpanded ? getResourceId("xct_lthj_arrows_below", "drawable") : 
                        getResourceId("xct_lthj_arrows_above", "drawable"));
            // All authentication rows start hidden here. The permission check that follows is
            // given selectedAuthType and a callback bound to this screen.
            authTypeOptionsLayout.setVisibility(View.GONE);
            authTypeLayout.setVisibility(View.GONE);
            dynamicLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.GONE);
            commPasswordLayout.setVisibility(View.GONE);
            TradeStatusUtils tradeStatus = new TradeStatusUtils();
            tradeStatus.requireAnyPermission(AppSettings.getInstance().selectedAuthType, new LoginTypeViewCallback(this));
            // selectedAuthType is expected as "code:label". Only exactly two fields show the label; for
            // example "A:短信口令" shows "短信口令". Any other shape shows the prompt.
            if(TextUtils.isEmpty(AppSettings.getInstance().selectedAuthType)){
                authTypeText.setText("请选择登录验证类型");
            }else{
                // Splitting "code:label" on ':' must give exactly two parts for the label to
                // appear.
                String[] authParts = AppSettings.getInstance().selectedAuthType.split(":");
                if(authParts.length == 2){
                    authTypeText.setText(authParts[1]);
                }else{
                    authTypeText.setText("请选择登录验证类型");
                }
            }
		} catch (Exception e) {
			// Errors are only printed, and the screen keeps whatever was set before the failure.
			e.printStackTrace();
		}

	}

	/**
	 * 初始化皮肤
	 */
	@Override
	public final void initialize(Context ctx) {
		// Applies skin colours and drawables to the bound views. onCreate calls this only after
		// the try block that binds them. The last argument is 1 only for the account summary text.
		this.applySkinStyle(ctx, rootLayout, "xct_lthj_skin_color_background",
				"color", 0);
		this.applySkinStyle(ctx, this.tradeInfoLayout,
		"xct_lthj_skin_draw_accountsethide_back", "drawable", 0);
		this.applySkinStyle(ctx, accountSetLayout, 
		"xct_lthj_skin_draw_login_bname_bg", "drawable",0);
		this.applySkinStyle(ctx, lineView, "xct_lthj_skin_color_lineColor", "color", 0);
		this.applySkinStyle(ctx, lineView2, "xct_lthj_skin_color_lineColor2", "color", 0);
		this.applySkinStyle(ctx, this.traderNameLayout, 
			"xct_lthj_skin_draw_accountsethide_items_back",
					"drawable", 0);
		this.applySkinStyle(ctx, this.departNameLayout, 
			"xct_lthj_skin_draw_accountsethide_items_back",
					"drawable", 0);
		this.applySkinStyle(ctx, this.accNameLayout, 
		"xct_lthj_skin_draw_accountsethide_items_back","drawable", 0);
        this.applySkinStyle(ctx, this.authTypeLayout, 
        "xct_lthj_skin_draw_accountsethide_items_back", 
		    "drawable", 0);
		this.applySkinStyle(ctx, accountSetText, 
		"xct_lthj_skin_color_font_white","color", 1);
		this.applySkinStyle(ctx, confirmButton,
		"xct_lthj_skin_draw_myassets_assetsinfo_btnbg","drawable",0);
	}

	/**
	 * 请求登录类型代码
	 * @param loginTypeCodeRequest
	 */
	public final void requestAuthType(String loginTypeCodeRequest) {
		try {
				// The broker id travels as qsId. The reply is handled in onResult's JsonRequest
				// branch.
				JsonRequest request = new JsonRequest();
				request.qsId = loginTypeCodeRequest;
				// Stored before sending, because the JSON reply handler reads traderId for the
				// version check.
				AppSettings.getInstance().traderId = loginTypeCodeRequest;
				AppSettings.getInstance().fillRequest(request);
				// Started with the same retry mode and final flag as the broker-list request.
				RequestLauncher.startRequest(this, request, this,
						RetryMode.AT_START, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结果下一步操作
	 * @param error 错误信息内容
	 * @param result 返回值数据对象
	 */
	@Override
	public final void onKeyedResult(String error, BaseMessage result) {
		try {
			// The checks run in order and match substrings. Text containing 408 gets the
			// network-error dialog, the busy text ending in [400] gets a confirm dialog, and
			// anything else a toast. A null error throws and is swallowed by the catch.
			if (error.contains("408")) {
				showMessage(error);
			} else if (error.contains("服务器正忙，请稍后尝试。[400]")){
				dialogHelper.showMessageDialog(
						this, "", error, "确定", new ConfirmDialogListener(this));
			} else {
				// The toast uses the static instance as its Context.
				DialogHelper.showToast(MT_SecMarginTrading.instance, error);
			}
		} catch (Exception e) {
			String msg = "---TradeLoginActv-errorExchCallBack-e=" + e;
		}
		// Placed after the try, so it runs whichever branch was taken or exception was caught.
		TradeConstants.hasLoaded = true;
	}

	/**
	 * 请求结果回调
	 * @param result 得到的具体结果对象
	 */
	@Override
	public final void onResult(BaseMessage result) {
		// Null replies return at once, without touching hasLoaded or any other state.
		if (null == result) { // 如果为空,则直接返回
			return;
		}
		try {
			if (result instanceof LoginRequest) { // 登陆请求
				LoginRequest request = (LoginRequest) result;
				// Only commandType 1701 is handled for LoginRequest replies; other command types
				// fall through with nothing done.
				int msgType = result.commandType;
				if (msgType == 1701) { // 登陆消息结果
					// resCode 0 copies reply and request fields into AppSettings. priceType and
					// branchCode come from account and accountType, which login() set before
					// sending, so this branch depends on login() having run on this screen.
					if (result.resCode == 0) { // 登陆请求成功
						AppSettings.getInstance().orderType = result.acnt;
						AppSettings.getInstance().quantityUnit = result.pswd;
						AppSettings.getInstance().priceType = account;
						AppSettings.getInstance().branchCode = accountType;
						AppSettings.getInstance().clientType = request.mktType2;
						AppSettings.getInstance().isLocked = true;
						AppSettings.getInstance().pageIndex = request.reserved;
						AppSettings.getInstance().loginDeptNo = request.deptNo;
						if (request.commandType == 1701) {
							AppSettings.getInstance().notices = request.bankInfos;
						}
						AppSettings.getInstance().accountVector = request.stkAcnts;
						// Login fields are saved with 3 here and with 2 on both failure paths
						// below.
						stateHelper.saveLoginFields(instance, 3);
						AccountLoginHelper.saveAccountRecord(instance);
						loginSucceeded = true;
						// Any open account-management screen is finished before the frame screen
						// is started.
						if (AccManageActiv.activity != null) {
							AccManageActiv.activity.finish();
						}
						// Every tradeMode opens the margin frame; mode 0 passes on the extras this
						// screen was launched with. finish() runs for every mode.
						switch (AppSettings.getInstance().tradeMode) {
						case 0: {
							Intent intent = new Intent();
							intent.putExtras(extras);
							intent.setClass(instance, MT_FrameActivity.class);
							startActivity(intent);
							break;
						}
						case 1: {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("buySellFlag", 1);
							bundle.putString("code", "");
							intent.putExtras(bundle);
							intent.setClass(instance, MT_FrameActivity.class);
							startActivity(intent);
							break;
						}
						case 2: {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("buySellFlag", 2);
							intent.putExtras(bundle);
							intent.setClass(instance, MT_FrameActivity.class);
							startActivity(intent);
							break;
						}
						default:
							break;
						}
						finish();
					} else if (result.resCode == 9777) {
						try {
							AppSettings.getInstance().queryCode = request.errMsg;
							if (AppSettings.getInstance().showMarket) {
								dialogHelper.showThreeButtonDialog(instance,
										"温馨提示", TradeConstants.unopenedAccountTip, "签约",
										"返回", new MarginContractDialogListener(this),
										null);
							} else {
								dialogHelper.showMessageDialog(instance,
										"温馨提示", AppSettings.getInstance().queryCode, "确定",
										(DialogInterface.OnClickListener) null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						stateHelper.saveLoginFields(instance, 2);
					} else {
						// Linear scan that stops at the first header found in errMsg.
						boolean flag = false;
						for (int i = 0; i < TradeConstants.accountTypeHeaders.length; i++) {
							if (result.errMsg
									.indexOf(TradeConstants.accountTypeHeaders[i]) != -1) {
								flag = true;
								break;
							}
						}
						if (flag) {
							try {
								AppSettings.getInstance().queryCode = request.errMsg;
								if (AppSettings.getInstance().showMarket) {
									dialogHelper.showThreeButtonDialog(
											instance, "温馨提示",
											TradeConstants.unopenedAccountTip, "签约",
											"返回",
											new MarginContractDialogListener(
													this), null);
								} else {
									dialogHelper.showMessageDialog(instance,
											"温馨提示",
											AppSettings.getInstance().queryCode,
											"确定",
											(DialogInterface.OnClickListener) null);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Other failures reuse onKeyedResult, so the same 408/400/toast
							// routing and the hasLoaded update apply.
							onKeyedResult(result.errMsg, result);
						}
						stateHelper.saveLoginFields(instance, 2);
					}
				}
			} else if (result instanceof QsInfoQuery) {
				QsInfoQuery request = (QsInfoQuery) result;
				String[] items = null;
				// items only marks that at least one entry exists; the list saved is ldata itself.
				// items is sized by qsCount, so an ldata with fewer entries than qsCount throws
				// before anything is saved, and the outer catch swallows the exception.
				if (request.qsCount != 0) {
					List<Map<String, Object>> ldata = request.qsInfos;
					if (ldata != null && ldata.size() > 0) {
						items = new String[request.qsCount];
						for (int i = 0; i < request.qsCount; i++)
							items[i] = (String) ldata.get(i).get("value");
					}
					if (items != null) {
						// Saved together with lastSyncTime, the same value requestBrokers compares
						// against.
						AppSettings.getInstance().saveStockerList(instance, ldata,
								AppSettings.getInstance().lastSyncTime);
					}
				}
			} else if (result instanceof JsonRequest) {
                // An auth-type reply clears selectedAuthType first, so the next refresh shows the
                // "请选择登录验证类型" prompt.
                AppSettings.getInstance().selectedAuthType = "";
                // One LoginCallback is passed to completeLogin and used again for the
                // margin-version check. That check runs after the session and account types have
                // been saved.
                LoginCallback checker = new LoginCallback(instance);
				AccountLoginHelper.completeLogin(checker);
				AccountLoginHelper.saveSession(instance);
				AccountLoginHelper.refreshAccountTypes();
				List<Map<String, String>> lData = accountManager
						.listAccounts();
				int size = lData.size();
				// Each stored account's accText is compared with loginUrl after its first colon,
				// so "资金帐户:123" becomes "123". Text without a colon is compared whole, because
				// indexOf gives -1 and substring(0) keeps everything. Each match saves the account
				// record again.
				for (int i = 0; i < size; i++) {
					String loginAccount = AppSettings.getInstance().loginUrl;
					String text = lData.get(i).get("accText");
					int colonIndex = text.indexOf(":");
					text = text.substring(colonIndex + 1);
					if (loginAccount.equals(text)) {
						AccountLoginHelper.saveAccountRecord(instance);
					}
				}
				// traderId here is the broker id that requestAuthType stored before the request
				// went out.
				checker.checkMarginVersion(AppSettings.getInstance().accountList,
						AppSettings.getInstance().traderId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充输入的登录信息录入框
	 */
	public final void fillInputs() {
		// Every secret field is cleared on each call, so a return from a selector screen also
		// wipes typed passwords and codes.
		if (this.passwordEdit != null) {
			this.passwordEdit.setText("");
		}
		if (this.commPasswordEdit != null) {
			this.commPasswordEdit.setText("");
		}
		if (this.dynamicPasswordEdit != null) {
			this.dynamicPasswordEdit.setText("");
		}
		if (this.smsPasswordEdit != null) {
			this.smsPasswordEdit.setText("");
		}
		if (this.securityCodeEdit != null) {
			this.securityCodeEdit.setText("");
		}
		if (this.accountEdit != null) {
			// A remembered account in loginUrl is filled in and focus moves to the password. This
			// path uses passwordEdit without its own null check.
			if (AppSettings.getInstance().loginUrl != null && !"".equals(AppSettings.getInstance().loginUrl)) {
				this.accountEdit.setText(AppSettings.getInstance().loginUrl);
				this.passwordEdit.setFocusable(true);
				this.passwordEdit.requestFocus();
			} else {
				this.accountEdit.setText("");
				this.accountEdit.setFocusable(true);
				this.accountEdit.requestFocus();
				// The hint is set only when no account is remembered, and uses the account-type
				// label before the first colon; for the default "资金帐户:资金:Z:1:2" it reads
				// "请输入资金帐户".
				if (AppSettings.getInstance().selectedAccType != null && !"".equals(AppSettings.getInstance().selectedAccType)) {
					String hint = AppSettings.getInstance().selectedAccType.split(":")[0];
					hint = "请输入" + hint;
					this.accountEdit.setHint(hint);
				}
			}
		}
	}

	/**
	 * 保存版本
	 */
	public final void saveVersion() {
		// Mode 0 is Context.MODE_PRIVATE. The version string is read from the skin resources, so
		// resources must already be set.
		SharedPreferences prefs = getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor editor = prefs.edit();
		String appVersion = resources.getString(getResourceId("xct_lthj_app_version", "string"));
		editor.putString(versionKey, appVersion);
		// commit() writes synchronously; its boolean result is not checked.
		editor.commit();
	}

	/**
	 * 读取保存的版本号
	 */
	public final String loadSavedVersion() {
		String version = "";
		try {
			SharedPreferences prefs = getSharedPreferences(prefsName,0);
			// Returns "0" when nothing was saved and "" only when reading the preferences throws,
			// so callers can tell a missing value from a failure.
			version = prefs.getString(versionKey, "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 登录功能
	 */
	public final void login() {
		// The captcha gate applies only when needVerifyCode is set. Empty or mismatched text
		// disables the confirm button, draws a new captcha image, shows a toast and stops the
		// login.
		if (needVerifyCode) {
			boolean checkSecurity = false;
			if (securityCodeEdit != null) {
				Editable edt = securityCodeEdit.getText();
				if(edt!=null) {
					String editCode = edt.toString();
					if (editCode != null) {
						if (editCode.equals(CaptchaGenerator.getInstance().getCode())) {
							checkSecurity = true;
						}
					}
				}
			}
			if (!checkSecurity) { // 再次触发生成;
				confirmButton.setEnabled(false);
				securityCodeImage.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaImage());
				DialogHelper.showToast(this, "验证码错误");
				return;
			}
		}
		// When present, authToken is a JSON array of objects with "ip" and "port", copied index by
		// index into TradeConstants.serverHosts and serverPorts. Both arrays are replaced before
		// the loop, so an error inside the loop leaves later slots null. An array that fails to
		// parse keeps the previous arrays.
		String ipinfos = AppSettings.getInstance().authToken;
		Log.i("info", "ipinfos"+ipinfos);
		if(ipinfos!=null){
			Log.i("info", "onresume ："+ipinfos);
			try {
				JSONArray serverList = new JSONArray(ipinfos);
				TradeConstants.serverHosts = new String[serverList.length()];
				TradeConstants.serverPorts = new Integer[serverList.length()];
				for (int i = 0; i < serverList.length(); i++) {
					JSONObject server = (JSONObject) serverList.get(i);
					TradeConstants.serverHosts[i] = (String) server.get("ip");
					TradeConstants.serverPorts[i] = server.getInt("port");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// Stops before reading any input when no phone number is known, the same check
		// requestBrokers makes.
		if (TradeConstants.phoneNumber == null) {
			showMessage("手机号为空，不能进行交易!");
			return;
		}
		try {
			// A null field throws here. Fields read before it keep their new values and the rest
			// keep their old ones, and the checks below still run.
			account = accountEdit.getText().toString();
			password = passwordEdit.getText().toString();
			commPassword = commPasswordEdit.getText().toString();
			dynamicPassword = dynamicPasswordEdit.getText().toString();
			smsPassword = smsPasswordEdit.getText().toString();
			securityCode = securityCodeEdit.getText().toString();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Broker and branch are checked from the texts shown in the rows, not from AppSettings. An
		// empty broker, or the "请选择营业部" prompt as branch, stops the login with a toast, while
		// "无需选择营业部" passes.
		String defLoginPlaceStr = traderNameText.getText().toString();
		if (defLoginPlaceStr == null || "".equalsIgnoreCase(defLoginPlaceStr)) {
			DialogHelper.showToast(
					MT_SecMarginTrading.instance, "请选择券商");
			return;
		}
		defLoginPlaceStr = departNameText
				.getText().toString();
		if (defLoginPlaceStr == null
				|| "".equalsIgnoreCase(defLoginPlaceStr)
				|| "请选择营业部".equalsIgnoreCase(defLoginPlaceStr)) {
			DialogHelper.showToast(
					MT_SecMarginTrading.instance, "请选择营业部");
			return;
		}
		// loginType is field 2 of the colon-separated account type; for "资金帐户:资金:Z:1:2" it is "Z".
		// It stays empty when there is neither a list nor a selection.
		String loginType = "";
		// The selected account type is the last list entry equal to selectedAccType. With no match, index
		// 0 is used and selectedAccType is overwritten with the first entry.
		if (AppSettings.getInstance().acntInfoList != null
				&& AppSettings.getInstance().acntInfoList.size() > 0) {
			int index = 0;
			for (int i = 0; i < AppSettings.getInstance().acntInfoList.size(); i++) {
				if (AppSettings.getInstance().selectedAccType.equals(AppSettings.getInstance().acntInfoList
						.get(i))) {
					index = i;
				}
			}
			String value = (String) AppSettings.getInstance().acntInfoList
					.elementAt(index);
			AppSettings.getInstance().selectedAccType = value;
			loginType = (String) TextUtil.splitByChar(
					AppSettings.getInstance().selectedAccType, ':').elementAt(2);
		} else if (AppSettings.getInstance().selectedAccType != null
				&& !"".equals(AppSettings.getInstance().selectedAccType)) {
			loginType = (String) TextUtil.splitByChar(
					AppSettings.getInstance().selectedAccType, ':').elementAt(2);
		}
		// loginUrl receives the typed account before sending. fillInputs later uses it to prefill
		// the account field, and the JsonRequest branch matches stored accounts against it.
		AppSettings.getInstance().loginUrl = account;
		AppSettings.getInstance().deviceToken = passwordEdit
				.getText().toString();
		
		accountType = loginType;
		
		// marketList is rebuilt for each login from entries shaped "name$id1,id2". The name is
		// added once for every id equal to traderId, so "沪A$12,34" with traderId "34" adds "沪A".
		// Scanning stops at the first entry without '$'.
		AppSettings.getInstance().marketList = new Vector<String>();
		if (AppSettings.getInstance().stockQuotes != null && AppSettings.getInstance().stockQuotes.size() > 0) {
			int size = AppSettings.getInstance().stockQuotes.size();
			for (int i = 0; i < size; i++) {
				String quoteEntry = (String) AppSettings.getInstance().stockQuotes.elementAt(i);
				if (quoteEntry.indexOf("$") != -1) {
					String[] items = quoteEntry.split("\\$");
					if (items.length >= 2) {
						String[] marks = items[1].split("\\,");
						for (int j = 0; j < marks.length; j++) {
							if (marks[j].equals(AppSettings.getInstance().traderId)) {
								AppSettings.getInstance().marketList.addElement(items[0]);
							}
						}
					}
				} else {
					break;
				}
			}
		}
		try {
			// acnt and pswd come from the fields read above. The AppSettings copies set just
			// before sending are overwritten from the reply when the login succeeds.
			LoginRequest request = new LoginRequest();
			request.acnt = account;
			request.pswd = password;
			TradeStatusUtils tradeStatus = new TradeStatusUtils();
			tradeStatus.requireAnyPermission(AppSettings.getInstance().selectedAuthType, new MarginTradingCallback(this, request));
			// The login type code is read only after requireAnyPermission has been given the
			// current selectedAuthType.
			request.authWay = tradeStatus.getLoginTypeCode();
			request.mktType = accountType;
			request.rawData = new byte[10];
			AppSettings.getInstance().orderType = request.acnt;
			AppSettings.getInstance().quantityUnit = request.pswd;
			AppSettings.getInstance().branchCode = request.mktType;
			// This is the only startRequest call here whose last argument is true. The reply is
			// handled by onResult's LoginRequest branch.
			RequestLauncher.startRequest(this, request, this,
					RetryMode.AT_START, true);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "---TradeLoginAc-ExchLogin_Request-e=" + e;
		}
	}

	/**
	 * 由活动过程中的活动的结果返回之后的具体处理
	 * @param requestCode 请求代码
	 * @param resultCode 结果代码
	 * @param data 数据对象
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results without data are ignored, so a selector screen closed without an intent changes
		// nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if(data==null){
			return;
		}
		// All four selector screens are started with request code 100; only result codes 100 and
		// 200 are acted on.
		switch (requestCode) {
		case 100:
			if (100 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String state = bundle.getString("State");
					// Only State "Success" triggers the toast, the row refresh and the clearing of
					// secret fields through fillInputs.
					if (!TextUtils.isEmpty(state) && "Success".equals(state)) {
						DialogHelper.showToast(this, "添加券商成功");
						refreshAccountInfo();
						fillInputs();
					}
				}
			} else if (200 == resultCode){
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String state = bundle.getString("State");
					if (!TextUtils.isEmpty(state) && "Success".equals(state)) {
						DialogHelper.showToast(this, "添加券商成功");
						refreshAccountInfo();
						fillInputs();
					}
				}
				// For result 200, the auth-type JSON is requested for the current traderId
				// whenever tradeConfigJson is empty, whether or not State was Success.
				if(AppSettings.getInstance().tradeConfigJson == null || "".equals(AppSettings.getInstance().tradeConfigJson)){
					requestAuthType(AppSettings.getInstance().traderId);
				}
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch goes first by view identity and then by resource id, and the first matching
		// branch wins. Every exception is printed and swallowed.
		try {
			if (v == securityCodeImage) {
				securityCodeImage.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaImage());
			} else if (v == accountSetText) {
				return;
			} else if (v == (View) traderNameText
					.getParent()) {
				// The broker, branch, account-type and auth-type rows each open their selector
				// with request code 100, which onActivityResult handles.
				Intent intent = new Intent(MT_SecMarginTrading.this,
					TraderSelectActiv.class);
				startActivityForResult(intent, 100);
				return;
			} else if (v == (View) departNameText.getParent()) {
				Intent intent = new Intent(MT_SecMarginTrading.this,
					DepartSelectActiv.class);
				startActivityForResult(intent, 100);
				return;
			} else if (v == (View) accNameText.getParent()) {
				Intent intent = new Intent(MT_SecMarginTrading.this,
					AccTypeSelectActiv.class);
				startActivityForResult(intent, 100);
				return;
			} else if (v == authTypeLayout){
			    Intent intent = new Intent(MT_SecMarginTrading.this,AuthTypeSelectActiv.class);
                startActivityForResult(intent, 100);
                return;
			}else if (v == guideLayout) {
				initInputs();
			} else if (v == accountSetLayout) {
				// The flag decides the action and is flipped afterwards: true opens the panel,
				// false closes it. The arrow image is chosen from the flag before the flip. With
				// defaultMarketType 2 the branch arrow stays hidden while the panel is open.
				if (!accountSetExpanded) {
					accountSetHide.setVisibility(View.GONE);
					accountSetLayout.setSelected(false);
				} else {
					accountSetHide.setVisibility(View.VISIBLE);
					accountSetLayout.setSelected(true);
					if(AppSettings.getInstance().defaultMarketType == 2){
						departNameArrow.setVisibility(View.GONE);
					}else{
						departNameArrow.setVisibility(View.VISIBLE);
					}
				}
				
				accountSetArrows
						.setImageResource(accountSetExpanded ? getResourceId("xct_lthj_arrows_below", "drawable") 
						        : getResourceId("xct_lthj_arrows_above", "drawable"));
				accountSetExpanded = !accountSetExpanded;
			} else if (v
					.getId() == getResourceId("xct_lthj_historyUsers", "id")) {
				// While the guide layer is visible, this tap only enables the inputs instead of
				// opening the account history.
				if (guideLayout.getVisibility() == View.VISIBLE) { 
					// 如果显示指导层,则直接跳过.并初始化
					initInputs();
				} else {
					Intent intent = new Intent();
					intent.setClass(instance, AccManageActiv.class);
					intent.putExtra("key", "historyUsers");
					startActivity(intent);
				}
			} else if (v.getId() == getResourceId("xct_lthj_confirmexch", "id")) { // 直接登录功能
				// The confirm button carries this id and uses this class as its listener, so a tap
				// on it reaches login() here.
				login();
			} else if (v.getId() == getResourceId("xct_lthj_backQuotButton", "id")) {
				// 退出,返回行情
				Intent intent = new Intent(TradeConstants.pendingMessage);
				intent.putExtra("action_cmd", "cmd_run_stock");
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
			String msg = "---TradeLoginActv-onclick-e=" + e;
			e.printStackTrace();
		}
	}
	
	/**
	 * 当活动具备双向连接机制时,活动被创建之后的操作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the no-title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_tradelogin_portrait", "layout"));
		// instance is set before any helper or listener is built, because several of them use it
		// as their Context.
		instance = this;
		AppManager.getInstance();
		AppManager.addActivity(instance);
		AppSettings.getInstance().mainActivity = instance;
		dialogHelper = new DialogHelper(instance);
		stateHelper = new AccountLoginHelper();
		resources = SkinManager.getInstance().getSkinContext().getResources();
		// 获取显示信息
		extras = getIntent().getExtras();
		// The launch intent must carry extras; without them this call throws outside the try. The
		// bundle is kept for the tradeMode 0 hand-off in onResult.
		selectMode = extras.getBoolean("isSelect", false);
		// Starts collapsed, which matches accountSetHide being set to GONE below.
		accountSetExpanded = true;
		try {
			accNameLayout = (RelativeLayout) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_tradeinfo_accname_llayout","id"));
			departNameLayout = (RelativeLayout) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_tradeinfo_departname_llayout","id"));
			traderNameLayout = (RelativeLayout) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_tradeinfo_tradename_llayout","id"));
			authTypeLayout = (RelativeLayout) this
                    .findViewById(getResourceId("xct_lthj_id_tradelogin_tradeinfo_authtype_llayout","id"));
            authTypeLayout.setOnClickListener(this);
			lineView = (TextView) this
					.findViewById(getResourceId("xct_lthj_line","id"));
			lineView2 = (TextView) this
					.findViewById(getResourceId("xct_lthj_line2","id"));
			tradeInfoLayout = (LinearLayout) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_tradeinfo_llayout","id"));
			rootLayout = (RelativeLayout) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_rootrlayout","id"));
			loginEditLayout = (LinearLayout) this
					.findViewById(getResourceId("xct_lthj_loginEdtLayout","id"));
			loginEditLayout.setVisibility(View.VISIBLE);
			accountSetText = (TextView) this
					.findViewById(getResourceId("xct_lthj_accountSet","id"));
			accountAccSetText = (TextView) this
					.findViewById(getResourceId("xct_lthj_accountAccSet","id"));
			estateText = (TextView) this
					.findViewById(getResourceId("xct_lthj_id_login_estate","id"));
			splashImage = (ImageView) this
			.findViewById(getResourceId("xct_lthj_qsSpash","id"));
			// Same splash decode as in refreshAccountInfo. No fallback image is set here because
			// refreshAccountInfo runs at the end of onCreate.
			if(!"".equals(AppSettings.getInstance().quoteServer)&&null!=AppSettings.getInstance().quoteServer)
			{
				byte[] decode = AppSettings.getInstance().quoteServer.getBytes("ISO-8859-1");
				Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
				splashImage.setImageBitmap(bitmap);
			}
			accountSetArrows = (ImageView) this
					.findViewById(getResourceId("xct_lthj_accountSetArrows","id"));
			// Initial arrow only; refreshAccountInfo resets it at the end of onCreate.
			accountSetArrows
					.setImageResource(accountSetExpanded ? getResourceId("xct_lthj_arrows_below", "drawable") : 
					    getResourceId("xct_lthj_arrows_right", "drawable"));

			accountSetHide = (LinearLayout) this
					.findViewById(getResourceId("xct_lthj_accountSetHide","id"));
			accountSetHide.setVisibility(View.GONE);
			accountSetLayout = (LinearLayout) this
					.findViewById(getResourceId("xct_lthj_accountSetLayout","id"));

			traderNameText = (TextView) this
					.findViewById(getResourceId("xct_lthj_traderName","id"));
			((View) traderNameText.getParent())
					.setOnClickListener(this);
			traderNameArrow = (ImageView) this
					.findViewById(getResourceId("xct_lthj_traderName_direction","id"));
			traderNameArrow.setOnClickListener(this);

			departNameText = (TextView) this
					.findViewById(getResourceId("xct_lthj_departName","id"));
			((View) departNameText.getParent())
					.setOnClickListener(this);
			departNameArrow = (ImageView) this
					.findViewById(getResourceId("xct_lthj_departName_direction","id"));
			departNameArrow.setOnClickListener(this);

			accNameText = (TextView) this
					.findViewById(getResourceId("xct_lthj_AccName","id"));
			((View) accNameText.getParent())
					.setOnClickListener(this);
			
			// 认证列表
            authTypeText = (TextView) this
                    .findViewById(getResourceId("xct_lthj_id_tradelogin_tview_authtype", "id"));

			accNameArrow = (ImageView) this
					.findViewById(getResourceId("xct_lthj_AccName_direction","id"));
			accNameArrow.setOnClickListener(this);

			accountEdit = (EditText) this
					.findViewById(getResourceId("xct_lthj_accEditText","id"));
			// Length caps are 30 characters for the account and login password and 20 for the
			// communication password and the dynamic and SMS codes.
			accountEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							30) });
			// 帐号-输入框
			accountEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// 密码显示
			passwordEdit = (EditText) this
					.findViewById(getResourceId("xct_lthj_userPwdET","id"));
			// 密码显示
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							30) });
			// 通讯密码显示
			commPasswordEdit = (EditText) this
					.findViewById(getResourceId("xct_lthj_commPwdET","id"));
			commPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			commPasswordEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			// 动态口令
			dynamicPasswordEdit = (EditText) this
					.findViewById(getResourceId("xct_lthj_dynamicPW","id"));
			// 动态口令显示
			dynamicPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			dynamicPasswordEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			// 短信口令
			smsPasswordEdit = (EditText) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_smsPW","id"));
			// 短信口令显示
			smsPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			smsPasswordEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			// 验证码
			securityCodeEdit = (EditText) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_securitycode","id"));

			commPasswordLayout = (RelativeLayout) this
					.findViewById(getResourceId("xct_lthj_commPwd","id"));

			dynamicLayout = (RelativeLayout) this
					.findViewById(getResourceId("xct_lthj_dynamic","id"));

			smsLayout = (RelativeLayout) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_sms","id"));
			
			authTypeOptionsLayout = (LinearLayout) this
					.findViewById(getResourceId("xct_lthj_id_tradelogin_authTypeLLayout","id"));

			// 验证码
			securityCodeImage = (ImageView) this
					.findViewById(getResourceId("xct_lthj_id_securitycode","id"));
			securityCodeImage
					.setOnClickListener(this);
			confirmButton = (Button) this
					.findViewById(getResourceId("xct_lthj_confirmexch", "id"));
			
			// The same watcher is added to all six fields, after every one of them is bound.
			this.accountEdit.addTextChangedListener(inputWatcher);
            this.passwordEdit.addTextChangedListener(inputWatcher);
            this.commPasswordEdit.addTextChangedListener(inputWatcher);
            this.dynamicPasswordEdit.addTextChangedListener(inputWatcher);
            this.smsPasswordEdit.addTextChangedListener(inputWatcher);
            this.securityCodeEdit.addTextChangedListener(inputWatcher);

            confirmButton.setBackgroundResource(getResourceId("xct_lthj_skin_draw_myassets_assetsinfo_btnbg","drawable"));
            // The confirm button starts disabled. This class disables it again on a captcha
            // mismatch and never enables it itself.
            confirmButton.setEnabled(false);
			versionText = (TextView) this
					.findViewById(getResourceId("xct_lthj_vensionText","id"));
			// The notice text is shown in the version label with all newlines removed.
			String resDetailStr = TradeConstants.noticeText;
			resDetailStr = resDetailStr.replace("\n", "");
			this.versionText.setText(resDetailStr);
			
			// The storage helpers are created late in the try. requestBrokers and the JsonRequest
			// branch use loginManager and accountManager, so a failure earlier in the block leaves
			// them null.
			accountManager = new AccountStore(this);
			loginManager = new PersistentInfo(this);
			statusHelper = new TraderMessageDao(this);
			
            guideLayout = (RelativeLayout) this
                    .findViewById(getResourceId("xct_lthj_guide_back","id"));
			
			// Runs inside the try, after the confirm button and all six edit fields are bound.
			initInputs();
		} catch (Exception e) {
			String msg = "----TradeLoginActv-exception=" + e;
			e.printStackTrace();
		}

		this.initialize(SkinManager.getInstance().getSkinContext());
		// A pending notice takes priority. The last tradeHistory entry is shown once, since the
		// list is then cleared, and the broker request is skipped for this creation. Otherwise the
		// broker list is requested only when lastSyncTime is set.
		if(	AppSettings.getInstance().tradeHistory!=null&&AppSettings.getInstance().tradeHistory.size()>0)
		{
			String dataInfo = (String)AppSettings.getInstance().tradeHistory.elementAt(AppSettings.getInstance().tradeHistory.size()-1);
			AppSettings.getInstance().tradeHistory = null;
			
			noticeBuilder = new AlertDialog.Builder(instance).setTitle("公告");
			noticeBuilder.setMessage(dataInfo);
			noticeBuilder.setPositiveButton("关闭", new MarginTradingConfirmListener2(this));
			noticeDialog = noticeBuilder.create();
			noticeDialog.show();
			noticeDialog.setOnKeyListener(new SearchKeyListener(this));
		}
		else if (AppSettings.getInstance().lastSyncTime != null) {
			requestBrokers();
		}
		// These run last, so the rows and inputs reflect AppSettings after any notice or request
		// has been started.
		refreshAccountInfo();
		fillInputs();
	}

	/**
	 * 当活动被销毁的时候的处理
	 */
	@Override
	protected void onDestroy() {
		AppManager.getInstance();
		// Removes the screen held in the static instance from AppManager's list before the base
		// teardown.
		AppManager.finishActivity(instance);
		super.onDestroy();
	}

	/**
	 * 处理返回消息
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and posted as message 100 to backHandler, which decides what happens;
		// Search is swallowed, and other keys go to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			backHandler.sendEmptyMessage(100);
			return true;
		} else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			return true;
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 页面被重新展示的时候的处理
	 */
	@Override
	protected void onResume() {
		// A new captcha image is drawn every time the screen comes to the front.
		securityCodeImage.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaImage());
		// Marks this screen as current before the base onResume runs.
		TradeConstants.currentActivity = this;
		super.onResume();
		AppSettings.getInstance().mainActivity = instance;
		
		// 版本检查
		LoginCallback versionChecker = new LoginCallback(instance);
		// Each resume repeats the margin version check for the current accountList and traderId,
		// the same check the auth-type reply runs.
		versionChecker.checkMarginVersion(AppSettings.getInstance().accountList, AppSettings.getInstance().traderId);
	}

}
