/*
 * Base activity for the app's screens: each instance adds itself to MyApp.activityStack in
 * onCreate, removes itself in onDestroy and becomes MyApp.currentActivity on resume. Window focus
 * is tracked in windowFocused, so some progress dialogs only open on a focused window. Request
 * URLs get a signed, ordered query string from buildSignedParams. Network state, the login check
 * and the background refresh thread go through static MyApp fields, which all subclasses share.
 */
package com.telrazo.stock.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {

  /**
   * Updated by onWindowFocusChanged; showProgress and loadInBackground skip their dialog while it
   * is false.
   */
  public boolean windowFocused = true; // 窗体是否有焦点
  private String parcelableKey = "plugBackParcelable";
  private String serializableKey = "plugBackSerializable";
  public ProgressDialog progressDialog = null;
  public String loadingMessage;
  Handler handler = new ActivityHandler(this);

  protected final void showExitDialog(Activity activity) {
    if (activity != null) {
      if (activity.hasWindowFocus()) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("您确定要退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new ExitClickListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.create().show();
      }
    }
  }

  /**
   * Builds the query string sent with requests: fixed keys, the current time in whole seconds and
   * the device id, plus cid only for a non-null, non-empty macCode.
   */
  private String buildSignedParams(String macCode){
    HashMap< String, String > params = new HashMap< String, String >();
    params.put( "app_key", "APP_KEY_PLACEHOLDER" );
    params.put( "v", "1.0" );
    params.put( "rtime", String.valueOf( System.currentTimeMillis() / 1000 ) );
    params.put( "phonetype", "iphone" );
    params.put( "uid", MyApp.getInstance().getDeviceId2() );
    if ( macCode != null && !macCode.equals( "" ) )
    {
      params.put( "cid", macCode );
    }
    
    List< Entry< String, String >> paramList = new ArrayList< Entry< String, String >>( params.entrySet() );
    // The entries are ordered with EntryKeyComparator, and both the signed string and the query
    // follow that order, so the signature depends on it.
    Collections.sort( paramList, new EntryKeyComparator(this) );
    String paramKey = "";
    String paramSignKey = "";
    for ( Entry< String, String > entry : paramList )
    {
      String key = entry.getKey();
      String value = entry.getValue();
      // Two strings are built at once: paramKey joins keys and values with no separator for
      // signing, and paramSignKey is the key=value& query. For entries a=1 then b=2 they become
      // "a1b2" and "a=1&b=2&".
      paramKey += key + value;
      paramSignKey += key + "=" + value + "&";
    }
    
    // The MD5 of the fixed prefix plus paramKey is appended last as sign, so the query ends in
    // "sign=..." with no trailing '&'. Because rtime is in seconds, calls within the same second
    // with the same macCode give the same result.
    String keysign = Md5Util.md5( "SIGN_SECRET_PLACEHOLDER" + paramKey );
    paramSignKey += "sign" + "=" + keysign;
    
    return paramSignKey;
  }

  /**
   * Without a resolved user name, only a registration prompt is shown; otherwise the activity
   * finishes and the trade screen is started by explicit component name.
   */
  public final void openTradeScreen() {
    if (MyApp.config.userNameResolved == null) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setMessage("请先登记手机号，成功后才能进行交易操作，登记手机号吗？");
      dialog.setTitle("交易提示");
      dialog.setPositiveButton("确定", new RegisterClickListener(this));
      dialog.setNegativeButton("取消", new DismissDialogListener(this));
      dialog.create().show();
    } else {
      try {
        // Any failure while saving preferences is ignored, so the trade screen still opens.
        MyApp.getInstance().saveDataPrefs();
      } catch (Exception ex) {
      }
      this.finish();
      
      String mCpkMainClassName = "com.telrazo.stock.activity";
      String mCpkPluginClassName = "lthj.exchangestock.FlashGridActv";
      ComponentName mCpkClassName = new ComponentName(mCpkMainClassName, mCpkPluginClassName);
      Intent in = new Intent();
      in.setComponent(mCpkClassName);
      in.putExtra("action_cmd", "cmd_run_trade");
      
      Bundle b = new Bundle();
      // buildAccountJson supplies the trade parameters, and serializableKey carries "0".
      b.putString("action_param_standard",buildAccountJson().toString());//交易参数
      b.putSerializable(serializableKey, "0");
      b.putString("action_param_net", "");
      b.putString("action", "com.telrazo.stock.activity.StockMain" );
      
      in.putExtras(b);
      this.startActivity(in);
    }
  }

  private static JSONObject buildAccountJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("Mdn", MyApp.config.userNameResolved);
      json.put("invokeType", "2");
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    return json;
  }

  public final void restartApp() {
    // Marks the session invalid and disconnects before finishing; System.exit(0) then ends the
    // process, so this method never returns to its caller.
    MyApp.sessionValid = false;
    MyApp.config.disconnect();
    finish();
    ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).restartPackage(getPackageName());
    System.exit(0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The stack holds each created screen until its onDestroy runs.
    MyApp.activityStack.add(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MyApp.currentActivity = this;
  }

  @Override
  protected void onDestroy() {
    MyApp.activityStack.remove(this);
    super.onDestroy();
  }

  /** Called by handlers when a reply has been stored; screens that need it override it. */
  public void onDataReady() {
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    windowFocused = hasFocus;
  }
  
  public final void showProgress() {
    if ((!isFinishing()) && windowFocused) {
      // A new dialog is created only when none is showing, so repeated calls leave one dialog;
      // cancelling it runs CancelLoadListener.
      if ((progressDialog == null) || (!progressDialog.isShowing())) {
        progressDialog = ProgressDialog.show(this, "", loadingMessage, true, true);
        progressDialog.setOnCancelListener(new CancelLoadListener(this));
      }
    }
  }

  /**
   * The url must carry no query of its own, because '?' and the signed parameters are always
   * appended after it.
   */
  public final String buildUrl(String url, String macCode) {
    StringBuilder strurl = new StringBuilder();
    strurl.append(url);
    strurl.append("?");
    strurl.append(buildSignedParams(macCode));
    return strurl.toString();
  }
  
  /**
   * 判断网络是否可用
   */
  public static boolean checkNetwork(Activity activity, boolean isToShow) {
    boolean bConnected = false;

    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
      if ((netWorkInfo != null) && netWorkInfo.isAvailable()) {
        // MyApp.selectedIndex remembers the network type seen last, with -1 meaning none yet. When
        // the type differs, for example a mobile network after Wi-Fi, this call records the new
        // type but still reports false, so only the next call with the same type returns true.
        if ((MyApp.selectedIndex == -1) || (MyApp.selectedIndex == netWorkInfo.getType())) {
          MyApp.selectedIndex = netWorkInfo.getType();
          bConnected = true;
        } else {
          MyApp.selectedIndex = netWorkInfo.getType();
          bConnected = false;
        }
      }
    }

    // Any false result disconnects MyApp.config; isToShow only decides whether the warning dialog
    // is shown, not the value returned.
    if (!bConnected) {
      MyApp.config.disconnect();

      if (isToShow) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("警告");
        alertDialog.setMessage("网络不给力，请检查连接设置！");
        alertDialog.setPositiveButton("确定", new NoOpClickListener());
        alertDialog.create().show();
        return false;
      }
    }
    return bConnected;
  }

  public static int getChangeColor(int a, int b) {
    if (a > b) {
      return -62195;
    } else if (a == b) {
      return -1;
    } else {
      return -16733692;
    }
  }

  /**
   * 判断是否从widget跳入或启动
   */
  public static boolean isWidget(String strAction) {
    // Case-insensitive; a null action gives false.
    return (strAction != null) && strAction.equalsIgnoreCase("widget");
  }

  public static boolean ensureDataLoaded() {
    // Returns the state from before any request, so false means a load was just started by
    // requestPage, not that loading failed.
    boolean bLoaded = MyApp.config.connected;
    // 如果行情数据未加载成功，则立即启动加载
    if (!bLoaded) {
      MyApp.config.requestPage((byte) 1, null, null, -1, -1, -1, -1);
    }

    return bLoaded;
  }

  /**
   * 展示及异步处理登录验证
   */
  public final void loadInBackground() {
    // Nothing happens when already connected; with no network, checkNetwork has already shown its
    // warning.
    if (checkNetwork(this, true) && (!MyApp.config.connected)) {
      if (windowFocused) {
        loadingMessage = getResources().getString(R.string.login_waiting);
        // The dialog is shown only on a focused window, but the LoginCheckTask thread starts
        // either way; cancelling the dialog runs CancelRequestListener.
        progressDialog = ProgressDialog.show(this, "", loadingMessage, true, true);
        progressDialog.setOnCancelListener(new CancelRequestListener(this));
      }
      new Thread(new LoginCheckTask(this)).start();
    }
  }

  /**
   * 开启带动画跳转的Activity
   */
  public void startActivityForward(Context source, Class target) {
    // source only serves as the Context for the intent, and the activity is started from this one.
    // The backward variant differs only in its animation pair.
    Intent intent = new Intent();
    intent.setClass(source, target);
    this.startActivity(intent);
    this.overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
  }

  /**
   * 跳回带动画Activity
   */
  public final void startActivityBackward(Context source, Class target) {
    Intent intent = new Intent();
    intent.setClass(source, target);
    this.startActivity(intent);
    this.overridePendingTransition(R.anim.prev_in_anim, R.anim.prev_out_anim);
  }

  /**
   * 加载手机屏幕参数
   */
  public final void readScreenMetrics() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Copied into MyApp statics so other code can read the screen size and density.
    MyApp.screenWidth = dm.widthPixels;
    MyApp.screenHeight = dm.heightPixels;
    MyApp.density = dm.density;
  }

  /**
   * 网络可用时加载行情，并启动后台线程
   */
  public final void startBackgroundTask() {
    if (checkNetwork(this, false)) {
      ensureDataLoaded();
    }
    // The refresh thread starts whether or not the network check passed. Each call starts a new
    // thread and replaces the reference in MyApp.uiThread.
    MyApp.uiThread = new Thread(new BackgroundRefreshTask(this));
    MyApp.uiThread.start();
  }

  /**
   * 启动进度条对话框
   */
  public final void showProgressDialog() {
    // Unlike showProgress, this ignores window focus, and cancelling runs CancelDismissListener.
    if (!isFinishing()) {
      if ((progressDialog == null) || (!progressDialog.isShowing())) {
        progressDialog = ProgressDialog.show(this, "", loadingMessage, true, true);
        progressDialog.setOnCancelListener(new CancelDismissListener(this));
      }
    }
  }

  /**
   * 显示消息提示
   */
  public final void showInfoDialog(Activity act, String message) {
    if (act != null) {
      // The dialog belongs to act, while the button listener is bound to this activity.
      AlertDialog.Builder builder = new AlertDialog.Builder(act);
      builder.setTitle("信息");
      builder.setMessage(message);
      builder.setPositiveButton("确定", new DismissClickListener(this));
      builder.show();
    }
  }

  /**
   * 显示服务器繁忙信息
   */
  public final void showServerError(Activity act) {
    if (act != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(act);
      builder.setTitle("信息");
      builder.setMessage("连接服务器出错，请稍候重试！");
      builder.setPositiveButton("确定", new ConfirmClickListener(this));
      builder.show();
    }
  }

  /**
   * 停止进度条
   */
  public final void dismissProgress() {
    // The field is kept after dismiss, so the show methods rely on isShowing() to decide whether
    // to create a new dialog.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

}
