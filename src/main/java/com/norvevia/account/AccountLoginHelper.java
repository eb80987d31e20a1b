/*
 * Manages the login session held in the AppSettings singleton and the TradeConstants statics.
 * resetSession clears it, parseLoginResponse fills it from the server's login JSON, and
 * saveSession, saveAccountRecord and restoreAccount copy it to and from TraderMessageDao and
 * AccountStore. refreshAccountTypes and routeAfterLogin both build acntInfoList from the
 * comma-separated tradeVersion string that parseLoginResponse produces, so tradeVersion must be
 * set before either of them runs. After login, routeAfterLogin uses that list to choose the next
 * screen, and saveLoginFields writes the chosen values back to the stored login rows. All methods
 * work on shared global fields, so their results depend on the order in which callers invoke them.
 */
package com.norvevia.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;
import norvevia.exch.ui.AccTypeSelectActiv;
import norvevia.exch.ui.AuthTypeSelectActiv;
import norvevia.exch.ui.TradeLoginActiv;

/**
 * 账户登录核心助手类。
 * 提供登录参数重置、会话保存/恢复、登录响应解析、多账户列表处理、页面跳转路由等通用服务。
 */
public final class AccountLoginHelper {

	/**
	 * Set to a new TraderMessageDao for the given context on each saveLoginFields call; the static
	 * methods create their own local store and do not use this field.
	 */
	private TraderMessageDao loginStore;

	// ==================== 会话管理 ====================

	/**
	 * 重置所有会话级登录参数为默认值
	 */
	public static void resetSession() {
		// Returns every session field to its default. Because tradeVersion becomes empty, the
		// refreshAccountTypes call at the end leaves acntInfoList empty. Any exception is printed
		// and swallowed, so a caller cannot tell a partial reset from a full one.
		try {
			AppSettings.getInstance().traderId = "";
			AppSettings.getInstance().traderName = "";
			AppSettings.getInstance().departName = "";
			AppSettings.getInstance().departId = "";
			AppSettings.getInstance().tradeVersion = "";
			AppSettings.getInstance().selectedAccType = "";
			AppSettings.getInstance().selectedAuthType = "";
			AppSettings.getInstance().defaultMarket = 0;
			AppSettings.getInstance().defaultMarketType = 0;
			// pageCount 2 and retryCount 3 match the defaults parseLoginResponse uses when
			// function codes 1401 and 1103 arrive with an empty FunState.
			AppSettings.getInstance().pageCount = 2;
			AppSettings.getInstance().retryCount = 3;
			AppSettings.getInstance().orderLimit = 0;
			AppSettings.getInstance().timeoutSeconds = 0;
			AppSettings.getInstance().refreshInterval = 0;
			AppSettings.getInstance().accountType = 1;
			AppSettings.getInstance().maxQuantity = 0;
			AppSettings.getInstance().loginServer = "";
			AppSettings.getInstance().loginMode = 0;
			AppSettings.getInstance().supportPhone = "";
			AppSettings.getInstance().sessionNo = "";
			AppSettings.getInstance().loginUrl = "";
			AppSettings.getInstance().autoRefresh = true;
			AppSettings.getInstance().capitalMode = "1";
			AppSettings.getInstance().quoteServer = "";
			TradeConstants.orderDate = "";
			refreshAccountTypes();
		} catch (Exception e) {
			String message = "--Exception-lisi--e=" + e.toString();
			e.printStackTrace();
		}
	}

	/**
	 * 启动指定Activity页面
	 *
	 * @param activity 当前Activity
	 * @param target 目标Activity类
	 */
	public static void launchActivity(Activity activity, Class target) {
		String className = "";
		className = "----class name---" + target.getName();
		// Only targets whose class name contains TradeLoginActiv get an extra: tradeMode goes in
		// under LoginMode. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an already running
		// instance of the target in the task instead of stacking a new copy.
		if (target.getName().contains("TradeLoginActiv")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt(
					"LoginMode",
					AppSettings.getInstance().tradeMode);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(activity.getApplicationContext(), target);
			activity.startActivity(intent);
		} else {
			// Every other target is started with a plain explicit intent and no extras.
			activity.startActivity(new Intent(activity.getApplicationContext(),
					target));
		}
	}

	/**
	 * 保存当前会话到本地存储
	 *
	 * @param context 应用Context
	 */
	public static void saveSession(Context context) {
		// The TraderMessage row and the TradeInfo record are both filled from the current
		// AppSettings values, so this must run after the session fields it should persist have
		// been set.
		TraderMessageDao loginStore = new TraderMessageDao(context);
		TraderMessage traderMsg = new TraderMessage();
		traderMsg.setMerId(AppSettings.getInstance().traderId);
		traderMsg.setExchMoneyBillno(AppSettings.getInstance().loginUrl);
		traderMsg.setExchDepartName(AppSettings.getInstance().departName);
		traderMsg.setExchDepartId(AppSettings.getInstance().departId);
		traderMsg.setUpdateTime(TradeConstants.orderDate);
		traderMsg.setEVersion(AppSettings.getInstance().tradeAccount);
		traderMsg.setStockTrade(AppSettings.getInstance().stockTrade);
		traderMsg.setMarginTrade(AppSettings.getInstance().marginTrade);
		traderMsg.setLoginType(AppSettings.getInstance().loginType);
		traderMsg.setIdleListName(AppSettings.getInstance().tradeConfigJson);
		AccountStore accountStore = new AccountStore(context);
		TradeInfo accountInfo = new TradeInfo();
		accountInfo.setFundType(AppSettings.getInstance().defaultMarket);
		accountInfo.setBrokerId(AppSettings.getInstance().traderId);
		accountInfo.setBrokerName(AppSettings.getInstance().traderName);
		accountInfo.setAccId(AppSettings.getInstance().quoteServer);
		accountInfo.setAccAlias(TradeConstants.orderDate);
		accountInfo.setAccCode(AppSettings.getInstance().tradeAccount);
		accountInfo.setIpAddr(AppSettings.getInstance().stockTrade);
		accountInfo.setMarginTrade(AppSettings.getInstance().marginTrade);
		accountInfo.setSecCode(AppSettings.getInstance().loginType);
		accountInfo.setExtraData(AppSettings.getInstance().tradeConfigJson);

		// Extra copies are made only on a first launch against an empty store, where
		// loadLastRecord returns null; every other save writes just the one row for the current
		// loginType.
		if (loginStore.loadLastRecord() == null
				&& AppSettings.getInstance().firstTimeLaunch == true) {
			loginStore.saveRecord(traderMsg);
			// Type "0" with marginTrade "1" also stores a type "1" copy. That gives saveLoginFields
			// both rows to update on first launch.
			if ("0".equalsIgnoreCase(AppSettings.getInstance().loginType)
					&& "1".equalsIgnoreCase(AppSettings.getInstance().marginTrade)) {
				traderMsg.setLoginType("1");
				loginStore.saveRecord(traderMsg);
			}
			// Reverse case: type "1" with stockTrade "1" also stores a type "0" copy.
			if ("1".equalsIgnoreCase(AppSettings.getInstance().loginType)
					&& "1".equalsIgnoreCase(AppSettings.getInstance().stockTrade)) {
				traderMsg.setLoginType("0");
				loginStore.saveRecord(traderMsg);
			}
		} else {
			loginStore.saveRecord(traderMsg);
		}
		// The account record is updated on every call, whichever branch ran above.
		accountStore.updateAccount(accountInfo);
	}

	/**
	 * 从本地存储恢复指定账户的会话状态
	 *
	 * @param context 应用Context
	 * @param accountCode 账户标识
	 */
	public static void restoreAccount(Context context, String accountCode) {
		AccountStore accountStore = new AccountStore(context);
		// findAccount must return a record for accountCode; a null result throws
		// NullPointerException at getBrokerId before any setting changes.
		TradeInfo accountInfo = accountStore.findAccount(accountCode);
		String brokerId = accountInfo.getBrokerId();
		AppSettings.getInstance().traderId = brokerId;
		AppSettings.getInstance().traderName = accountInfo.getBrokerName();
		AppSettings.getInstance().departName = accountInfo.getAccountName();
		AppSettings.getInstance().departId = accountInfo.getDepartmentId();
		AppSettings.getInstance().selectedAccType = accountInfo.getExtraMsg();
		AppSettings.getInstance().selectedAuthType = accountInfo.getLoginToken();
		AppSettings.getInstance().defaultMarket = accountInfo.getFundType();
		AppSettings.getInstance().loginUrl = accountInfo.getAccNumber();
		TradeConstants.orderDate = accountInfo.getAccAlias();
		AppSettings.getInstance().tradeAccount = accountInfo.getAccCode();
		// A null or empty stored secCode is read back as loginType "0".
		AppSettings.getInstance().loginType = (accountInfo.getSecCode() == null || "".equals(accountInfo
				.getSecCode())) ? "0" : accountInfo.getSecCode();
		String loginType = "";
		loginType = "accManage_loginType="
				+ AppSettings.getInstance().loginType;
		AppSettings.getInstance().tradeConfigJson = accountInfo.getExtraData();
		// When the stored login JSON is non-blank, the session is rebuilt by parsing it again,
		// which also reassigns tradeConfigJson. Only when the JSON is null or blank are the
		// individual stored columns copied field by field.
		if (AppSettings.getInstance().tradeConfigJson != null
				&& !"".equals(AppSettings.getInstance().tradeConfigJson.trim())) {

			// receive is null here, so the ResponseCode and ErrorInfo keys are skipped during this
			// replay.
			parseLoginResponse(AppSettings.getInstance().tradeConfigJson, null);
		} else {
			// Without stored JSON, the fields the parser would fill come from the stored columns
			// instead, including authToken, needRelogin, the trade and margin levels and
			// fundStates.
			AppSettings.getInstance().authToken = accountInfo.getIpAddr();
			AppSettings.getInstance().needRelogin = accountInfo.isOnline();
			String accountVersions = accountInfo.getAccType();
			AppSettings.getInstance().tradeVersion = accountVersions;
			AppSettings.getInstance().defaultMarketType = accountInfo
					.getSequence();
			AppSettings.getInstance().pageCount = accountInfo.getRiskLevel();
			AppSettings.getInstance().retryCount = accountInfo.getRetCode();
			AppSettings.getInstance().orderLimit = accountInfo
					.getMaxEntrustCount();
			AppSettings.getInstance().timeoutSeconds = accountInfo
					.getQueryType();
			AppSettings.getInstance().refreshInterval = accountInfo
					.getExchangeType();
			AppSettings.getInstance().accountType = accountInfo.getLoginMode();
			AppSettings.getInstance().maxQuantity = accountInfo
					.getProtocolVersion();
			AppSettings.getInstance().loginServer = accountInfo
					.getServerAddress();
			AppSettings.getInstance().loginMode = accountInfo.getServerPort();
			AppSettings.getInstance().supportPhone = accountInfo.getOrderKey();
			AppSettings.getInstance().sessionNo = accountInfo.getOrderValue();
			AppSettings.getInstance().autoRefresh = accountInfo
					.isSavePassword();
			AppSettings.getInstance().capitalMode = accountInfo.getSessionId();
			AppSettings.getInstance().quoteServer = accountInfo.getAccId();
			AppSettings.getInstance().tradeLevel = accountInfo.getLastError();
			AppSettings.getInstance().marginLevel = accountInfo.getMaxRetry();
			AppSettings.getInstance().fundStates = accountInfo
					.getExtraInfo();
		}
		// The restored state is written back through saveSession, and then acntInfoList is
		// rebuilt. refreshAccountTypes has to come after tradeVersion has been set by either
		// branch above.
		saveSession(context);
		refreshAccountTypes();
	}

	/**
	 * 登录完成后记录登录时间、清空交易账号并回调
	 */
	public static void completeLogin(LoginCallback callback) {
		// defaultMarket is forced to 1 on every completed login.
		AppSettings.getInstance().defaultMarket = 1;
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// orderDate holds the login time in yyyy-MM-dd HH:mm:ss form, in the device's default time
		// zone.
		TradeConstants.orderDate = format.format(date);
		AppSettings.getInstance().tradeAccount = "";
		// The callback receives traderId after defaultMarket, orderDate and tradeAccount have been
		// updated, but while isLocked still has its previous value. A null callback throws here,
		// after those fields have already changed.
		callback.applyVersionSelection(AppSettings.getInstance().traderId);
		AppSettings.getInstance().isLocked = false;
	}

	// ==================== 登录响应解析 ====================

	/**
	 * 解析登录响应Json，根据Key-Value填充会话字段
	 *
	 * @param jsStr 响应Json字符串
	 * @param receive 通用响应基类引用（用于回填resCode/errMsg）
	 */
	public static void parseLoginResponse(String jsStr,
			norvevia.BaseMessage receive) {
		// A null jsStr returns with nothing changed. Otherwise the raw string is stored in
		// tradeConfigJson first, so it is kept even if it fails to parse; restoreAccount later
		// replays the stored copy through this method.
		if (jsStr != null) {
			try {
				AppSettings.getInstance().tradeConfigJson = jsStr;
				JSONObject jsObj = null;
				jsObj = new JSONObject(jsStr);
				// Top-level keys are handled one at a time in JSONObject iteration order, each
				// updating only its own fields, and unknown keys are ignored. Any exception, such
				// as invalid JSON or a non-numeric ResponseCode, DeptFlag, AreaFlag or FunState,
				// is caught at the end and stops processing of the remaining keys, leaving earlier
				// assignments in place.
				Iterator itx = jsObj.keys();
				while (itx.hasNext()) {
					String key = (String) itx.next();
					if (key != null && !"".equals(key)) {
						if (key.equals("ResponseCode")) {
							if (receive != null) {
								// A non-numeric value makes parseInt throw NumberFormatException,
								// which ends parsing through the outer catch.
								receive.resCode = Integer.parseInt(jsObj.optString(key));
							}
						} else if (key.equals("ErrorInfo")) {
							if (receive != null) {
								receive.errMsg = jsObj.optString(key);
							}
						} else if (key.equals("QsID")) {
							AppSettings.getInstance().traderId = jsObj.optString(key);
						} else if (key.equals("QsName")) {
							AppSettings.getInstance().traderName = jsObj.optString(key);
						} else if (key.equals("JsonQsIPInfos")) {
							JSONArray jsonArray = jsObj.optJSONArray(key);
							int ipCount = 0;
							String arrayLog = "--------->>" + jsonArray;
							// ipCount stays 0 for a missing, non-array or empty value; the arrays
							// then stay null and saveIpInfos is not called. The three arrays are
							// indexed in parallel, with one slot per server entry.
							if (jsonArray != null && jsonArray.length() > 0) {
								ipCount = jsonArray.length();
							}

							String[] serverIpStyle = null;
							String[] serverIpAddress = null;
							String[] serverIpPort = null;
							if (ipCount > 0) {
								serverIpStyle = new String[ipCount];
								serverIpAddress = new String[ipCount];
								serverIpPort = new String[ipCount];
							}
							// A slot whose element lacks IpStyle, IpAddress or IpPort keeps null
							// there. An element that is not a JSON object makes jsonObj null, so
							// the keys() call throws and parsing ends through the outer catch.
							for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
								JSONObject jsonObj = jsonArray.optJSONObject(i);
								Iterator it = jsonObj.keys();
								while (it.hasNext()) {
									String keyjson = (String) it.next();
									if (keyjson != null && !"".equals(keyjson)) {
										if (keyjson.equals("IpStyle")) {
											serverIpStyle[i] = "";
											serverIpStyle[i] = jsonObj
													.optString(keyjson);
										} else if (keyjson.equals("IpAddress")) {
											serverIpAddress[i] = "";
											serverIpAddress[i] = jsonObj
													.optString(keyjson);
										} else if (keyjson.equals("IpPort")) {
											serverIpPort[i] = "";
											serverIpPort[i] = jsonObj
													.optString(keyjson);
										}
									}
								}
							}
							if (ipCount > 0) {
								saveIpInfos(serverIpStyle, serverIpAddress,
										serverIpPort);
							}
						} else if (key.equals("DeptFlag")) {
                            // DeptFlag sets defaultMarketType and AreaFlag sets timeoutSeconds,
                            // each only when the value string is non-empty; an empty value keeps
                            // the current setting.
                            if (!"".equals(jsObj.optString(key))
                                    && jsObj.optString(key) != null) {
                                AppSettings.getInstance().defaultMarketType = Integer
                                        .parseInt(jsObj.optString(key));
                            }
                        } else if (key.equals("AreaFlag")) {
                            if (!"".equalsIgnoreCase(jsObj.optString(key))
                                    && jsObj.optString(key) != null) {
                                AppSettings.getInstance().timeoutSeconds = Integer
                                        .parseInt(jsObj.optString(key));
                            }
                        } else if (key.equals("JsonAccountInfos")) {
                            // Each account object becomes one entry of the form
                            // name:shortName:code:flag:showLoginFlag followed by '|', with missing
                            // keys left as empty strings. An empty or missing array leaves
                            // tradeVersion unchanged.
                            JSONArray jsonacct = jsObj.optJSONArray(key);
                            Vector acntInfoList = new Vector();

                            for (int i = 0; jsonacct != null
                                    && i < jsonacct.length(); i++) {
                                String acctName = "";
                                String acctShortName = "";
                                String acctCode = "";
                                String acctFlg = "";
                                String popupLogFlg = "";
                                JSONObject jsonObjAcct = jsonacct
                                        .optJSONObject(i);
                                Iterator itAcct = jsonObjAcct.keys();
                                while (itAcct.hasNext()) {
                                    String acctKey = (String) itAcct.next();
                                    if (acctKey != null
                                            && !"".equals(acctKey)) {
                                        if (acctKey.equals("AccountName")) {
                                            acctName = jsonObjAcct
                                                    .optString(acctKey);
                                        } else if (acctKey
                                                .equals("AccountShortName")) {
                                            acctShortName = jsonObjAcct
                                                    .optString(acctKey);
                                        } else if (acctKey
                                                .equals("AccountCode")) {
                                            acctCode = jsonObjAcct
                                                    .optString(acctKey);
                                        } else if (acctKey
                                                .equals("AccountFlag")) {
                                            acctFlg = jsonObjAcct
                                                    .optString(acctKey);
                                        } else if (acctKey
                                                .equals("ShowLoginFlag")) {
                                            popupLogFlg = jsonObjAcct
                                                    .optString(acctKey);
                                        }
                                    }
                                }
                                acntInfoList.add(acctName + ":" + acctShortName + ":" + acctCode
                                        + ":" + acctFlg + ":" + popupLogFlg + "|");

                                // tradeVersion is rebuilt from the whole Vector after every entry,
                                // so the last iteration's value holds all accounts.
                                // Vector.toString wraps the entries in brackets and joins them
                                // with ", ", and the substring drops the brackets. For example,
                                // "[A:a:1:0:1|, B:b:2:0:0|]" becomes "A:a:1:0:1|, B:b:2:0:0|",
                                // which refreshAccountTypes later splits on commas.
                                String tradeVersion = acntInfoList
                                        .toString();

                                tradeVersion = (tradeVersion != null
                                        && tradeVersion.length() > 0) ? tradeVersion.substring(
                                        1, tradeVersion.length() - 1)
                                        .trim() : "资金帐户:资金:Z:1:2";
                                AppSettings.getInstance().tradeVersion = tradeVersion;
                            }

                        } else if (key.equals("JsonFunListInfos")) {
                            // Function entries are scanned for a FunState key. Its value is
                            // interpreted according to the entry's FunNum, and other FunNum values
                            // are ignored. An empty FunState falls back to the default for that
                            // code in each branch: 2 for 1401, 1602 and 1601, and 3 for 1103.
                            JSONArray jsonFun = jsObj.optJSONArray(key);
                            for (int i = 0; jsonFun != null
                                    && i < jsonFun.length(); i++) {
                                JSONObject jsonObjFun = jsonFun
                                        .optJSONObject(i);
                                Iterator itFun = jsonObjFun.keys();
                                while (itFun.hasNext()) {
                                    String funKey = (String) itFun.next();
                                    if (funKey != null && !"".equals(funKey)) {
                                        if (funKey.equals("FunState")) {
                                            String functionCode = jsonObjFun
                                                    .optString("FunNum");
                                            String functionValue = jsonObjFun
                                                    .optString(funKey);
                                            if ("1401".equals(functionCode)) {
                                                AppSettings.getInstance().pageCount = Integer
                                                        .parseInt((functionValue
                                                                .equals("")) ? "2"
                                                                : functionValue);
                                            } else if ("1103"
                                                    .equals(functionCode)) {
                                                AppSettings.getInstance().retryCount = Integer
                                                        .parseInt((functionValue
                                                                .equals("")) ? "3"
                                                                : functionValue);
                                            } else if ("1315"
                                                    .equals(functionCode)) {
                                                // For 1315, only a value of 1 sets needRelogin to
                                                // true. Any other value, including the empty
                                                // default, leaves needRelogin as it was.
                                                functionValue = (functionValue
                                                        .equals("")) ? "2"
                                                        : functionValue;
                                                if (Integer.parseInt(functionValue) == 1) {
                                                    AppSettings.getInstance().needRelogin = true;
                                                }
                                            } else if ("1602"
                                                    .equals(functionCode)) {
                                                AppSettings.getInstance().tradeLevel = Integer
                                                        .parseInt((functionValue
                                                                .equals("")) ? "2"
                                                                : functionValue);
                                            } else if ("1601"
                                                    .equals(functionCode)) {
                                                AppSettings.getInstance().marginLevel = Integer
                                                        .parseInt((functionValue
                                                                .equals("")) ? "2"
                                                                : functionValue);
                                            }
                                        }
                                    }
                                }
                            }

                        } else if (key.equals("PhotoInfo")) {
                            String photo = jsObj.optString(key);
                            // The Base64 text is decoded, and each byte becomes one char through
                            // ISO-8859-1, so the string carries the raw bytes unchanged. Invalid
                            // Base64 throws and ends parsing through the outer catch.
                            AppSettings.getInstance().quoteServer = new String(
                                    Base64.decode(photo, Base64.DEFAULT), "ISO-8859-1");
                        } else if (key.equals("SpashKeys")) {
                            AppSettings.getInstance().loginServer = jsObj
                                    .optString(key);
                        } else if (key.equals("EleopenwtRight")) {
                            // showMarket becomes true only for the exact value "1". Any other
                            // value sets it false, while an absent key leaves it untouched.
                            if (jsObj.optString(key).equals("1")) {
                                AppSettings.getInstance().showMarket = true;
                            } else {
                                AppSettings.getInstance().showMarket = false;
                            }
                        } else if (key.equals("ElcTips")) {
                            AppSettings.getInstance().exchangeName = jsObj
                                    .optString(key);
                        } else if (key.equals("SignedTips")) {
                            AppSettings.getInstance().accountStatus = jsObj
                                    .optString(key);
                        } else if (key.equals("LoginStyle")) {
                            String loginStyle = jsObj.optString(key);
                            String kk = "&&&&&&&&&&" + loginStyle;

                            // An empty or missing LoginStyle resets capitalMode to "1", the same
                            // default resetSession uses; routeAfterLogin later passes capitalMode
                            // to countAllowedOptions.
                            if (!TextUtils.isEmpty(loginStyle)) {
                                AppSettings.getInstance().capitalMode = loginStyle;
                            } else {
                                AppSettings.getInstance().capitalMode = "1";
                            }

                        } else if (key.equalsIgnoreCase("JsonFundTypeInfos")) {
                            // This is the only key matched without regard to case. Each fund
                            // object appends fundCode:fundState, with missing keys as empty
                            // strings.
                            JSONArray jsonFundType = jsObj.optJSONArray(key);
                            String str = "JsonFundTypeInfos=="
                                    + jsObj.optString(key);
                            String fundStr = "";
                            for (int i = 0; jsonFundType != null
                                    && i < jsonFundType.length(); i++) {
                                String fundCode = "";
                                String fundState = "";
                                JSONObject jsonFTObj = jsonFundType
                                        .optJSONObject(i);
                                Iterator itFT = jsonFTObj.keys();
                                while (itFT.hasNext()) {
                                    String itFTKey = (String) itFT.next();
                                    if (itFTKey != null && !"".equals(itFTKey)) {
                                        if (itFTKey.equals("FundCode")) {
                                            fundCode = jsonFTObj
                                                    .optString(itFTKey);
                                        } else if (itFTKey.equals("FundState")) {
                                            fundState = jsonFTObj
                                                    .optString(itFTKey);
                                        }
                                    }
                                }
                                // The entries accumulate with a trailing comma. For example, two
                                // funds give "A:1,B:0,". fundStates changes only if the array
                                // has at least one entry.
                                fundStr = fundStr + fundCode + ":" + fundState
                                        + ",";
                                AppSettings.getInstance().fundStates = fundStr;

                            }
                        }
                    }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// ==================== 内部辅助方法 ====================

	/**
	 * 保存IP信息（跳过类型为"5"的地址）
	 */
	private static void saveIpInfos(String[] ipStyle, String[] serverIpAdd,
			String[] serverIpPort) {
		ArrayList arrList = new ArrayList();
		ArrayList arrNewList = new ArrayList();
		// ipStyle, serverIpAdd and serverIpPort must have the same length. Entries whose style is
		// exactly "5" are dropped, while a null style is kept. Each kept server is joined as
		// address:port.
		for (int i = 0; i < ipStyle.length; i++) {
			if (!"5".equals(ipStyle[i])) {
				serverIpAdd[i].split("\\.");
				try {
					arrList.add(serverIpAdd[i] + ":" + serverIpPort[i]);
				} catch (Exception e) {
					e.printStackTrace();
					arrNewList.add(serverIpAdd[i] + ":" + serverIpPort[i]);
				}
			}
		}
		arrNewList.addAll(arrList);
		if (arrNewList.size() > 0) {
			arrNewList.toArray();
			// serverPorts and serverHosts are replaced only when at least one server passes the
			// filter. With none left, the previous arrays and authToken stay as they were.
			TradeConstants.serverPorts = new Integer[arrNewList.size()];
			TradeConstants.serverHosts = new String[arrNewList.size()];
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; i < arrNewList.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				String serverAddress = (String) arrNewList.get(i);
				// The host is everything before the first ':' and the port is everything after it,
				// so "h1:8001" gives host "h1" and port 8001. A null port joins as "null", and any
				// non-numeric port makes parseInt throw into parseLoginResponse's catch, leaving
				// the new arrays only partly filled.
				String port = serverAddress.substring(serverAddress.indexOf(":") + 1, serverAddress.length());
				String ip = serverAddress.substring(0, serverAddress.indexOf(":"));
				int portInt = Integer.parseInt(port);
				// serverPorts and serverHosts are filled index for index, so position i in both
				// arrays describes the same server.
				TradeConstants.serverPorts[i] = portInt;
				TradeConstants.serverHosts[i] = ip;
				try {
					jsonObj.put("ip", ip);
					jsonObj.put("port", portInt);
					jsonarray.put(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// authToken receives the servers as a JSON array of ip/port objects, such as
			// [{"ip":"h1","port":8001}], in the same order as the two arrays.
			AppSettings.getInstance().authToken = jsonarray.toString();
			Log.i("info",
					"PersistentInfo.getInstance().ipInfos="
							+ AppSettings.getInstance().authToken);
		}
	}

	/**
	 * 刷新账户类型列表
	 */
	public static void refreshAccountTypes() {
		// acntInfoList is replaced by a new empty Vector on every call, so earlier entries never
		// carry over.
		AppSettings.getInstance().acntInfoList = new Vector();
		String tradeVersion = AppSettings.getInstance().tradeVersion;
		String jj = "----账户类型---" + tradeVersion;
		if (tradeVersion != null && !"".equals(tradeVersion)) {
			Vector accountVersions = TextUtil.splitByChar(tradeVersion, ',');
			for (int i = 0; i < accountVersions.size(); i++) {
				String accountEntry = ((String) accountVersions.elementAt(i)).trim();
				int entryLength = accountEntry.length();
				// Takes the second-to-last character, which is the ShowLoginFlag value when the
				// entry ends with '|' as parseLoginResponse builds it. "A:a:1:0:1|" has length 10,
				// so substring(8, 9) is "1" and the entry is kept. Each trimmed entry needs at
				// least two characters, or substring throws StringIndexOutOfBoundsException.
				String showLoginFlag = accountEntry.substring(entryLength - 2, entryLength - 1);
				if ("1".equals(showLoginFlag)) {
					AppSettings.getInstance().acntInfoList.add(accountEntry);
				}
			}
			// When nothing qualifies, the single entry falls back to selectedAccType. A null or empty
			// tradeVersion leaves the list empty.
			if (AppSettings.getInstance().acntInfoList.size() <= 0) {
				String acctInfo = AppSettings.getInstance().selectedAccType;
				AppSettings.getInstance().acntInfoList.add(acctInfo);
			}
		}
	}

	/**
	 * 登录成功后将账户核心数据持久化至本地存储
	 */
	public static void saveAccountRecord(Context context) {
		// Writes a new TradeInfo through saveAccount, stamped with the current time as login time.
		// Unlike the record built in saveSession, it also stores loginUrl, departName, departId
		// and the selected account and auth types.
		AccountStore accountStore = new AccountStore(context);
		TradeInfo accountInfo = new TradeInfo();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatedDate = sdf.format(Calendar.getInstance().getTime());
		accountInfo.setLoginTime(formatedDate);
		accountInfo.setAccNumber(AppSettings.getInstance().loginUrl);
		accountInfo.setBrokerId(AppSettings.getInstance().traderId);
		accountInfo.setBrokerName(AppSettings.getInstance().traderName);
		accountInfo.setAccountName(AppSettings.getInstance().departName);
		accountInfo.setDepartmentId(AppSettings.getInstance().departId);
		accountInfo.setTradeToken(AppSettings.getInstance().selectedAccType);
		accountInfo.setLoginToken(AppSettings.getInstance().selectedAuthType);
		accountInfo.setFundType(AppSettings.getInstance().defaultMarket);
		accountInfo.setAccId(AppSettings.getInstance().quoteServer);
		accountInfo.setAccAlias(TradeConstants.orderDate);
		accountInfo.setAccCode(AppSettings.getInstance().tradeAccount);
		accountInfo.setSecCode(AppSettings.getInstance().loginType);
		accountInfo.setExtraData(AppSettings.getInstance().tradeConfigJson);

		accountStore.saveAccount(accountInfo);
	}

	/**
	 * 登录成功后的逻辑路由：根据账户数量跳转不同页面，多账户跳转AccTypeSelectActiv选择器
	 *
	 * @param activity 当前Activity实例
	 */
	public final void routeAfterLogin(Activity activity) {
		// Rebuilds acntInfoList with the same ShowLoginFlag filter as refreshAccountTypes, without
		// that method's empty check or selectedAccType fallback, and then branches on how many
		// entries remain.
		AppSettings.getInstance().acntInfoList = new Vector();
		String tradeVersion = AppSettings.getInstance().tradeVersion;
		String jj = "----账户类型---" + tradeVersion;
		Vector accountVersions = TextUtil.splitByChar(tradeVersion, ',');
		for (int i = 0; i < accountVersions.size(); i++) {
			String accountEntry = ((String) accountVersions.elementAt(i)).trim();
			int entryLength = accountEntry.length();
			String showLoginFlag = accountEntry.substring(entryLength - 2, entryLength - 1);
			if ("1".equals(showLoginFlag)) {
				AppSettings.getInstance().acntInfoList.add(accountEntry);
			}
		}
		boolean isFirst = false;
		Intent intent = null;
		Bundle initData = null;
		// With no visible entry, the fixed default entry is selected and stored, and the flow then
		// matches the single-entry branch.
		if (AppSettings.getInstance().acntInfoList.size() <= 0) {
			String acctInfo = "资金帐户:资金:Z:1:2";
			AppSettings.getInstance().selectedAccType = acctInfo;
			AppSettings.getInstance().acntInfoList.add(acctInfo);
			AppSettings.getInstance().selectedAccType = (String) AppSettings.getInstance().acntInfoList
					.elementAt(0);
			// kind 1 persists selectedAccType to the stored login rows before this screen moves
			// on.
			saveLoginFields(activity.getApplicationContext(), 1);
			intent = new Intent();
			TradeStatusUtils ius = new TradeStatusUtils();
			int count = TradeStatusUtils
					.countAllowedOptions(AppSettings.getInstance().capitalMode);
			// A positive count from countAllowedOptions for capitalMode opens AuthTypeSelectActiv
			// for result code 100 and keeps this activity open. Otherwise the login result is
			// returned directly.
			if (count > 0) {
				intent.setClass(activity, AuthTypeSelectActiv.class);
				activity.startActivityForResult(intent, 100);
			} else {
				// TradeConstants.savedBundle is used only once: its isFirst flag is read and the
				// static is cleared, so a later login starts from a fresh empty Bundle. Without a
				// saved bundle, isFirst stays false.
				if (TradeConstants.savedBundle == null) {
					initData = new Bundle();
				} else {
					initData = TradeConstants.savedBundle;
					isFirst = initData.getBoolean("isFirst", false);
					TradeConstants.savedBundle = null;
				}
				// When isFirst is set, TradeLoginActiv is also started with the bundle plus
				// State=Success. In both cases the caller receives result code 100 carrying that
				// intent.
				if (isFirst) {
					initData.putString("State", "Success");
					intent.putExtras(initData);
					intent.setClass(activity, TradeLoginActiv.class);

					activity.setResult(100, intent);
					activity.startActivity(intent);
				} else {
					initData.putString("State", "Success");
					intent.putExtras(initData);
					activity.setResult(100, intent);
				}
				// As in the single-entry branch, the activity finishes only when no auth-type
				// choice is shown.
				activity.finish();
			}
		} else if (AppSettings.getInstance().acntInfoList.size() == 1) {
			AppSettings.getInstance().selectedAccType = (String) AppSettings.getInstance().acntInfoList
					.elementAt(0);
			saveLoginFields(activity.getApplicationContext(), 1);
			intent = new Intent();
			TradeStatusUtils ius = new TradeStatusUtils();

			int count = TradeStatusUtils
					.countAllowedOptions(AppSettings.getInstance().capitalMode);
			if (count > 0) {
				intent.setClass(activity, AuthTypeSelectActiv.class);
				activity.startActivityForResult(intent, 100);
			} else {
				if (TradeConstants.savedBundle == null) {
					initData = new Bundle();
				} else {
					initData = TradeConstants.savedBundle;
					isFirst = initData.getBoolean("isFirst", false);
					TradeConstants.savedBundle = null;
				}
				if (isFirst) {
					initData.putString("State", "Success");
					intent.putExtras(initData);
					intent.setClass(activity, TradeLoginActiv.class);
					activity.startActivity(intent);
					activity.setResult(100, intent);
				} else {
					initData.putString("State", "Success");
					intent.putExtras(initData);
					activity.setResult(100, intent);
				}
				activity.finish();
			}
		} else {
			// With two or more visible entries, the choice is left to AccTypeSelectActiv, started
			// for result code 100. This activity is not finished and nothing is saved here.
			activity.startActivityForResult(new Intent(activity,
					AccTypeSelectActiv.class), 100);
		}
	}

	/**
	 * 保存登录字段到本地存储
	 */
	public final void saveLoginFields(Context context, int kind) {
		// kind picks the columns to update: 0 the department, 1 the account type selection, 2
		// showMarket, tradeNo, exchangeName and accountStatus, 3 the encrypted loginUrl with the
		// two display flags, and 4 the auth type selection.
		loginStore = new TraderMessageDao(context);
		String[] fields = null;
		String[] values = null;
		if (kind == 0) {
			fields = new String[] { "exchDepartID", "exchDepartName" };
			values = new String[] { AppSettings.getInstance().departId,
					AppSettings.getInstance().departName };
		} else if (kind == 1) {
			fields = new String[] { "m_AccTypeSelect" };
			values = new String[] { AppSettings.getInstance().selectedAccType, };
		} else if (kind == 2) {
			fields = new String[] { "m_isElectronicSign", "signPrompt",
					"ElectronicSignPrompt", "ElectronicTreaty" };
			values = new String[] {
					String.valueOf(AppSettings.getInstance().showMarket),
					AppSettings.getInstance().tradeNo,
					AppSettings.getInstance().exchangeName,
					AppSettings.getInstance().accountStatus, };
		} else if (kind == 3) {
			fields = new String[] { "exchMoneyBillno", "isHideAccFlag",
					"isShowAccPassFlag" };
			String moneyBillNo = AppSettings.getInstance().loginUrl;
			TradeCipher mc = new TradeCipher();
			// Only loginUrl passes through TradeCipher.encrypt before storage; the two flags are
			// stored as the strings "true" or "false".
			moneyBillNo = mc.encrypt(moneyBillNo);
			values = new String[] {
					moneyBillNo,
					String.valueOf(AppSettings.getInstance().fingerprintEnabled),
					String.valueOf(AppSettings.getInstance().gestureEnabled) };
		} else if (kind == 4) {
			fields = new String[] { "loginTypeSelect" };
			values = new String[] { AppSettings.getInstance().selectedAuthType };
		}

		// On first launch, every kind except 3 updates two rows for traderId: the current
		// loginType and its counterpart, matching the copies saveSession creates. loginType "0"
		// updates rows "0" and "1"; any other value, such as "1", updates that type and "0". Kind
		// 3, and every call after the first launch, updates only the current loginType row.
		if (AppSettings.getInstance().firstTimeLaunch && kind != 3) {
			if ("0".equals(AppSettings.getInstance().loginType)) {
				loginStore.updateRecords(fields, values,
						AppSettings.getInstance().traderId,
						AppSettings.getInstance().loginType);
				loginStore.updateRecords(fields, values,
						AppSettings.getInstance().traderId, "1");
			} else {
				loginStore.updateRecords(fields, values,
						AppSettings.getInstance().traderId,
						AppSettings.getInstance().loginType);
				loginStore.updateRecords(fields, values,
						AppSettings.getInstance().traderId, "0");
			}
		} else {
			loginStore.updateRecords(fields, values,
					AppSettings.getInstance().traderId,
					AppSettings.getInstance().loginType);
		}
	}
}
