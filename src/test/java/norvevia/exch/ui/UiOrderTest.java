package norvevia.exch.ui;

import static norvevia.exch.ui.UiSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** U3 buy/sell order, U4 stock search, U5 cancel orders, U6 queries: orders change the stub server's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class, norvevia.exch.ui.margin.EmbeddedParentShadow.class})
public class UiOrderTest {

	private static EntrustActiv buyPage(FrameActiv f, String code) {
		f.showEntrust("newBuy", code);
		await(() -> EntrustActiv.instance != null && EntrustActiv.instance.buyCodeEdit != null
				&& EntrustActiv.instance.buyMaxNumText.getText().length() > 0);
		return EntrustActiv.instance;
	}

	@Test
	public void buyOrderFillsAndMovesCashIntoThePosition() throws Exception {
		FrameActiv f = frame();
		account().put("signed", "1"); // the broker's mobile-order agreement, signed before
		EntrustActiv e = buyPage(f, "600100");
		double cash = account().getJSONObject("cash").getDouble("0");
		e.buyCountEdit.setText("");
		e.buyConfirmButton.performClick(); // empty count: refused on the screen
		assertEquals("您当前输入的委托数量不能为空,请填写完整", ShadowToast.getTextOfLatestToast());
		e.buyPriceEdit.setText("10.50");
		e.buyCountEdit.setText("0");
		e.buyConfirmButton.performClick(); // a zero count: the server refuses it and the screen says why
		assertTrue(click(e.dialogHelper.getDialogView().getRootView(), "确定"));
		await(() -> "委托数量错误".equals(ShadowToast.getTextOfLatestToast()));
		e.buyCountEdit.setText("200");
		e.buyConfirmButton.performClick();
		assertTrue(click(e.dialogHelper.getDialogView().getRootView(), "确定"));
		await(() -> account().optJSONArray("orders").length() == 2);
		JSONObject o = account().getJSONArray("orders").getJSONObject(1);
		assertEquals("600100", o.getString("StkCode"));
		assertEquals("已成", o.getString("EntStat"));
		assertTrue(account().getJSONObject("cash").getDouble("0") < cash - 2000);
		assertEquals(1200, account().getJSONArray("positions").getJSONObject(0).getInt("CurAmt"));
	}

	@Test
	public void shenzhenOrderIsConfirmedWithTheShenzhenHolderAccount() throws Exception {
		EntrustActiv e = buyPage(frame(), "000020");
		e.buyPriceEdit.setText("12.50");
		e.buyCountEdit.setText("200");
		e.buyConfirmButton.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the confirm list laid out
		assertTrue(text(e.dialogHelper.getDialogView().getRootView()).contains("深A 0100000001"));
	}

	@Test
	public void stockPickFillsTheOrderForm() throws Exception {
		FrameActiv f = frame();
		ReflectionHelpers.callInstanceMethod(f, "makeVisible"); // laid out in its window, as shown
		f.findViewById(id("xct_lthj_entrustButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof EntrustActiv);
		EntrustActiv e = (EntrustActiv) f.getLocalActivityManager().getCurrentActivity();
		e.buyCodeEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(f).getNextStartedActivityForResult();
		StockAssociateActiv a = org.robolectric.Robolectric.buildActivity(StockAssociateActiv.class, r.intent).setup().get();
		await(() -> a.suggestPopup != null && a.suggestPopup.popupWindow.isShowing()); // the search opens with its keypad
		android.view.View keys = a.suggestPopup.popupWindow.getContentView(); // number page first
		assertTrue(click(keys, "ABC"));
		for (String k : new String[] {"h", "l", "g", "t"}) assertTrue(k, click(keys, k)); // the letter page types 华联钢铁's initials
		assertEquals("hlgt", a.searchEdit.getText().toString());
		await(() -> a.searchResultList.getCount() > 0);
		a.searchResultList.performItemClick(null, 0, a.searchResultList.getItemIdAtPosition(0));
		await(() -> a.isFinishing());
		// as a device hands it back: the group passes it to the child that asked (its embedded id)
		ReflectionHelpers.callInstanceMethod(android.app.Activity.class, f, "dispatchActivityResult",
				ClassParameter.from(String.class, ReflectionHelpers.getField(e, "mEmbeddedID")),
				ClassParameter.from(int.class, r.requestCode),
				ClassParameter.from(int.class, shadowOf(a).getResultCode()),
				ClassParameter.from(android.content.Intent.class, shadowOf(a).getResultIntent()),
				ClassParameter.from(android.app.ComponentCaller.class, null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		assertEquals("600100 华联钢铁", e.buyCodeEdit.getText().toString());
		android.widget.TextView quote = e.buyView.findViewById(id("xct_lthj_stkNowPriceText"));
		await(() -> "10.12".equals(quote.getText().toString()));
		android.graphics.Rect shown = new android.graphics.Rect();
		assertTrue(quote.getGlobalVisibleRect(shown) && shown.height() == quote.getHeight()); // on the screen, not past the book
	}

	@Test
	public void openOrderIsListedAndCancelled() throws Exception {
		FrameActiv f = frame();
		JSONArray orders = account().getJSONArray("orders");
		orders.put(new JSONObject().put("EntNo", "300001").put("EntDate", stub.TradeServer.today()).put("EntTime", "10:00:00")
				.put("StkCode", "000010").put("EntDir", "S").put("EntPrice", 23.0).put("EntAmt", 100).put("DealAmt", 0)
				.put("EntStat", "未成").put("WDAmt", 0));
		f.findViewById(id("xct_lthj_revokeButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof RevokeActiv
				&& ((RevokeActiv) f.getLocalActivityManager().getCurrentActivity()).entrustRecords != null);
		RevokeActiv r = (RevokeActiv) f.getLocalActivityManager().getCurrentActivity();
		assertTrue(r.entrustRecords.toString().contains("300001"));
		new RevokeItemClickListener2(r).onItemClick(null, null, r.entrustRecords.size() - 1, 0);
		assertTrue(click(f.stockHelper.getDialogView().getRootView(), "撤单"));
		await(() -> "已撤".equals(orders.optJSONObject(orders.length() - 1).optString("EntStat")));
	}

	@Test
	public void queryShowsTodaysDeals() throws Exception {
		FrameActiv f = frame();
		account().put("signed", "1");
		EntrustActiv e = buyPage(f, "600100");
		e.buyPriceEdit.setText("10.50");
		e.buyCountEdit.setText("100");
		e.buyConfirmButton.performClick();
		click(e.dialogHelper.getDialogView().getRootView(), "确定");
		await(() -> account().optJSONArray("deals").length() == 2);
		f.findViewById(id("xct_lthj_queryButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof QueryActiv
				&& String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(f.getLocalActivityManager().getCurrentActivity(), "knockdownList")).contains("600100"));
	}
}
