package com.telrazo.stock.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import com.telrazo.stock.activity.*;
import com.telrazo.stock.msg.MessageService;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.telrazo.stock.QuoteTests;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** N9 More menu, N10 settings rows, N11 restore defaults / clear cache, N12 Q&A logout, N13 push settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class) // MyApp.onTerminate ends the JVM at teardown
public class SettingsTest extends InfoTestSupport {
	@Test
	public void moreMenuAsksForAPhoneBeforeTradingAndOpensSettings() throws Exception {
		MyApp.config.userNameResolved = null;
		More more = start(More.class, new Intent().putExtra("form", "InfoMain"));
		ListView list = (ListView) more.findViewById(R.id.more_list);
		assertEquals("交易", rowText(list, 0, R.id.more_title));
		clickRow(list, 0);
		assertEquals("请先登记手机号，成功后才能进行交易操作，登记手机号吗？", alertText());
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Regist.class.getName(), nextStarted(more).getComponent().getClassName());

		MyApp.config.userNameResolved = "13800000001";
		clickRow(list, 0);
		Intent trade = nextStarted(more);
		assertEquals("lthj.exchangestock.FlashGridActv", trade.getComponent().getClassName());
		assertTrue(trade.getStringExtra("action_param_standard").contains("13800000001"));

		clickRow(list, 2);
		assertEquals(Setting.class.getName(), nextStarted(more).getComponent().getClassName());
		more = start(More.class, new Intent().putExtra("form", "InfoMain"));
		click(more, R.id.back);
		assertEquals(InfoMain.class.getName(), nextStarted(more).getComponent().getClassName());
	}

	@Test
	public void settingsRowsFollowTheLoginAndOpenTheirScreens() throws Exception {
		Setting setting = start(Setting.class, new Intent());
		ListView list = (ListView) setting.findViewById(R.id.setting_list);
		assertEquals("手机号登记", rowText(list, 0, R.id.title));
		clickRow(list, 0);
		assertEquals(Regist.class.getName(), nextStarted(setting).getComponent().getClassName());
		clickRow(list, 6);
		assertEquals(NoticeParams.class.getName(), nextStarted(setting).getComponent().getClassName());
		clickRow(list, 7);
		assertEquals(ServiceSubscribe.class.getName(), nextStarted(setting).getComponent().getClassName());

		MyApp.userSession.authToken = "t1";
		MyApp.userSession.username = "alice";
		setting = start(Setting.class, new Intent());
		list = (ListView) setting.findViewById(R.id.setting_list);
		assertEquals("当前登录用户:alice", rowText(list, 0, R.id.info));
		clickRow(list, 1);
		assertEquals(Regist.class.getName(), nextStarted(setting).getComponent().getClassName());
		clickRow(list, 9);
		assertEquals(PrePayCard.class.getName(), nextStarted(setting).getComponent().getClassName());
	}

	@Test
	public void restoreDefaultsAndClearCache() throws Exception {
		Setting setting = start(Setting.class, new Intent());
		ListView list = (ListView) setting.findViewById(R.id.setting_list);
		MyApp.quoteInterval = 42;
		clickRow(list, 4);
		assertEquals("已经成功恢复缺省参数!", alertText());
		assertEquals(15, MyApp.quoteInterval);

		SharedPreferences store = setting.getSharedPreferences(setting.getString(R.string.PREF_STORE), 0);
		store.edit().putString("recentSearchs", "600000,000001").commit();
		File image = new File(new File(Environment.getExternalStorageDirectory(), "/cbnstock/image/"), "123");
		image.getParentFile().mkdirs();
		assertTrue(image.createNewFile());
		MyApp.config.favoritePages.addElement("page");
		clickRow(list, 5);
		assertEquals("已经成功清除数据缓存!", alertText());
		assertEquals("", store.getString("recentSearchs", null));
		assertFalse(image.exists());
		assertEquals(0, MyApp.config.favoritePages.size());
	}

	@Test
	public void logoutClearsTheQaLogin() throws Exception {
		MyApp.userSession.authToken = "t1";
		MyApp.userSession.username = "alice";
		MyApp.userSession.myQuestionPage = 3;
		Setting setting = start(Setting.class, new Intent());
		ListView list = (ListView) setting.findViewById(R.id.setting_list);
		clickRow(list, 0);
		assertEquals("您是否要退出登录？", alertText());
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", MyApp.userSession.authToken);
		assertEquals(1, MyApp.userSession.myQuestionPage);
		assertEquals("", setting.getSharedPreferences("userconfig", 0).getString("auth", null));
		assertEquals("手机号登记", rowText(list, 0, R.id.title));
		assertEquals("用户退出成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushSettingsAreCheckedSavedAndSwitchTheService() throws Exception {
		NoticeParams params = start(NoticeParams.class, new Intent());
		params.pushCheckBox.setChecked(true);
		((EditText) params.findViewById(R.id.notice_interval)).setText("5");
		click(params, R.id.params_ok);
		assertEquals("信息推送频率应在10-60分钟之间", ShadowToast.getTextOfLatestToast());
		((EditText) params.findViewById(R.id.notice_interval)).setText("15");
		TimePicker from = (TimePicker) params.findViewById(R.id.notice_start), to = (TimePicker) params.findViewById(R.id.notice_end);
		from.setCurrentHour(9); from.setCurrentMinute(30);
		to.setCurrentHour(9); to.setCurrentMinute(0);
		click(params, R.id.params_ok);
		assertEquals("信息推送时段设置错误！", ShadowToast.getTextOfLatestToast());
		to.setCurrentHour(15);
		click(params, R.id.params_ok);
		assertTrue(params.isFinishing());
		assertEquals("true,15,930,1500", params.getSharedPreferences("notice", 0).getString("messagePush", null));
		assertEquals(MessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		params = start(NoticeParams.class, new Intent());
		params.pushCheckBox.setChecked(false);
		click(params, R.id.params_ok);
		assertFalse(MyApp.messagePush);
		assertEquals(MessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
