package norvevia.exch.ui;

import static norvevia.exch.ui.UiSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** U8 bank–securities transfer and U18 filter/date pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class, norvevia.exch.ui.margin.EmbeddedParentShadow.class})
public class UiTransferTest {

	@Test
	public void bankToBrokerMovesTheMoney() throws Exception {
		frame();
		double cash = account().getJSONObject("cash").getDouble("0");
		double bank = account().getJSONArray("bank").getJSONObject(0).getDouble("balance");
		TransfersActiv t = Robolectric.buildActivity(TransfersActiv.class, new Intent()).setup().get();
		await(() -> t.bankNames != null);
		t.securityMoneyEdit.setText("");
		assertTrue(click(t.getWindow().getDecorView(), "转入"));
		assertEquals("转账金额不能为空,请重新输入!", ShadowToast.getTextOfLatestToast());
		t.securityMoneyEdit.setText("1000");
		t.securityPasswordEdit.setText("333333");
		assertTrue(click(t.getWindow().getDecorView(), "转入"));
		assertTrue(click(t.dialogUtil.getDialogView().getRootView(), "资金转入"));
		await(() -> account().optJSONObject("cash").optDouble("0") == cash + 1000);
		assertEquals(bank - 1000, account().getJSONArray("bank").getJSONObject(0).getDouble("balance"), 0.001);
		assertTrue(click(t.getWindow().getDecorView(), "点击获取银行卡余额")); // the balance asks for the fund password
		android.view.View pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((android.widget.EditText) pop.findViewById(id("xct_lthj_transfer_dialog_et_input_password2"))).setText("111111");
		assertTrue(click(pop, "确定"));
		android.widget.TextView balance = t.findViewById(id("xct_lthj_security_switch_capitalText"));
		await(() -> String.format("%.2f", bank - 1000).equals(balance.getText().toString()));
	}

	@Test
	public void multiCurrencyBankAccountIsFoundByItsLabel() throws Exception {
		norvevia.exch.request.BankAccountInfo b = new norvevia.exch.request.BankAccountInfo();
		b.readBody(new java.io.DataInputStream(new java.io.ByteArrayInputStream(("{\"AcntBankInfo\":[{\"BankName\":\"工商银行\",\"BankAcnt\":\"6222000011112222\","
				+ "\"MoneyType\":[{\"MoneyType\":\"0\"},{\"MoneyType\":\"1\"}],\"MainFlag\":\"1\",\"Acnt\":\"880001\"}]}").getBytes(java.nio.charset.StandardCharsets.UTF_8))));
		assertNotNull(b.findByAccountAndMoneyType("工商银行 2222(人民币)")); // the label TransfersActiv lists for its 人民币 side
	}

	@Test
	public void filterReturnsTheChosenDateRange() throws Exception {
		FrameActiv f = frame();
		String past = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 25L * 86400000));
		account().getJSONArray("deals").getJSONObject(0).put("DealDate", past); // a deal of 25 days ago
		f.findViewById(id("xct_lthj_queryButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof QueryActiv);
		QueryActiv q = (QueryActiv) f.getLocalActivityManager().getCurrentActivity();
		await(() -> org.robolectric.util.ReflectionHelpers.getField(q, "knockdownList") != null); // today's deals are in
		assertTrue(click(q.getWindow().getDecorView(), "筛选"));
		ScreenActiv s = follow(f, ScreenActiv.class);
		click(s.getWindow().getDecorView(), "一个月"); // the filter screen shows its range options
		assertTrue(s.oneMonthButton.isChecked());
		assertTrue(click(s.getWindow().getDecorView(), "完成"));
		q.onActivityResult(200, org.robolectric.Shadows.shadowOf(s).getResultCode(), org.robolectric.Shadows.shadowOf(s).getResultIntent()); // as the frame hands it back
		await(() -> String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(q, "knockdownList")).contains(past));
	}

	@Test
	public void startDatePickerLeftWithoutAChoiceKeepsTheStartDate() throws Exception {
		frame();
		Intent i = new Intent().putExtra("isFromQueryActivity", true).putExtra("sDateType", "MyDefinition")
				.putExtra("mdStartDate", "2014-03-01").putExtra("mdEndDate", "2014-03-20");
		ScreenActiv s = Robolectric.buildActivity(ScreenActiv.class, i).setup().get();
		s.startDateEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		DataActiv d = follow(s, DataActiv.class);
		d.onBackPressed(); // leaves the calendar without picking a day
		s.onActivityResult(200, org.robolectric.Shadows.shadowOf(d).getResultCode(), org.robolectric.Shadows.shadowOf(d).getResultIntent());
		assertEquals("2014-03-01", s.startDateEdit.getText().toString());
	}
}
