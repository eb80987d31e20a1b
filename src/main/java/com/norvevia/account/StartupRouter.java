/*
 * Decides which screen follows FlashGridActv, using flags held in the AppSettings singleton and
 * TradeConstants. handleLoginResult reads a login-check reply. It then either opens the XCT
 * screens through openXctAccount or sends the stored XCT account as an AuthInitRequest through
 * RequestLauncher. handleRegisterResult reads an AuthInitRequest reply and then posts to the
 * LoginMessageHandler or calls processIntent. processIntent and resumeTradeScreen pick a trade
 * screen and copy the pending buy or sell flag (loginCount 1 or 2) and marketCode into its extras.
 * The static methods need FlashGridActv.instance to be set; the instance methods use the context
 * and session given to the constructor.
 */
package com.norvevia.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.app.task.RetryMode;

import java.util.Map;
import java.util.Timer;

import lthj.exchangestock.FlashGridActv;

import norvevia.exch.request.AuthInitRequest;
import norvevia.exch.request.LoginCheck;
import norvevia.exch.ui.CompleteXCTUserAutoRegister;
import norvevia.exch.ui.CompleteXCTUserLogin;
import norvevia.exch.ui.EntrustActiv;
import norvevia.exch.ui.FrameActiv;
import norvevia.exch.ui.MoreManageActiv;
import norvevia.exch.ui.MyAssetsActivity;
import norvevia.exch.ui.QueryActiv;
import norvevia.exch.ui.RevokeActiv;
import norvevia.exch.ui.SimpleMoreManageActiv;
import norvevia.exch.ui.TradeLoginActiv;
import norvevia.exch.ui.TraderSelectActiv;
import norvevia.modules.FinishAndKillProcessTask;
import norvevia.modules.FinishAndRefreshTask;
import norvevia.modules.LoginMessageHandler;
import norvevia.util.DialogHelper;

/**
 * Routes the startup flow: XCT login and registration, and reopening
 * trade screens.
 */
public final class StartupRouter {

    /**
     * Serves both as the SharedPreferences file name and as the boolean key read from that file in
     * openXctAccount; it is public, static and not final, so reassigning it changes both at once.
     */
    public static String guidePrefsName = "threeGuide";

    /**
     * A LoginMessageHandler built around this router; handleRegisterResult posts to it instead of
     * routing directly when debugLog is false.
     */
    private Handler uiHandler;
    private Context context;
    /**
     * Source of the stored XCT account map that handleLoginResult reads when the login check
     * returns 1.
     */
    private AccountStore2 session;

    public StartupRouter(AccountStore2 session, Context context) {
        this.uiHandler = new LoginMessageHandler(this);
        this.session = session;
        this.context = context;
    }

    // ---------------------------------------------------------------
    // Reopening the trade screen
    // ---------------------------------------------------------------

    /**
     * Reopens the last trade screen with the pending buy/sell flag and code.
     */
    public static void resumeTradeScreen() {
        // A nonzero activeIndex reopens TradeConstants.currentActivity's own intent with only the
        // flags added; this path neither edits buySellFlag nor finishes FlashGridActv.
        if (TradeConstants.activeIndex != 0) {
            Intent intent = TradeConstants.currentActivity.getIntent();
            Log.i("info", "GlobalInfo.currentActivity " + TradeConstants.currentActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            FlashGridActv.instance.startActivity(intent);
            return;
        }

        // With no screen recorded in AppSettings there is nothing to reopen, so FlashGridActv
        // schedules its exit instead.
        if (AppSettings.getInstance().currentActivity == null) {
            FlashGridActv.instance.scheduleExit();
            return;
        }

        Intent intent;
        // Each of these screens reopens through FrameActiv.instance's intent rather than its own,
        // so FrameActiv.instance must be set here.
        if (AppSettings.getInstance().currentActivity instanceof MyAssetsActivity
                || AppSettings.getInstance().currentActivity instanceof EntrustActiv
                || AppSettings.getInstance().currentActivity instanceof MoreManageActiv
                || AppSettings.getInstance().currentActivity instanceof QueryActiv
                || AppSettings.getInstance().currentActivity instanceof SimpleMoreManageActiv
                || AppSettings.getInstance().currentActivity instanceof RevokeActiv
                || AppSettings.getInstance().currentActivity instanceof FrameActiv) {
            intent = FrameActiv.instance.getIntent();
            Bundle bundle;
            // loginCount picks the pending action: 1 writes buySellFlag newBuy and 2 writes
            // newSell, both with marketCode as code. Any other value, e.g. 0, writes empty
            // strings, so a flag left in the reused intent is overwritten.
            if (AppSettings.getInstance().loginCount == 1 || AppSettings.getInstance().loginCount == 2) {
                bundle = intent.getExtras();
                if (AppSettings.getInstance().loginCount == 1) {
                    bundle.putString("buySellFlag", "newBuy");
                } else if (AppSettings.getInstance().loginCount == 2) {
                    bundle.putString("buySellFlag", "newSell");
                }
                bundle.putString("code", AppSettings.getInstance().marketCode);
                // putExtras writes the edited bundle back into the intent before it is started.
                intent.putExtras(bundle);
            } else {
                bundle = intent.getExtras();
                bundle.putString("buySellFlag", "");
                bundle.putString("code", "");
                intent.putExtras(bundle);
            }
        } else {
            intent = AppSettings.getInstance().currentActivity.getIntent();
            // An empty Bundle is added when the intent has no extras, so the getExtras calls below
            // have a bundle to write into.
            if (intent.getExtras() == null) intent.putExtras(new Bundle());
            Bundle bundle;
            if (AppSettings.getInstance().loginCount == 1 || AppSettings.getInstance().loginCount == 2) {
                bundle = intent.getExtras();
                if (AppSettings.getInstance().loginCount == 1) {
                    bundle.putString("buySellFlag", "newBuy");
                } else if (AppSettings.getInstance().loginCount == 2) {
                    bundle.putString("buySellFlag", "newSell");
                }
                bundle.putString("code", AppSettings.getInstance().marketCode);
                intent.putExtras(bundle);
            } else {
                bundle = intent.getExtras();
                bundle.putString("buySellFlag", "");
                bundle.putString("code", "");
                intent.putExtras(bundle);
            }
        }
        // CLEAR_TOP brings an existing instance of the target forward and closes screens above it;
        // RESET_TASK_IF_NEEDED allows the task to be reset as it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        FlashGridActv.instance.startActivity(intent);
        // The message is shown and FlashGridActv finished only after the target screen has been
        // started.
        FlashGridActv.instance.showMessage("初始化...");
        FlashGridActv.instance.finish();
    }

    /**
     * Routes to the trade frame, the trader selection or the trade login
     * screen based on the persistent state.
     */
    private static boolean processIntent() {
        // Returns false only when an exception is caught. It also returns true when no screen is
        // started, as with autoLogin false, or a locked state without showQuote.
        try {
            if (AppSettings.getInstance().autoLogin) {
                if (AppSettings.getInstance().showQuote) {
                    // tradeMode is set to 0 in both branches before any bundle is built, so
                    // LoginMode is 0 in every bundle below.
                    AppSettings.getInstance().tradeMode = 0;
                    // Locked with showQuote opens FrameActiv directly; buySellFlag and code are
                    // added only when loginCount is 1 or 2.
                    if (AppSettings.getInstance().isLocked) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (AppSettings.getInstance().loginCount == 1
                                || AppSettings.getInstance().loginCount == 2) {
                            if (AppSettings.getInstance().loginCount == 1) {
                                bundle.putString("buySellFlag", "newBuy");
                            } else if (AppSettings.getInstance().loginCount == 2) {
                                bundle.putString("buySellFlag", "newSell");
                            }
                            bundle.putString("code", AppSettings.getInstance().marketCode);
                        }
                        intent.putExtras(bundle);
                        intent.setClass(FlashGridActv.instance, FrameActiv.class);
                        FlashGridActv.instance.startActivity(intent);
                        // showQuote and marketCode are cleared after the start so the pending
                        // quote is used once; the first-launch branch below leaves both set.
                        AppSettings.getInstance().showQuote = false;
                        AppSettings.getInstance().marketCode = null;
                    } else {
                        Intent intent = new Intent();
                        // A first launch goes to TraderSelectActiv with isFirst true; any later
                        // launch goes to TradeLoginActiv.
                        if (AppSettings.getInstance().firstTimeLaunch) {
                            intent.putExtra("isFirst", true);
                            Bundle bundle = new Bundle();
                            bundle.putInt("LoginMode", AppSettings.getInstance().tradeMode);
                            if (AppSettings.getInstance().loginCount == 1
                                    || AppSettings.getInstance().loginCount == 2) {
                                if (AppSettings.getInstance().loginCount == 1) {
                                    bundle.putString("buySellFlag", "newBuy");
                                } else if (AppSettings.getInstance().loginCount == 2) {
                                    bundle.putString("buySellFlag", "newSell");
                                }
                                bundle.putString("code", AppSettings.getInstance().marketCode);
                            }
                            // putExtras adds to extras already on the intent, so isFirst from
                            // putExtra stays alongside LoginMode.
                            intent.putExtras(bundle);
                            intent.setClass(FlashGridActv.instance, TraderSelectActiv.class);
                            FlashGridActv.instance.startActivity(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("LoginMode", AppSettings.getInstance().tradeMode);
                            if (AppSettings.getInstance().loginCount == 1
                                    || AppSettings.getInstance().loginCount == 2) {
                                if (AppSettings.getInstance().loginCount == 1) {
                                    bundle.putString("buySellFlag", "newBuy");
                                } else if (AppSettings.getInstance().loginCount == 2) {
                                    bundle.putString("buySellFlag", "newSell");
                                }
                                bundle.putString("code", AppSettings.getInstance().marketCode);
                            }
                            intent.putExtras(bundle);
                            intent.setClass(FlashGridActv.instance, TradeLoginActiv.class);
                            FlashGridActv.instance.startActivity(intent);
                            AppSettings.getInstance().showQuote = false;
                            AppSettings.getInstance().marketCode = null;
                        }
                    }
                } else {
                    // Without showQuote no buy or sell extras are added, and a locked state starts
                    // no screen at all.
                    AppSettings.getInstance().tradeMode = 0;
                    if (!AppSettings.getInstance().isLocked) {
                        if (AppSettings.getInstance().firstTimeLaunch) {
                            Intent intent = new Intent();
                            intent.putExtra("isFirst", true);
                            Bundle bundle = new Bundle();
                            bundle.putInt("LoginMode", AppSettings.getInstance().tradeMode);
                            intent.putExtras(bundle);
                            intent.setClass(FlashGridActv.instance, TraderSelectActiv.class);
                            FlashGridActv.instance.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("LoginMode", AppSettings.getInstance().tradeMode);
                            intent.putExtras(bundle);
                            intent.setClass(FlashGridActv.instance, TradeLoginActiv.class);
                            FlashGridActv.instance.startActivity(intent);
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // The exception is printed and swallowed; callers see only the false result.
            e.printStackTrace();
            String error = "---NineGridAc--processIntent--e=" + e;
            return false;
        }
    }

    // ---------------------------------------------------------------
    // XCT user login / registration
    // ---------------------------------------------------------------

    /**
     * Opens the XCT auto-register screen or the XCT login screen, passing
     * the given account and password.
     */
    public final void openXctAccount(String userId, String userPass, boolean isAutoLogin) {
        // The guide flag is read from the prefs file named guidePrefsName under that same key;
        // false, the default, means the guide has not been marked as seen.
        SharedPreferences threeGuide = context.getSharedPreferences(guidePrefsName, Context.MODE_PRIVATE);
        boolean threeGuideBoolean = threeGuide.getBoolean(guidePrefsName, false);
        Bundle extras = null;

        // rightAppVersion becomes true only when the version stored in pkgInfo equals the app's
        // xct_lthj_app_version string resource.
        boolean rightAppVersion = false;
        SharedPreferences sp = context.getSharedPreferences("pkgInfo", Context.MODE_PRIVATE);
        if (sp != null) {
            String spVersion = sp.getString("version", "");
            String appVersion = context.getString(
                    FlashGridActv.getResourceId("xct_lthj_app_version", "string"));
            if (appVersion.equals(spVersion)) {
                rightAppVersion = true;
            }
        }

        // Extras exist only for non-null values: a null userId with a password gives a bundle
        // holding only xctPass, and with both null no extras are attached.
        if (userId != null) {
            extras = new Bundle();
            extras.putString("xctAcc", userId);
        }
        if (userPass != null) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("xctPass", userPass);
        }
        // Auto login opens the auto-register screen, otherwise the login screen opens with
        // CLEAR_TOP; on a new or changed version the guide comes first if it was never seen.
        if (rightAppVersion) {
            // Example: stored version matches and isAutoLogin is false, so CompleteXCTUserLogin
            // opens with CLEAR_TOP and both values as extras.
            if (isAutoLogin) {
                Intent intent = new Intent(context, CompleteXCTUserAutoRegister.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CompleteXCTUserLogin.class);
                // setFlags replaces any earlier flags with CLEAR_TOP alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                context.startActivity(intent);
            }
        } else if (!threeGuideBoolean) {
            // Guide not seen yet: it opens the same screen (isAutoRegister) when it is left.
            Intent intent = new Intent(context, norvevia.guide.GuidePager.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra("isAutoRegister", isAutoLogin);
            context.startActivity(intent);
        } else if (isAutoLogin) {
            Intent intent = new Intent(context, CompleteXCTUserAutoRegister.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CompleteXCTUserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        }
        // Runs after every branch, so FlashGridActv.instance is finished whichever screen opened
        // and must not be null here.
        FlashGridActv.instance.finish();
    }

    // ---------------------------------------------------------------
    // XCT registration result callback
    // ---------------------------------------------------------------

    /**
     * Handle a response from the XCT user registration request.
     */
    public final void handleRegisterResult(FlashGridActv activity, AuthInitRequest request) {
        // A null request is ignored and nothing is shown.
        if (request == null) return;
        try {
            // resCode 0 sets xctRegistered; without a platform (XCT) login the account screens come
            // first (the trade frame runs only after both logins), else processIntent runs.
            if (request.resCode == 0) {
                FlashGridActv.instance.showMessage("初始化...");
                AppSettings.getInstance().xctRegistered = true;
                // Posts empty message 3 to uiHandler; with debugLog true processIntent runs
                // instead, and its boolean result is ignored.
                if (!AppSettings.getInstance().debugLog) uiHandler.sendEmptyMessage(3);
                else processIntent();
            } else {
                // A nonzero resCode toasts errMsg, then FinishAndRefreshTask runs on a Timer
                // thread after 3000 ms with this router and the activity.
                DialogHelper.showToast(activity, request.errMsg);
                new Timer().schedule(new FinishAndRefreshTask(this, activity), 3000L);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller gets no signal of failure.
            e.printStackTrace();
            String error = "---CompleteXCTUserRegister-responseExchCallBack-e=" + e;
        }
    }

    // ---------------------------------------------------------------
    // XCT login result callback
    // ---------------------------------------------------------------

    /**
     * Handle a response from the XCT login-check request.
     */
    public final void handleLoginResult(FlashGridActv activity, LoginCheck request,
                                         ResultCallback callback) {
        // A non-null msg counts as failure whatever result holds: it is toasted and
        // FinishAndKillProcessTask runs after 3000 ms.
        if (request.msg != null) {
            DialogHelper.showToast(activity, request.msg);
            new Timer().schedule(new FinishAndKillProcessTask(this, activity), 3000L);
        } else {
            // result is matched case-insensitively against 0 and 1; any other value, null
            // included, does nothing.
            if ("0".equalsIgnoreCase(request.result)) {
                // Result 0: open the auto-register screen with the returned account.
                FlashGridActv.instance.showMessage("初始化...");
                openXctAccount(request.xctId, request.pwd, true);
            } else if ("1".equalsIgnoreCase(request.result)) {
                // Result 1: log in with the stored XCT account.
                try {
                    Map xctData = session.getXctAccount();
                    if (xctData == null) {
                        // No stored XCT account; open the login screen.
                        FlashGridActv.instance.showMessage("初始化...");
                        // Without a stored account, the login screen opens with
                        // TradeConstants.phoneNumber as xctAcc and no password.
                        openXctAccount(TradeConstants.phoneNumber, null, false);
                    } else {
                        // The keys xctAcc and xctPass match the extras keys openXctAccount uses; a
                        // non-String value makes the cast throw, and the catch below swallows it.
                        String xctAcc = (String) xctData.get("xctAcc");
                        String xctPass = (String) xctData.get("xctPass");
                        AuthInitRequest authRequest = new AuthInitRequest();
                        // AuthInitRequest carries the account in announcementText and the password
                        // in priceText.
                        authRequest.announcementText = xctAcc;
                        authRequest.priceText = xctPass;
                        FlashGridActv.instance.showMessage("登录中...");
                        // isTrade false routes through HttpRequestTask, so AuthInitRequest must be
                        // a DataPacket. RetryMode.NEVER is passed, and the reply goes to the given
                        // callback.
                        RequestLauncher.startRequest(FlashGridActv.instance,
                                authRequest, callback, RetryMode.NEVER, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
