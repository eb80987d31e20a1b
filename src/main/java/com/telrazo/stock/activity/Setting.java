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

/**
 * Settings screen: a fixed list of option rows, plus a logout row that appears only while the
 * session holds a token.
 */
public class Setting extends BaseActivity
{
  private List<Map<String, ?>> items;
  private ListView listView;

  /**
   * Rebuilds the rows and attaches a new adapter and click listener, so calling it again replaces
   * both.
   */
  final void buildItems()
  {
    this.items = new ArrayList();
    // Keys and view ids pair by index: key i of every row map fills the view with id i, so both
    // arrays must keep the same order and length.
    String[] arrayOfString = new String[4];
    arrayOfString[0] = "icon";
    arrayOfString[1] = "title";
    arrayOfString[2] = "info";
    arrayOfString[3] = "img";
    int[] arrayOfInt = new int[4];
    arrayOfInt[0] = R.id.icon;
    arrayOfInt[1] = R.id.title;
    arrayOfInt[2] = R.id.info;
    arrayOfInt[3] = R.id.img;
    ArrayList localArrayList = new ArrayList();
    HashMap localHashMap = new HashMap();
    // This row exists only when the token is non-empty, so every later row sits one position lower
    // while logged in. Anything that works by row position must allow for that.
    if (!TextUtils.isEmpty(MyApp.userSession.authToken))
    {
      localHashMap.put("icon", Integer.valueOf(R.drawable.icon_home));
      localHashMap.put("title", "\u9000\u51fa\u767b\u5f55");
      localHashMap.put("info", "\u5f53\u524d\u767b\u5f55\u7528\u6237:" + MyApp.userSession.username);
      localHashMap.put("img", Integer.valueOf(R.drawable.listview_more));
      localArrayList.add(localHashMap);
    }
    HashMap localHashMap1 = new HashMap();
    localHashMap1.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap1.put("title", "手机号登记");
    localHashMap1.put("info", "登记用户手机号");
    localHashMap1.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap1);
    HashMap localHashMap2 = new HashMap();
    localHashMap2.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap2.put("title", "服务器设置");
    localHashMap2.put("info", "设置服务器");
    localHashMap2.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap2);
    HashMap localHashMap3 = new HashMap();
    localHashMap3.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap3.put("title", "行情参数");
    localHashMap3.put("info", "设置行情参数");
    localHashMap3.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap3);
    HashMap localHashMap4 = new HashMap();
    localHashMap4.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap4.put("title", "技术指标参数");
    localHashMap4.put("info", "设置技术指标参数");
    localHashMap4.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap4);
    HashMap localHashMap5 = new HashMap();
    localHashMap5.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap5.put("title", "恢复缺省参数");
    localHashMap5.put("info", "恢复缺省参数");
    localHashMap5.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap5);
    HashMap localHashMap6 = new HashMap();
    localHashMap6.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap6.put("title", "清除数据缓存");
    localHashMap6.put("info", "清除数据缓存");
    localHashMap6.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap6);
    HashMap localHashMap7 = new HashMap();
    localHashMap7.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap7.put("title", "信息推送设置");
    localHashMap7.put("info", "设置信息推送参数");
    localHashMap7.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap7);
    HashMap localHashMap8 = new HashMap();
    localHashMap8.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap8.put("title", "订阅服务");
    localHashMap8.put("info", "订阅资讯服务");
    localHashMap8.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap8);
    HashMap localHashMap9 = new HashMap();
    localHashMap9.put("icon", Integer.valueOf(R.drawable.icon_home));
    localHashMap9.put("title", "点卡缴费");
    localHashMap9.put("info", "用点卡缴纳服务费");
    localHashMap9.put("img", Integer.valueOf(R.drawable.listview_more));
    localArrayList.add(localHashMap9);
    // Replaces the empty list assigned at the top; the adapter is built from this list.
    this.items = localArrayList;
    AlternatingRowAdapter localAlternatingRowAdapter = new AlternatingRowAdapter(this, this.items, R.layout.settingitem, arrayOfString, arrayOfInt);
    this.listView.setAdapter(localAlternatingRowAdapter);
    this.listView.setSelector(R.drawable.listitem_selected_background);
    this.listView.setOnItemClickListener(new SettingItemClickListener(this));
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.setting);
    readScreenMetrics();
    // The list view must be set before buildItems runs, because buildItems uses it.
    this.listView = ((ListView)findViewById(2131232348));
    buildItems();
    ((Button)findViewById(R.id.backButton)).setOnClickListener(new SettingBackKeyListener(this));
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Acts on the back key (code 4) on its first press only, so held-key repeats are ignored. The
    // method returns false in every case, so the key is never reported as consumed.
    if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0))
    {
      finish();
      startActivityBackward(this, More.class);
    }
    return false;
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
