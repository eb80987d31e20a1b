/*
 * Shows the settings menu as a list of rows, where each row is a map whose icon, title, info and
 * arrow image are bound to the settingitem layout by an AlternatingRowAdapter. onCreate inflates
 * the screen, finds the list view and then builds the rows, so the list view must exist before
 * buildItems runs. Taps on rows go to SettingItemClickListener and the on-screen back button goes
 * to SettingBackKeyListener. The hardware back key closes this screen and opens More, and pause
 * and resume are reported to the Umeng analytics agent.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.base.AlternatingRowAdapter;
import com.telrazo.stock.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Setting extends BaseActivity
{
  private List<Map<String, ?>> items;
  private ListView listView;

  /**
   * Builds nine fixed rows, plus a leading account row when a session token is present, then
   * installs them with the adapter, selector and click listener. Because that row is optional,
   * every other row sits one position later when a user is logged in: the first fixed row is at
   * position 1 instead of 0.
   */
  final void buildItems()
  {
    this.items = new ArrayList();
    // keys[i] is paired with viewIds[i] when both arrays are passed to the adapter, so the two
    // arrays must keep the same order and length.
    String[] keys = new String[4];
    keys[0] = "icon";
    keys[1] = "title";
    keys[2] = "info";
    keys[3] = "img";
    int[] viewIds = new int[4];
    viewIds[0] = R.id.icon;
    viewIds[1] = R.id.title;
    viewIds[2] = R.id.info;
    viewIds[3] = R.id.img;
    ArrayList rows = new ArrayList();
    HashMap logoutRow = new HashMap();
    // TextUtils.isEmpty is true for both null and an empty string, so the account row appears only
    // when the shared session holds a non-empty auth token. Its info text ends with the session's
    // username.
    if (!TextUtils.isEmpty(MyApp.userSession.authToken))
    {
      logoutRow.put("icon", Integer.valueOf(R.drawable.icon_home));
      logoutRow.put("title", "\u9000\u51fa\u767b\u5f55");
      logoutRow.put("info", "\u5f53\u524d\u767b\u5f55\u7528\u6237:" + MyApp.userSession.username);
      logoutRow.put("img", Integer.valueOf(R.drawable.listview_more));
      rows.add(logoutRow);
    }
    HashMap phoneRow = new HashMap();
    phoneRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    phoneRow.put("title", "手机号登记");
    phoneRow.put("info", "登记用户手机号");
    phoneRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(phoneRow);
    HashMap serverRow = new HashMap();
    serverRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    serverRow.put("title", "服务器设置");
    serverRow.put("info", "设置服务器");
    serverRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(serverRow);
    HashMap quoteParamsRow = new HashMap();
    quoteParamsRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    quoteParamsRow.put("title", "行情参数");
    quoteParamsRow.put("info", "设置行情参数");
    quoteParamsRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(quoteParamsRow);
    HashMap techParamsRow = new HashMap();
    techParamsRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    techParamsRow.put("title", "技术指标参数");
    techParamsRow.put("info", "设置技术指标参数");
    techParamsRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(techParamsRow);
    HashMap defaultsRow = new HashMap();
    defaultsRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    defaultsRow.put("title", "恢复缺省参数");
    defaultsRow.put("info", "恢复缺省参数");
    defaultsRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(defaultsRow);
    HashMap clearCacheRow = new HashMap();
    clearCacheRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    clearCacheRow.put("title", "清除数据缓存");
    clearCacheRow.put("info", "清除数据缓存");
    clearCacheRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(clearCacheRow);
    HashMap pushRow = new HashMap();
    pushRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    pushRow.put("title", "信息推送设置");
    pushRow.put("info", "设置信息推送参数");
    pushRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(pushRow);
    HashMap subscribeRow = new HashMap();
    subscribeRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    subscribeRow.put("title", "订阅服务");
    subscribeRow.put("info", "订阅资讯服务");
    subscribeRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(subscribeRow);
    HashMap payCardRow = new HashMap();
    payCardRow.put("icon", Integer.valueOf(R.drawable.icon_home));
    payCardRow.put("title", "点卡缴费");
    payCardRow.put("info", "用点卡缴纳服务费");
    payCardRow.put("img", Integer.valueOf(R.drawable.listview_more));
    rows.add(payCardRow);
    this.items = rows;
    // Each row is shown with the settingitem layout, and the adapter works over the same list now
    // held in items.
    AlternatingRowAdapter adapter = new AlternatingRowAdapter(this, this.items, R.layout.settingitem, keys, viewIds);
    this.listView.setAdapter(adapter);
    this.listView.setSelector(R.drawable.listitem_selected_background);
    this.listView.setOnItemClickListener(new SettingItemClickListener(this));
  }

  /**
   * requestWindowFeature must come before setContentView, because Android throws once content has
   * been set. The list view is looked up before buildItems, since that method installs the adapter
   * and listener on it.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.setting);
    readScreenMetrics();
    this.listView = ((ListView)findViewById(R.id.setting_list));
    buildItems();
    ((Button)findViewById(R.id.backButton)).setOnClickListener(new SettingBackKeyListener(this));
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Acts on the back key on its first press only, so held-key repeats are ignored. The
    // method returns false in every case, so the key is never reported as consumed.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      // The screen finishes first and then opens More through startActivityBackward.
      finish();
      startActivityBackward(this, More.class);
    }
    return false;
  }

  public void onPause()
  {
    super.onPause();
    // The Umeng agent pairs this call with the onResume call below to time each visit to this
    // screen.
    MobclickAgent.onPause(this);
  }

  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
