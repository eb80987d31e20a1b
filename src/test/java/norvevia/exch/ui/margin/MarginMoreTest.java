package norvevia.exch.ui.margin;

import static norvevia.exch.ui.margin.MarginSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norvevia.account.AppSettings;
import com.telrazo.stock.activity.R;

import norvevia.exch.ui.MT_FinishedTransactionQuery;
import norvevia.exch.ui.MT_FrameActivity;
import norvevia.exch.ui.MT_HomePageStyle;
import norvevia.exch.ui.MT_MoreOptionActiv;
import norvevia.exch.ui.TradeLoginActiv;
import norvevia.exch.ui.TransfersActiv;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** M4 closed contracts, M15 more menu, M16 settings/about. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {SandboxCheckShadow.class, EmbeddedParentShadow.class, ImplicitServiceShadow.class})
public class MarginMoreTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void closedContractsListShowsItsRows() {
		MT_FinishedTransactionQuery q = open(MT_FinishedTransactionQuery.class, new Intent());
		ListView lv = (ListView) q.findViewById(R.id.xct_lthj_mt_finished_transaction_listview);
		assertEquals(3, lv.getAdapter().getCount());
	}

	@Test
	public void moreMenuOpensSettingsAndLogsOut() {
		MT_FrameActivity frame = Robolectric.buildActivity(MT_FrameActivity.class, login("990001", "111111")).setup().get();
		frame.findViewById(R.id.xct_lthj_mt_frame_linearlayout_more).performClick();
		Activity more = frame.getLocalActivityManager().getCurrentActivity();
		more.findViewById(R.id.xct_lthj_mt_more_rela_option).performClick();
		assertEquals(MT_MoreOptionActiv.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.xct_lthj_security_confirm).performClick();
		tapInAlert("确定");
		assertFalse(AppSettings.getInstance().isLocked);
		assertEquals(TradeLoginActiv.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
	}

	/** M15 转账 for the credit account: its bank is listed, each direction asks for its password, money goes out to the bank. */
	@Test
	public void creditAccountTransfersWithItsBank() {
		login("990001", "111111");
		TransfersActiv t = open(TransfersActiv.class, new Intent());
		waitFor(() -> text(t, R.id.xct_lthj_transfer_bank2stock_from_acc).equals("工商银行 3333(人民币)"));
		assertTrue(t.findViewById(R.id.xct_lthj_transfer_bank2stock_from_password).isShown()); // the bank password, into the credit account
		t.findViewById(R.id.xct_lthj_radio_button1).performClick();
		assertTrue(t.findViewById(R.id.xct_lthj_bank_switch_bankPwd).isShown()); // the fund password, out to the bank
		type(t, R.id.xct_lthj_bank_switch_bankPwd, "111111");
		type(t, R.id.xct_lthj_bank_switch_money, "500");
		t.findViewById(R.id.xct_lthj_bank_confirm).performClick();
		tapInPopup("资金转出");
		waitFor(() -> credit().optJSONObject("cash").optDouble("0") == 59500);
		assertEquals(30500, credit().optJSONArray("bank").optJSONObject(0).optDouble("balance"), 0.001);
	}

	@Test
	public void settingsCallTheHotlineAndKeepTheHomeStyle() {
		MT_MoreOptionActiv o = open(MT_MoreOptionActiv.class, new Intent());
		o.findViewById(R.id.xct_lthj_id_more_optioni_rela_hotnumber).performClick();
		tapInAlert("确定");
		Intent call = shadowOf(o).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		o.findViewById(R.id.xct_lthj_id_more_optioni_rela_homechange).performClick();
		MT_HomePageStyle s = open(MT_HomePageStyle.class, shadowOf(o).getNextStartedActivity());
		s.findViewById(R.id.xct_lthj_mt_more_home_style_rela_positions).performClick();
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("1", AppSettings.getInstance().indexStyle);
		assertTrue(s.isFinishing());
	}
}
