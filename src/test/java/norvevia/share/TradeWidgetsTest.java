package norvevia.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.telrazo.stock.activity.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norvevia.adapter.MapSimpleAdapter;
import norvevia.adapter.StockListAdapter;
import norvevia.guide.GuidePager;
import norvevia.myview.PopupBuilder;
import norvevia.myview.pullrefresh.OnRefreshListener;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.refresh.AutoRefresher;
import norvevia.refresh.RefreshPopupListener;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** S5 trade dialogs and exit, S6 auto-refresh, S7 pull-to-refresh, S8 themed lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApp.onTerminate ends the JVM at teardown
public class TradeWidgetsTest {

	private GuidePager skinHost;
	private Activity a;

	@Before
	public void setUp() {
		skinHost = Robolectric.buildActivity(GuidePager.class).setup().get();
		a = Robolectric.buildActivity(Activity.class).setup().get();
		// as FlashGridActv sets them from the display
		AppSettings.getInstance().screenWidth = 480;
		AppSettings.getInstance().screenHeight = 800;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void networkErrorPopupOpensSettingsAndLogoutResets() {
		DialogHelper h = new DialogHelper(a);
		h.showNetworkErrorDialog("NetErrorPrompt", null);
		PopupBuilder p = h.getDialogView();
		View root = p.getRootView();
		assertEquals("提示", text(root, R.id.xct_lthj_id_myassets_holdstocks_detailinfo_title_tview));
		assertEquals("我知道了", text(root, R.id.xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy));
		assertTrue(p.getBackgroundPopup().isShowing());
		root.findViewById(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		assertFalse(p.getBackgroundPopup().isShowing());

		AppSettings.getInstance().loggedIn = true;
		AppSettings.getInstance().loginStatus = 2;
		DialogHelper.initiate();
		assertFalse(AppSettings.getInstance().loggedIn);
		assertEquals(0, AppSettings.getInstance().loginStatus);

		AppManager.addActivity(a);
		AppManager.finishOthers(GuidePager.class);
		assertTrue(a.isFinishing());
		assertFalse(skinHost.isFinishing());
	}

	@Test
	public void autoRefreshFiresEveryIntervalAndPausesWhileDialogShows() {
		final int[] ticks = { 0 };
		AppSettings.getInstance().quoteRefreshRate = "05秒";
		final AutoRefresher r = new AutoRefresher(() -> ticks[0]++);
		r.active = true;
		r.setEnabled(true);
		r.schedule();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, ticks[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ticks[0]);

		// a popup opens: refresh stops; its dismissal restarts it
		r.scheduled = false;
		r.setEnabled(false);
		r.schedule();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, ticks[0]);
		new RefreshPopupListener(r).onDismiss();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, ticks[0]);

		AppSettings.getInstance().quoteRefreshRate = "不刷新";
		r.scheduled = false;
		r.setEnabled(true);
		r.schedule();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(2, ticks[0]);
	}

	private static void touch(View v, int action, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 20, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void pull(ListView lv) {
		touch(lv, MotionEvent.ACTION_DOWN, 100);
		for (int y = 140; y <= 540; y += 40) touch(lv, MotionEvent.ACTION_MOVE, y);
		touch(lv, MotionEvent.ACTION_UP, 540);
	}

	private static void await(int[] n, int want) throws InterruptedException {
		for (int i = 0; i < 200 && n[0] < want; i++) {
			Thread.sleep(10);
			ShareTest.idle();
		}
	}

	@Test
	public void pullDownRefreshesAndCanPullAgain() throws Exception {
		final int[] refreshes = { 0 };
		PullDownView v = new PullDownView(a, null);
		OnRefreshListener l = () -> refreshes[0]++;
		v.setRefreshListener(l);
		List rows = new ArrayList();
		for (int i = 0; i < 30; i++) {
			Map m = new HashMap();
			m.put("key", "行" + i);
			rows.add(m);
		}
		v.getListView().setAdapter(new StockListAdapter(a, rows, R.layout.xct_lthj_layout_myassets_query_detailinfo_lview_item,
				new String[] { "key" }, new int[] { R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_key }));
		a.setContentView(v);
		ShareTest.idle();

		pull(v.getListView());
		await(refreshes, 1);
		assertEquals(1, refreshes[0]);
		assertEquals("加载中...", text(v, R.id.xct_lthj_id_pulldown_header_text));
		v.finishLoadMore();
		ShareTest.idle();
		assertEquals("下拉可以刷新", text(v, R.id.xct_lthj_id_pulldown_header_text));
		assertTrue(text(v, R.id.xct_lthj_id_pulldown_header_date).startsWith("更新于："));
		assertEquals(0, v.getPullOffset());

		pull(v.getListView());
		await(refreshes, 2);
		assertEquals(2, refreshes[0]);
	}

	@Test
	public void filterKeepsMatchingRowsWhenABankRowLacksSecurityKeys() throws Exception {
		List rows = new ArrayList();
		Map security = new HashMap();
		security.put("ExchType", "0");
		security.put("name", "浦发银行 买入");
		rows.add(security);
		Map bank = new HashMap();
		bank.put("ExchType", "1");
		bank.put("bank", "工商银行");
		rows.add(bank);
		int row = R.layout.xct_lthj_layout_myassets_query_detailinfo_lview_item;
		int[] ids = { R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_key };
		MapSimpleAdapter adapter = new MapSimpleAdapter(a, rows, row, new String[] { "name" }, ids,
				row, new String[] { "bank" }, ids);
		final int[] done = { 0 };
		adapter.getFilter().filter("买入", count -> done[0]++);
		await(done, 1);
		assertEquals(1, adapter.getCount());
		assertSame(security, adapter.getItem(0));
	}

	@Test
	public void detailPopupListsKeysInOrderWithThemeColours() {
		Map info = new LinkedHashMap();
		info.put("证券代码", "600000");
		info.put("市值", "");
		info.put("证券名称", "浦发银行");
		DialogHelper h = new DialogHelper(a);
		h.showMapListOptionsDialog("买入", "卖出", "持仓详情", info, new String[] { "证券名称", "证券代码", "市值" },
				true, true, true, null, null);
		ListView lv = h.getDialogView().getListView(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_llayout_lview);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("证券名称", text(row, R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_key));
		assertEquals("浦发银行", text(row, R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_value));
		assertEquals(a.getResources().getColor(R.color.xct_lthj_skin_color_font_listView_gray),
				((TextView) row.findViewById(R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_key)).getCurrentTextColor());
		assertEquals("证券代码", text(lv.getAdapter().getView(1, null, lv), R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_key));
	}
}
