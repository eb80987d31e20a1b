package norvevia.exch.ui.margin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrazo.stock.activity.R;

import com.norvevia.account.MessageInfoStore;

import norvevia.exch.ui.FrameActiv;
import norvevia.exch.ui.MT_FrameActivity;
import norvevia.exch.ui.MT_QueryActiv;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** M2 margin frame, M3 margin home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {SandboxCheckShadow.class, EmbeddedParentShadow.class, ImplicitServiceShadow.class})
public class MarginFrameTest {
	private MT_FrameActivity frame;

	@Before
	public void setUp() throws Exception {
		MarginSupport.freshServer();
		FrameActiv.instance = null; // a margin-only session: the ordinary frame never opened
		Intent next = MarginSupport.login("990001", "111111");
		frame = Robolectric.buildActivity(MT_FrameActivity.class, next).setup().get();
	}

	private String shown(int id) {
		View v = frame.getLocalActivityManager().getCurrentActivity().findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	@Test
	public void homeShowsTheCreditAccountAndTabsSwitch() {
		// cash 60000 + 2000 x 6.18 + 100 x 15.05 = 73865.00 of assets against 12200 financed + 200 x 15.05 lent
		MarginSupport.waitFor(() -> !shown(R.id.xct_lthj_Prop).isEmpty());
		assertTrue(shown(R.id.xct_lthj_Prop), shown(R.id.xct_lthj_Prop).contains("73865"));
		frame.findViewById(R.id.xct_lthj_mt_frame_linearlayout_search).performClick();
		assertNotNull(MT_QueryActiv.instance);
		assertSame(MT_QueryActiv.instance, frame.getLocalActivityManager().getCurrentActivity());
	}

	@Test
	public void newMessagesAreStoredAndNoticed() {
		MessageInfoStore store = new MessageInfoStore(frame);
		MarginSupport.waitFor(() -> store.getUnreadCount() == 2);
		MarginSupport.waitFor(() -> ShadowToast.showedToast("您有  2 条新消息 "));
	}
}
