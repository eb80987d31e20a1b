package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;

import java.util.Map;

import lthj.exchangestock.TradeStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** T3 and T4: pick a broker from the server's list (loads its config), then a branch of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class) // MyApp.onTerminate ends the JVM at teardown
public class BrokerPickTest {

	@Before
	public void setUp() throws Exception {
		TradeStartTest.servers();
		TradeConstants.phoneNumber = "13800000001";
		AppSettings.getInstance().lastSyncTime = "20140301";
	}

	/** Clicks the row showing text in an expandable list (groups expanded). */
	static void clickChild(android.widget.ExpandableListView list, String text) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		int flat = 0;
		for (int g = 0; g < a.getGroupCount(); g++) {
			flat++;
			for (int c = 0; c < a.getChildrenCount(g); c++, flat++)
				if (text.equals(((Map) a.getChild(g, c)).get("child"))) {
					list.performItemClick(null, flat, 0);
					return;
				}
		}
		fail("no row " + text);
	}

	/** The user's way to a broker and branch (area null: a broker without branch choice). */
	static void pick(String broker, String area) {
		TraderSelectActiv t = Robolectric.buildActivity(TraderSelectActiv.class, new Intent()).setup().get();
		assertTrue(await(() -> t.traderListView.getExpandableListAdapter() != null && t.traderListView.getExpandableListAdapter().getGroupCount() == 3));
		clickChild(t.traderListView, broker);
		assertTrue(await(() -> shadowOf(t).peekNextStartedActivity() != null));
		if (area == null) return;
		DepartSelectActiv d = Robolectric.buildActivity(DepartSelectActiv.class, new Intent()).setup().get();
		assertTrue(await(() -> d.groupList.getExpandableListAdapter() != null));
		clickChild(d.groupList, area);
		d.childList.performItemClick(null, 0, 0);
	}

	@Test
	public void pickBrokerLoadsConfigThenBranch() {
		TraderSelectActiv t = Robolectric.buildActivity(TraderSelectActiv.class, new Intent()).setup().get();
		assertTrue(await(() -> t.traderListView.getExpandableListAdapter() != null && t.traderListView.getExpandableListAdapter().getGroupCount() == 3));
		clickChild(t.traderListView, "海联证券");
		assertTrue(await(() -> shadowOf(t).peekNextStartedActivity() != null));
		assertEquals(DepartSelectActiv.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1001", AppSettings.getInstance().traderId);
		assertEquals("127.0.0.1", TradeConstants.serverHosts[0]);
		assertEquals("1001", stub.TradeServer.PHONE_BROKER.get("13800000001"));

		DepartSelectActiv d = Robolectric.buildActivity(DepartSelectActiv.class, new Intent()).setup().get();
		assertTrue(await(() -> d.groupList.getExpandableListAdapter() != null && d.groupList.getExpandableListAdapter().getGroupCount() == 3));
		d.departNameInput.setText("北京"); // AreaFlag 1: the search finds areas, then the branches of the area
		assertEquals(2, d.searchList.getAdapter().getCount());
		d.searchList.performItemClick(null, 0, 0);
		d.departNameInput.setText("中关村");
		assertEquals(1, d.searchList.getAdapter().getCount());
		d.searchList.performItemClick(null, 0, 0);
		assertEquals("0101", AppSettings.getInstance().departId);
		assertEquals("北京中关村营业部", AppSettings.getInstance().departName);
	}

	/** A broker whose name lies inside an earlier broker's name is the one picked. */
	@Test
	public void pickTakesTheBrokerOfTheClickedName() {
		TraderSelectActiv t = Robolectric.buildActivity(TraderSelectActiv.class, new Intent()).setup().get();
		assertTrue(await(() -> t.traderListView.getExpandableListAdapter() != null && t.traderListView.getExpandableListAdapter().getGroupCount() == 3));
		t.traderStocks = new String[] { "D大海联证券:1009:1:DHLZQ:1:0", "H海联证券:1001:1:HLZQ:1:1" };
		t.buildTraderList();
		t.traderListView.setAdapter(t.traderAdapter);
		t.expandAllGroups();
		clickChild(t.traderListView, "海联证券");
		assertEquals("1001", t.traderID);
	}

	/** Typing the full name of a broker listed without trade types picks it. */
	@Test
	public void typingTheNameOfABrokerWithoutTradeTypesPicksIt() {
		TraderSelectActiv t = Robolectric.buildActivity(TraderSelectActiv.class, new Intent()).setup().get();
		assertTrue(await(() -> t.traderListView.getExpandableListAdapter() != null && t.traderListView.getExpandableListAdapter().getGroupCount() == 3));
		t.traderStocks = new String[] { "X兴隆证券:1002:1:XLZQ::" };
		t.traderNameEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		t.traderNameEdit.setText("兴隆证券");
		assertEquals("1002", t.traderID);
	}
}
