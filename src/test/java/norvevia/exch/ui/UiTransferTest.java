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
@Config(application = android.app.Application.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class, norvevia.exch.ui.margin.EmbeddedParentShadow.class})
public class UiTransferTest {

	@Test
	public void bankToBrokerMovesTheMoney() throws Exception {
		frame();
		double cash = account().getJSONObject("cash").getDouble("0");
		double bank = account().getJSONArray("bank").getJSONObject(0).getDouble("balance");
		TransfersActiv t = Robolectric.buildActivity(TransfersActiv.class, new Intent()).setup().get();
		await(() -> t.bankNames != null);
		t.securityMoneyEdit.setText("");
		t.securityConfirmButton.performClick();
		assertEquals("转账金额不能为空,请重新输入!", ShadowToast.getTextOfLatestToast());
		t.securityMoneyEdit.setText("1000");
		t.securityPasswordEdit.setText("333333");
		t.securityConfirmButton.performClick();
		assertTrue(click(t.dialogUtil.getDialogView().getRootView(), "资金转入"));
		await(() -> account().optJSONObject("cash").optDouble("0") == cash + 1000);
		assertEquals(bank - 1000, account().getJSONArray("bank").getJSONObject(0).getDouble("balance"), 0.001);
	}

	@Test
	public void filterReturnsTheChosenDateRange() {
		Robolectric.buildActivity(norvevia.guide.GuidePager.class).setup(); // skin host, as the trade start gives
		ScreenActiv s = Robolectric.buildActivity(ScreenActiv.class, new Intent().putExtra("sDateType", "MyDefinition")
				.putExtra("mdStartDate", "2014-03-01").putExtra("mdEndDate", "2014-03-10")).setup().get();
		s.findViewById(id("xct_lthj_mt_id_title_rbutton")).performClick(); // 完成
		Intent back = org.robolectric.Shadows.shadowOf(s).getResultIntent();
		assertEquals(100, org.robolectric.Shadows.shadowOf(s).getResultCode());
		assertEquals("MyDefinition", back.getStringExtra("sDateType"));
		assertEquals("2014-03-01", back.getStringExtra("mdStartDate"));
		assertEquals("2014-03-10", back.getStringExtra("mdEndDate"));
	}
}
